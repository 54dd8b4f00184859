/*
 * Plain enum of discovery and add modes for wired and battery devices, plus notype.
 */
package com.weldatro.myhomeplay.utility;

public enum DiscoveryMode {

    discoveryWired,
    discoveryBattery,
    addWired,
    addBattery,
    notype
}
