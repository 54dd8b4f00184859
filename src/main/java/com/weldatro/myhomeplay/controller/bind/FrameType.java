package com.weldatro.myhomeplay.controller.bind;

/**
 * Holds the different FrameType possible
 */
public enum FrameType {

    /**
     * BattOpenNetwController never sends noFrame. It only reports the other two values.
     */
    noFrame,
    openNetwFrame,
    joinFrame;


}
