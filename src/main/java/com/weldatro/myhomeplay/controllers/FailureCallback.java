/*
 * No-argument callback; UserSaveCallback runs it when account creation returns status 435.
 */
package com.weldatro.myhomeplay.controllers;

public interface FailureCallback {
    void onFailure();
}
