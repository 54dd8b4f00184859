/*
 * Receives session events, and failures such as an expired session delivered as a ChannelResult.
 */
package ixralin.btcommlib.channel;

public interface SessionListener {
   void onFailure(ChannelResult result);
   void onEvent(Object event);
}
