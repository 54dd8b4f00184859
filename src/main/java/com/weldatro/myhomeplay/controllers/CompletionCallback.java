/*
 * No-argument callback; ItemDeletionCallback runs it when a deletion returns status 436.
 */
package com.weldatro.myhomeplay.controllers;

public interface CompletionCallback {
    void onComplete();
}
