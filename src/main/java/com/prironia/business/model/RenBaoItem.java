/*
 * Selectable entry with a product id and name, unchecked by default.
 */
package com.prironia.business.model;

public class RenBaoItem {
	public String pid;
	public String name;
	public boolean isChecked=false;
}
