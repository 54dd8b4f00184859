/*
 * Enum of device type codes; entries under the 0x0100 and 0x0200 comments carry that high byte,
 * while Thermometer and Management use small plain numbers.
 */
package com.weldatro.myhomeplay.utility;

public enum DeviceType {
	/**
	 * Scenario_ctrl and smartAction share -2, so the value cannot tell them apart.
	 */
	Scenario_ctrl(-2),
	//0x0100
	Light_switch(0x0100),
	Motion_switch(0x0103),
	Dimmer_switch(0x0102),

	Dimmer_ctrl(0x0101),
	
	//0x0200
	Shutter_switch(0x0201),
	Shutter_ctrl(0x0200),
	
	
	//ApplianceType
	Toggle_ctrl(0x010A),
	Motion_detector(0x010C),
	Motion_detector_II(0x010E),
	Waterproof_Light_switch(0x0108),
	Toggle_SCS(0x0111),
	
	Thermometer(2),

	Management(13),
	
	none(-1),
	
	smartAction(-2);

	private final Integer value;

	private DeviceType(Integer value) {
		this.value = value;
	}

	public final Integer getValue() {
		return value;
	}

}
