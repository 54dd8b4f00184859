/*
 * Single argument-free callback, onEvent, returning nothing to the caller.
 */
package com.weldatro.myhomeplay.listeners;

public interface SimpleCallback {
    public void onEvent();
}
