/*
 * States FwActionsController tracks; only waitForACK lets link errors reach its listeners.
 */
package com.weldatro.myhomeplay.controller.firmware;

enum FwActionState {
    waitForACK,
    ended,
    error
}
