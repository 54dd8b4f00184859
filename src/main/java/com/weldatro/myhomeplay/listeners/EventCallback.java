/*
 * Single argument-free callback, onTick; implementers supply what each call does.
 */
package com.weldatro.myhomeplay.listeners;

public interface EventCallback {
    public void onTick();
}
