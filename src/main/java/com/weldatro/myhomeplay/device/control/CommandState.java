/*
 * Two states a command can be in: no state, or waiting for its result.
 */
package com.weldatro.myhomeplay.device.control;

enum CommandState {
    noState,

    waitForResult,
}
