/*
 * Singleton factory that turns a SessionType into a new channel object; each call builds a fresh
 * channel.
 */
package ixralin.btcommlib.channel;

import ixralin.btcommlib.exception.CommunicationException;

public class ChannelFactory {

    private static final ChannelFactory INSTANCE = new ChannelFactory();

    private ChannelFactory() {}

    public static ChannelFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Any type other than Open, XOpen and OpenMux raises CommunicationException, so the method
     * never returns null.
     */
    public BaseChannel createChannel(SessionType type) throws CommunicationException {
        BaseChannel channel = null;
        switch (type) {
            case Open:
                channel = new OpenChannel();
                break;
            case XOpen:
                channel = new GatewayCommChannel();
                break;
            case OpenMux:
                channel = new OpenMuxChannel();
                break;
            default:
                throw new CommunicationException("Chan Type not found!");
        }

        return channel;
    }

}
