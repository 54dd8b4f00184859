/*
 * Setup steps; the connection click sets waitForDateTime before starting the updater.
 */
package com.weldatro.myhomeplay.gateway.setup2;

enum GatewayState {
    nostate,
    waitForDateTime,
    ended,
    waitForFwversion
    ;
}
