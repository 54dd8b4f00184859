/*
 * Receives both registration flags once syncAll's two lookups finish.
 */
package com.weldatro.myhomeplay.controllers;

public interface SyncCallback {
    void onSynced(boolean email, boolean push);
}
