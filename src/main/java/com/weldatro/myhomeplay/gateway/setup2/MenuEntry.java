/*
 * Holds a menu title and a target class, tied to the ProductListAdapter that created it.
 * NewItemClickListener hands the whole entry to the adapter's product listener.
 */
package com.weldatro.myhomeplay.gateway.setup2;

public class MenuEntry {
	private String title;
	private Class targetClass = null;
	final ProductListAdapter owner;
	
	MenuEntry(ProductListAdapter owner, String title, Class item) {
		super();

		this.owner = owner;
		this.title = "";
		this.targetClass = null;
		this.title = title;
		this.targetClass = item;
	}
	
	public String getTitle() {
		return title;
	}
	public Class getTargetClass() {
		return targetClass;
	}
	
}
