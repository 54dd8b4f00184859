/*
 * Names the client backends PortalServiceFactory.getService accepts; VOLLEY falls back to
 * Retrofit.
 */
package ixralin.btcommlib.connection;

public enum ConnectionType {
    RETROFIT,
    VOLLEY
}
