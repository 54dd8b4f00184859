package com.weldatro.myhomeplay.discovery;

/**
 * Enumeration of all the different states to be handled
 */
enum ProductInfoState {
    /**
     * We are waiting for a Response after having sent a product info request
     */
    waitProductInfoResult,
    /**
     * onFrame has no branch for waitForAck; it falls to the default case.
     */
    waitForAck,
    /**
     * The product info request has been handled
     */
    ended, error;
}
