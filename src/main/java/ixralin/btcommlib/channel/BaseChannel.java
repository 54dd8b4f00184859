/*
 * Base for concrete channels. It keeps a registry from request-type names to classes, a list of
 * listeners and one frame parser. handleFrame parses a raw frame and looks up the class registered
 * under the parsed type's name. It creates an instance with the no-arg constructor, fills it from
 * the parsed parameters and hands it to every listener's onEvent. Any failure on that path goes to
 * listeners' onFailure instead of being thrown, so registerClass must run before frames of that
 * type arrive.
 */
package ixralin.btcommlib.channel;

import java.util.ArrayList;
import java.util.HashMap;

import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.frame.FrameParser;
import ixralin.btcommlib.request.RequestParams;
import ixralin.btcommlib.request.type.RequestType;

public abstract class BaseChannel implements Gateway {

    /**
     * Keyed by RequestType name; protected so subclasses can pass it to the parser for multi-frame
     * replies.
     */
    protected HashMap<String, Class> classes = new HashMap<>();
    private ArrayList<SessionListener> listeners = new ArrayList<>();
    private FrameParser messageParser = new FrameParser();
    protected SessionType type = null;

    public SessionType getType() {
        return type;
    }


    /**
     * A listener added twice is kept once, so it is notified once per event.
     */
    public void addListener(SessionListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    protected void notifyResult(ChannelResult result) {
        for (SessionListener listener : listeners) {
            listener.onFailure(result);
        }
    }

    protected void notifyFrame(Object event) {
        for (SessionListener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public boolean isPersistent() {
        return false;
    }

    public void handleFrame(String frame) {
        Object bean = null;
        try {
            RequestParams messageOpen = messageParser.parseFrame(frame);
            if (messageOpen == null) {
                throw new CommunicationException("Unable to obtain Open Message From this Frame: " + frame);
            }

            RequestType type = messageOpen.getType();
            Class toBuild = classes.get(type.name());
            if (toBuild != null) {
                bean = toBuild.newInstance();

                messageParser.fillObject(messageOpen, bean);
            } else {
                throw new CommunicationException("Unable to instantiate :" + type.name());
            }

            if (bean == null) {
                return;
            }
        } catch (Exception e) {
            // Every failure is tagged SessionType.Open with e_NotConnected; e.toString() carries
            // the exception class and message as the text.
            notifyResult(new ChannelResult(SessionType.Open, ErrorCode.e_NotConnected, e.toString()));
            return;
        }

        notifyFrame(bean);
    }


    public void registerClass(String name, Class aClass) {
        classes.put(name, aClass);
    }
}
