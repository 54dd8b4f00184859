/*
 * Mode passed to MuxConnection.connect; MUX is the only value.
 */
package ixralin.btcommlib.channel;

public enum MuxType {
    MUX,
}
