/*
 * Phases of a firmware-version request as tracked by FirmwareVersionController.
 */
package com.weldatro.myhomeplay.firmware;

enum ControllerState {
    waitForResponse,
    ended,
    error
}
