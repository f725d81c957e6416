/*
 * Mutable selection entry: product id and name, unchecked flag, count 1, score 0, totalScore 0.
 */
package com.prironia.business.model;

public class Item {
	public String pid;
	public String name;
	public boolean isChecked=false;
	public int count=1;
	public int score=0;
	public int totalScore=0;
}
