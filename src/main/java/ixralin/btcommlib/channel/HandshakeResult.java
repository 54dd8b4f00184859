/*
 * Outcomes an SslHandshaker reports to its callback.
 */
package ixralin.btcommlib.channel;

public enum HandshakeResult {
    Unknown,
    Ok,
    SSLHandshakeError,
    OtherError,
}
