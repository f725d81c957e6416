/*
 * Mutable selection entry: product id and name, unchecked flag, count defaulting to 1, score 0,
 * and times as the text "1".
 */
package com.prironia.business.model;

public class GuoShouItem {
	public String pid;
	public String name;
	public boolean isChecked=false;
	public int count=1;
	public int score=0;
	public String  times="1";
}
