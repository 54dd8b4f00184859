/*
 * Steps of AddNewDeviceFragment's add flow; onResume uses them to restart the pending step.
 */
package com.weldatro.myhomeplay.device.add;

enum AddDeviceState {
    noState,
    waitForFindDev,
    waitForCloseNetw,
    waitForSendConfig,
    ended,
    error;
}
