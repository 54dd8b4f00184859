package com.weldatro.myhomeplay.activity;

/**
 * Marker type with no methods; BaseActivity only stores instances in pendingRequests.
 */
public interface Callback {

}
