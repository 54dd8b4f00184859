/*
 * Enum of action categories, each carrying an integer code; Scenario and scenes both carry code 1.
 */
package com.weldatro.myhomeplay.utility;

public enum ActionCategory {


	dateTime(0),
	Scenario(1),
	scenes(1),
	termo(2),
	motionDetection(3),
	hint(4);


	private final Integer value;
	private ActionCategory(Integer value) {
		this.value = value;
	}

}
