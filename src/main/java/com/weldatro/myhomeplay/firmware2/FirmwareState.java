/*
 * Values of the updater's state field; the dialog listeners set waitForResponse and noState.
 */
package com.weldatro.myhomeplay.firmware2;

enum FirmwareState {
    noState,
    waitForResponse,
    waitForVersionResponse,
    error,
    waitForUpdateRsp
}
