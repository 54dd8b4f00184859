/*
 * States of ReplaceDiscoveryFragment's flow, which onDeviceReceived switches on.
 */
package com.weldatro.myhomeplay.replace;

enum ReplaceState {
    noState,
    waitForFindDev,
    waitForCloseNetw,
    waitForSendConfig,
    ended,
    error
}
