package com.weldatro.myhomeplay.controller.bind;

/**
 * Contains callbacks to capture network frames events
 */
public interface NetwFrameListener{

    /**
     * where is the frame's address as received, and type says which frame arrived.
     */
    void onNetwFrame(String where, FrameType type);
}
