/*
 * Progress of PlantDetailFragment's network-open request; nostate means no request is pending.
 */
package com.weldatro.myhomeplay.gateway.setup2;

enum PlantState {
    nostate,
    waitForOpenNetw,
    ended;
}
