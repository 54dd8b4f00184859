package com.weldatro.myhomeplay.dialog;

/**
 * Enum list for controlling the back button behavior
 */
public enum BackButtonBehavior {

    /**
     * Standard Behavior, pops the fragment back stack
     */
    standard,

    /**
     * Back button Disabled, does nothing
     */
    disabled,

    /**
     * Prevent back, but show an abort dialog with the default message and delete the current plant on confirm
     */
    abort,

    /**
     * Prevent back, but show an abort dialog with the reset alert message and delete the current plant on confirm
     */
    abort_reset,

    /**
     * Special case, prevents back, firing a dialog asking whether to return to homepage
     */
    back_home,

    /**
     * Special case, prevents back and goes back to the current plant
     */
    back_current_plant,

    /**
     * Special case, prevents back and returns to homepage, no dialog shown
     */
    back_home_no_dialog,

    /**
     * Special case, closes the activity
     */
    close_activity

}
