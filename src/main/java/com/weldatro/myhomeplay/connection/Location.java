/*
 * Location value that SocketLinkManager.getChannel checks before it hands out a link.
 */
package com.weldatro.myhomeplay.connection;

public enum Location {
    None, Indoor, Outdoor
}
