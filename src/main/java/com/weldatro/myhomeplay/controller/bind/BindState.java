package com.weldatro.myhomeplay.controller.bind;

/**
 * An enumeration of possible states of the BindController finite state machine
 */
enum BindState {

    init, //Values start here AT 0
    waitBindResult, ended, // == 2
    error;
}
