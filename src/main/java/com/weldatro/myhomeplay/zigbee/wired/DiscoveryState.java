/*
 * States of the discovery process; SaveDevicesClickListener sets waitForConfOK before loading the
 * plant.
 */
package com.weldatro.myhomeplay.zigbee.wired;

enum DiscoveryState {
    nostate, waitForConfOK, ended
}
