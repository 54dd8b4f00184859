/*
 * Carries the outcome of an open handshake. It extends GatewayConfig with the session id expected
 * in the reply and with the reply message that the handshake task parsed.
 */
package ixralin.btcommlib.channel;

import ixralin.btcommlib.xml.OpenXmlElement;

public class OpenResponse extends GatewayConfig {

	public OpenResponse() {
		super();
	}

	public void setMessage(OpenXmlElement m) {
		message = m;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;

	}

	public OpenXmlElement getMessage() {
		return message;
	}

	private String sessionId;
	private OpenXmlElement message;

}
