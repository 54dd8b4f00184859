package ixralin.btcommlib.channel;

/**
 * The OPEN acknowledge frames a gateway answers with.
 */
public final class ChannelFrames {
	public static final String ACK  = "*#*1##";
	public static final String NACK = "*#*0##";

	private ChannelFrames() {
	}
}
