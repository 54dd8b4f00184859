/*
 * Holds an index, label and description for one list entry; the index starts at -1 and both
 * strings start empty until set.
 */
package com.weldatro.myhomeplay.utility;

public class ListItem {
	private int index = -1 ;
	private String label ="" ;
	private String description = "";
	
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setLabel(String label) {
	 	this.label = label ;
		
	}
	public String getLabel() {
		return label ;
	}
	public void setDescription(String string) {
		description = string ;
		
	}
	public String getDescription() {
		return description;
	}

	
}
