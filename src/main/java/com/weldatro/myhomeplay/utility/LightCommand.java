/*
 * Enum of command codes returned by getValue, grouped into blocks whose Start and End constants
 * carry -1; codes repeat across blocks, so a number alone does not identify one constant.
 */
package com.weldatro.myhomeplay.utility;

public enum LightCommand {
	LightStart(-1),
	Off(0),
	On(0x01),
	On20(0x02),
	On30(0x03),
	On40(0x04),
	On50(0x05),
	On60(0x06),
	On70(0x07),
	On80(0x08),
	On90(0x09),
	On100(0x0A),
	timeOn1m(0x0B),
	timeOn2m(0x0C),
	timeOn3m(0x0D),
	timeOn4m(0x0E),
	timeOn5m(0x0F),
	timeOn15m(0x10),
	timeOn30s(0x11),
	timeOn05s(0x12),
	Toggle(0x20),
	detectedMovement(0x22),
	endDetectedMovement(0x27),
	LightEnd(-1),

//Automation
    AutoStart(-1),		
    /**
     * Up shares 0x01 with On and Down shares 0x02 with On20, so lookups by value must also know
     * the block.
     */
    Up(0x01),
    Down(0x02),
    Stop(0X00),
    AutoEnd(-1),
	
	noWhat(-1),
	/**
	 * ackWhat uses 1000, outside the byte range of the other codes.
	 */
	ackWhat(1000),
	
//Management
    ManagementStart(-1),
    Scan(0x41),
    MacByIndex(0x49),
    Join(0x21),
    NetwOpen(0x20),
    NetwClose(0x1F),
    ManagementEnd(-1),
    
//Upgrade
    UpgradeStart(-1),
    FWStartDownload(0x01),
    FWStartUpgrade(0x02),
    UpgradeEnd(-1),

//CenPlus
    CenPlusStart(-1),
    ShortPressure(0x15),
    Bind(0x21),
    Unbind(0x22),
    OpenBind(0x23),
    CloseBind(0x24),
    CancelBind(0x25),
    CenPlusEnd(-1);  
    
    
	
	private final Integer value;

	private LightCommand(Integer value) {
		this.value = value;
	}


	public Integer getValue() {
		return value;
	}
}
