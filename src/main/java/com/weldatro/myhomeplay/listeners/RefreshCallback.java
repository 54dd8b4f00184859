/*
 * Single argument-free callback, onTimeout, with no return value.
 */
package com.weldatro.myhomeplay.listeners;

public interface RefreshCallback {
    public void onTimeout();
}
