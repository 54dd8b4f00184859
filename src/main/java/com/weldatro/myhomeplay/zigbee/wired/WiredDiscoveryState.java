package com.weldatro.myhomeplay.zigbee.wired;

/**
 * States of the wired Zigbee discovery procedure.
 */
enum WiredDiscoveryState {
    /**
     * noState and waitForScan both make onResume start a new scan.
     */
    noState,
    waitForFindDev,
    waitForProducInfo,
    waitForScan,
    waitForCloseNetw,
    waitForSendConfig,
    ended,
    error,
}
