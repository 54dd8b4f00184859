package com.weldatro.myhomeplay.device.add;

/**
 * The Enum ConfigState.
 */
enum ConfigState {
    
    /** The no state. */
    noState, 
    
    /** The wait for send config. */
    waitForSendConfig, 
    
    /** The ended. */
    ended, 
    
    /** The error. */
    error
    
}
