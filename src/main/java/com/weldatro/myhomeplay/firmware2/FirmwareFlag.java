/*
 * Flags sent with the updater's no-error broadcast to describe the firmware situation.
 */
package com.weldatro.myhomeplay.firmware2;

public enum FirmwareFlag {
    FIRMWARE_NOT_MANAGING_IXRALIN_CERTIFICATES,
    FIRMWARE_UPDATE_AVAILABLE
}
