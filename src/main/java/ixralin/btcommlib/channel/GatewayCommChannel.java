/*
 * Opens a gateway connection from string-valued parameters, sends OpenXmlElement frames over it
 * and relays the connection's failures and incoming frames to this channel's listeners.
 * request(ChannelParams) must return a CONNECTED result before the channel registers itself as a
 * listener, and only then can handleResponse write frames. close disconnects the same
 * GatewayState.
 */
package ixralin.btcommlib.channel;

import java.util.ArrayList;

import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.xml.OpenXmlElement;

/**
 * Channel over one GatewayState. As a SessionListener it passes link failures and incoming frames on
 * to this channel's own listeners.
 */
public class GatewayCommChannel extends BaseChannel implements SessionListener {
	
	// Fields
	private String   ip                        = null;                                                                                                    
	private int      port                      = 0;                                                                                                    
	private String   password                  = null;                                                                                                    
	private boolean  sslEnabled                = false; 
	private boolean  sslProd                   = false;
	private boolean  acceptSelfSigned          = false;
	/**
	 * One GatewayState is created with the channel and reused for every request, which attempts a
	 * connect only when it is not already connected.
	 */
	private GatewayState connection            = new GatewayState();
	
	// ctr
	public GatewayCommChannel() {
		super();
		this.type = SessionType.XOpen;
	}
	
	
	@Override
	public ChannelResult request(ChannelParams cp) {
		
		// All six parameters are stored before the connected check, so they replace the old values
		// even when the answer is e_AlreadyConnected. Boolean.parseBoolean gives true only for
		// "true" ignoring case, so null or any other text means false; a non-numeric PORT throws
		// NumberFormatException, which this method does not catch.
		this.ip = cp.getString("IP");
		this.port = Integer.parseInt(cp.getString("PORT"));
		this.password = cp.getString("PASSWD");
		this.sslEnabled = Boolean.parseBoolean(cp.getString("IS_SSL"));
		this.sslProd = Boolean.parseBoolean(cp.getString("IS_SSL_PROD"));
		acceptSelfSigned = Boolean.parseBoolean(cp.getString("ACCEPT_SELF_SIGNED_CERTIFICATES"));
		
		ChannelResult res = null;
		if (isSocketOpen()) {
			res = new ChannelResult(SessionType.XOpen, ErrorCode.e_AlreadyConnected);
		} else {
			try {
	
				ConnectState cs = this.connection.connect(ip, port, password, sslEnabled, sslProd , cp.getData(), acceptSelfSigned);
				// Any ConnectState other than the three handled below leaves res as null, and that
				// null is returned.
				switch (cs) {
					case CONNECTED: {
						// The channel starts listening only after a successful connect, so onEvent
						// and onFailure are relayed only for an open link.
						this.connection.addListener(this);
						
						// reply
						res = new ChannelResult(SessionType.XOpen);
					} break;
					
					case FAILED_TO_CONNECT_GENERAL_ERROR:
					case FAILED_TO_CONNECT_SSL_ERROR: {
						
						// FAILED_TO_CONNECT_SSL_ERROR maps to NOT_CONNECTED_SSL_ERROR, and
						// FAILED_TO_CONNECT_GENERAL_ERROR maps to NOT_CONNECTED_GENERAL_ERROR.
						ConnectFailure notConnectedError = cs == ConnectState.FAILED_TO_CONNECT_SSL_ERROR ? 
								ConnectFailure.NOT_CONNECTED_SSL_ERROR : ConnectFailure.NOT_CONNECTED_GENERAL_ERROR; 
						res = new ChannelResult(SessionType.XOpen, new ErrorResult(ErrorCode.e_NotConnected, notConnectedError));
					} break;
				
				}
			
			} catch (CommunicationException ex) {
				// The message "BT_CONN_ERR" gives e_NotInRange without disconnecting; every other
				// message disconnects first and then answers e_NotConnected.
				if (ex.getMessage().equals("BT_CONN_ERR")){
					Logger.error("BTXOpenCommChan", "Error connecting Gateway: " + ip + " Port: " + port + ", IP not in range");
					res = new ChannelResult(SessionType.XOpen, ErrorCode.e_NotInRange);
				} else {
					Logger.error("BTXOpenCommChan", "Error connecting Gateway: " + ip + " Port: " + port );
					this.connection.disconnect();
					res = new ChannelResult(SessionType.XOpen, ErrorCode.e_NotConnected);
				}
			} 
		}
		
		return res;
	}
	
	@Override
	public ChannelResult request(Object params, ArrayList<Object> response) {
		// This overload does no work and always returns null.
		return null;
	}
	
	@Override
	public ChannelResult handleResponse(Object resp) {
		Logger.debug("BTXOpenCommChan", "Send frame");

		ChannelResult res = null;
		
		// This is an exact class check, so subclasses of OpenXmlElement are rejected as well; the
		// frame text sent is resp.toString().
		if (!resp.getClass().equals(OpenXmlElement.class)) {
			
			Logger.error("BTXOpenCommChan", "Could not set the frame: " + "");
			res = new ChannelResult(SessionType.XOpen, ErrorCode.e_UnableSendFrame);
			
		} else {
			
			if (!connection.sendFrame(resp.toString(), null, false)) {
				
				Logger.error("BTXOpenCommChan", "Could not set the frame: " + resp.toString());
				res = new ChannelResult(SessionType.XOpen, ErrorCode.e_UnableSendFrame);
				
			} else {
				Logger.debug("BTXOpenCommChan", "Send Ok");
				res = new ChannelResult(SessionType.XOpen);
			}
			
		}
		
		return res;
	}
	
	@Override
	public void onFailure(ChannelResult cr) {
		notifyResult(cr);
	}
	
	@Override
	public boolean isPersistent() {
		// Returns true only while the GatewayState reports itself suspended; the frame reader
		// calls setSuspended(true) when its loop ends.
		return connection != null && connection.isSuspended();
	}
	
	@Override
	public void close() {
		connection.disconnect();
	}
	
	public boolean isSocketOpen() {
		return connection.isConnected();
	}


	@Override
	public void onEvent(Object ev) {
		// Incoming frames from the connection are passed unchanged to this channel's frame
		// listeners.
		notifyFrame(ev);
	}
	
}
