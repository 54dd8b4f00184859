/*
 * States of ReleaseNoteController; only waitForReleaseNote lets frames and errors reach listeners.
 */
package com.weldatro.myhomeplay.controller.firmware;

enum ReleaseNoteState {
    nostate,
    waitForReleaseNote,
    ended
}
