package com.weldatro.myhomeplay.controller.network;

/**
 * An enumeration of possible states of the CloseNetwController finite state machine
 */
enum CloseNetwState {

    /**
     * Ordinals follow declaration order, so inserting a value shifts ended from 2.
     */
    init, //Values start here AT 0
    waitForOpenNewt, ended, // == 2
    error;
}
