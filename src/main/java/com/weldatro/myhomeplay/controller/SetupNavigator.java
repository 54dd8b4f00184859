/*
 * Retry and cancel actions that a setup screen sends back to its controller.
 */
package com.weldatro.myhomeplay.controller;

public interface SetupNavigator {
    void onRetry();
    void onCancel();
}
