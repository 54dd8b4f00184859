/*
 * Adds handleStandardError(), used by the contract and notification callbacks. It hands a status
 * code to handleRestErrorWithMaps() with status 400 mapped to 4 and no second map.
 */
package com.weldatro.myhomeplay.controllers;

import com.weldatro.myhomeplay.activity.ActivityHost;

import java.util.HashMap;

public class ErrorAwareController extends ErrorHandlingController {
    public ErrorAwareController(ActivityHost activityHost) {
        super(activityHost);
    }

    protected void handleStandardError(int statusCode) {
        HashMap<Integer, Integer> errorMap = new HashMap<>();
        errorMap.put(400, 4);
        this.handleRestErrorWithMaps(statusCode, errorMap, null);
    }
}
