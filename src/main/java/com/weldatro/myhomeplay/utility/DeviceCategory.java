/*
 * Enum of device category codes returned by getValue; codes repeat across constants (Light and
 * Motion are 0x01, Automation and Shutter 0x02), so a code alone does not identify one constant.
 */
package com.weldatro.myhomeplay.utility;

public enum DeviceCategory {
	//00
	Scenario(0x00),
	//01
	Light(0x01),
	Motion(0x01),

	Automation(0x02),
	Shutter(0x02),
	
	Termo(0x04),

	Management(0x0D),
	Upgrade(0x82),
	
	CenPlus(0x19),
	

	none(-1);

	private final Integer value;

	private DeviceCategory(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}
}
