package com.weldatro.myhomeplay.discovery;

/**
 * Enumeration of all the different states of the scanner to be handled
 */
enum ScanState {
    /**
     * We are waiting for a Response after having sent a ScanCmd
     */
    waitScanResult,
    /**
     * Scan has ended
     */
    ended, error;
}
