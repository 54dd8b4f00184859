/*
 * Enum of numeric command codes, grouped between constants ending in Start and End that all carry
 * -1, as does noDimension; getValue returns the code, so several constants can share -1.
 */
package com.weldatro.myhomeplay.utility;

public enum CommandCode {
	//Automation
	AutoStart(-1),		
	readPosition(0x0A),
	move2Position(0x0B),

	AutoEnd(-1),
	//Management
	ManagementStart(-1),
	Scan(0x43),
	MacByIndex(0x49),
	UnknowFrame(0x47),
	ProductInfo(0x42),
	Battery(0x48),
	DateTime(0x16),
	FWVersion(0x10),
	ManagementEnd(-1),

	
	
	//Termo
	TermoStart(-1),
	termoLevel(0x00),

	TermoEnd(-1),
	
	UpgradeStart(-1),
	FWUpdate(0x01),
	UpgradeEnd(-1),
	
	noDimension(-1);

	private final Integer value;

	CommandCode(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

}
