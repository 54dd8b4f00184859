/*
 * States of the device edit flow; ResultDialogOkListener resets it to nostate.
 */
package com.weldatro.myhomeplay.gateway.setup2;

enum OperationState {
    nostate,
    waitForOpenNetw,
    waitForSendConf,
    ended
}
