/*
 * Two argument-free callbacks, onConnected and onDisconnected, for implementers to receive.
 */
package com.weldatro.myhomeplay.listeners;

public interface ActionListener {
    public void onConnected();

    public void onDisconnected();
}
