/*
 * Enum of firmware states with codes 1 to 9 plus noStatus at -1; getValue gives the code and
 * fromValue maps a raw code back to its constant.
 */
package com.weldatro.myhomeplay.utility;

public enum FirmwareStatus {
	FWRunningNormal(1),
	FWNewAvailable(2),
	FWDownloading(3),
	FWReadyToIntall(4),
	FWUpdating(5),
	FWInstallOK(6),
	FWInstallKO(7),
	FWBroken(8),
	FWNotRunningNormal(9),

	noStatus(-1);

	private final Integer value;

	private FirmwareStatus(Integer value) {
		this.value = value;
	}


	public Integer getValue() {
		return value;

	}

    /**
     * Looks the code up through an explicit switch rather than scanning values(); e.g. 4 gives
     * FWReadyToIntall, while 0, 10 or -1 fall through to the default and return noStatus.
     */
    public static FirmwareStatus fromValue(int value){
    	FirmwareStatus status = FirmwareStatus.noStatus;
    	
        switch (value){
            case 1: status = FirmwareStatus.FWRunningNormal; break;
            case 2: status = FirmwareStatus.FWNewAvailable; break;
            case 3: status = FirmwareStatus.FWDownloading; break;
            case 4: status = FirmwareStatus.FWReadyToIntall; break;
            case 5: status = FirmwareStatus.FWUpdating; break;
            case 6: status = FirmwareStatus.FWInstallOK; break;
            case 7: status = FirmwareStatus.FWInstallKO; break;
            case 8: status = FirmwareStatus.FWBroken; break;
            case 9: status = FirmwareStatus.FWNotRunningNormal; break;
            default:break;
        }
        return status;
    }
}
