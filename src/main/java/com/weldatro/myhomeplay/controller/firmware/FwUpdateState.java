/*
 * States of FwUpdateController; only waitForResponse lets frames and errors through.
 */
package com.weldatro.myhomeplay.controller.firmware;

enum FwUpdateState {
    waitForResponse,
    ended,
    error
}
