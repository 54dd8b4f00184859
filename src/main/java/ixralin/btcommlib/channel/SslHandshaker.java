/*
 * Runs an SSL handshake on the given socket in run() and reports through a ResultCallback. Ok
 * comes from the completion listener; SSLHandshakeError or OtherError come from exceptions.
 */
package ixralin.btcommlib.channel;

import java.io.IOException;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import ixralin.btcommlib.log.Logger;

public class SslHandshaker implements Runnable, HandshakeCompletedListener {

    private SSLSocket socket = null;
    private ResultCallback callback = null;

    SslHandshaker(SSLSocket socket, ResultCallback callback) {
        this.socket = socket;
        this.callback = callback;
    }

    @Override
    public void handshakeCompleted(HandshakeCompletedEvent he) {
        Logger.debug("SSLHandshaker", "Handshake Completed!");
        callback.onResult(HandshakeResult.Ok);
    }

    @Override
    public void run() {
        try {
            Logger.debug("SSLHandshaker", "Start handshake!");
            // The listener is registered before startHandshake so completion is not missed;
            // success is reported from handshakeCompleted, not when startHandshake returns.
            socket.addHandshakeCompletedListener(this);
            socket.startHandshake();
        } catch (SSLHandshakeException ex) {
            Logger.debug("SSLHandshaker", "SSLHandshakeException");
            callback.onResult(HandshakeResult.SSLHandshakeError);
        } catch (IOException e) {
            Logger.debug("SSLHandshaker", "IOException");
            callback.onResult(HandshakeResult.OtherError);
        }
    }
}
