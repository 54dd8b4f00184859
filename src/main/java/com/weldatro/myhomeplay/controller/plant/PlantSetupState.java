/*
 * Steps of PlantSetupFlow in run order. NONE means idle or stopped after an error.
 */
package com.weldatro.myhomeplay.controller.plant;

public enum PlantSetupState{
    NONE,
    FW_VERSION_CHECK,
    PLANT_CONFIGURATION_DOWNLOAD,
    SET_TIME_AND_DATE,
    FINISHED
}
