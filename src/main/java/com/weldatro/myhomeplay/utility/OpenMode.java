/*
 * Plain enum of four open modes.
 */
package com.weldatro.myhomeplay.utility;

public enum OpenMode {
    Open,
    OpenCmd,
    Xopen,
    highLevel
}
