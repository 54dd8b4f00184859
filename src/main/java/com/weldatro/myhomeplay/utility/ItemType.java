/*
 * Enum of item kinds whose integer values are all -1 and have no accessor.
 */
package com.weldatro.myhomeplay.utility;

public enum ItemType {

	Cmd(-1),
	Dimension(-1),
	noType(-1);

	private final Integer value;

	private ItemType(Integer value) {
		this.value = value;
	}


}
