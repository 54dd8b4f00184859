/*
 * States the firmware download screen moves through while it waits for the release note or for the
 * upgrade start result.
 */
package com.weldatro.myhomeplay.firmwareupdate;

enum FirmwareState {
    noState, waitForResponse, waitForReleaseNote, error
}
