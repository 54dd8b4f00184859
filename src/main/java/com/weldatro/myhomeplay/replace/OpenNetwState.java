/*
 * Steps of ReplaceOpenNetwFragment's flow, which onDeviceReceived switches on.
 */
package com.weldatro.myhomeplay.replace;

enum OpenNetwState {
    noState,
    waitForFindDev,
    waitForCloseNetw,
    waitForSendConfig,
    ended,
    error
}
