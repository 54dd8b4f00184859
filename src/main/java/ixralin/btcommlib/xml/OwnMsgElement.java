/*
 * Parses an OWNMsg reply that has a Profile attribute and one Payload child, forwards every event
 * inside Payload to a Payload object, and writes the message back.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class OwnMsgElement extends Reply {

	private Payload payload = null;
	private String profile = "";
	TagName childState = TagName.NONE;

	public OwnMsgElement() {
		super();
	}

	public void setPayload(Payload payload) {
		this.payload = payload;
	}

	@Override
	public void handleToken(String text, int handlerState) {
		switch (childState) {
		case Payload:
			payload.handleToken(text, handlerState);
			break;
		default:
		}
	}

	@Override
	public void handleAttributes(String tag, HashMap<String, String> attributes) {

		// Profile is read from the attributes of any tag, so a nested tag carrying Profile
		// overrides the value taken from the OWNMsg tag.
		if (attributes.containsKey(TagName.Profile.toString())) {
			profile = attributes.get(TagName.Profile.toString());
		}
		if (childState == TagName.NONE) {
			// Each Payload start tag seen from NONE creates a fresh Payload, which replaces any
			// earlier one.
			if (tag.equals(TagName.Payload.toString())) {
				payload = new Payload();
				childState = TagName.Payload;
			}
		}

		switch (childState) {
		case Payload:
			payload.handleAttributes(tag, attributes);
			break;
		default:
		}

	}

	public Payload getPayload() {
		return payload;
	}

	@Override
	public void handleEnd(String tag) {
		// The Payload object receives its own end tag before the state returns to NONE.
		switch (childState) {
		case Payload:
			payload.handleEnd(tag);
			break;
		default:
		}
		if (tag.equals(TagName.Payload.toString())) {
			childState = TagName.NONE;
		}
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	@Override
	public String toString() {
		StringBuffer res = new StringBuffer();

		XmlWriter.appendStartTagOpen(res, TagName.OWNMsg);
		XmlWriter.appendAttribute(res, TagName.Profile.toString(), profile);
		XmlWriter.appendTagEnd(res);
		if (payload != null) {
			XmlWriter.appendRaw(res, payload.toString());
		}
		XmlWriter.appendCloseTag(res, TagName.OWNMsg);
		return res.toString();
	}
}
