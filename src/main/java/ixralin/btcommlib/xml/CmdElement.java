/*
 * Parses a Cmd element and its single reply body, then writes it back. The first recognised reply
 * tag (ACK, NACK, WMsg, RWMsg or OWNMsg) creates the matching Reply and records its kind through
 * setState. From then on, start tags, text and end tags are forwarded to that reply until its end
 * tag returns state to NONE. The Ntf and Dsc attributes are taken from tags seen while no reply is
 * open.
 */
package ixralin.btcommlib.xml;

import ixralin.btcommlib.log.Logger;
import java.util.HashMap;

public class CmdElement extends Element {

	Reply body = null;
	String description = null;
	Boolean notify = null;

	TagName state = TagName.NONE;

	public CmdElement() {
		super();
	}

	public Reply getBody() {
		return body;
	}

	public void setBody(Reply body) {
		this.body = body;
	}

	public void setNotify(Boolean notify) {
		this.notify = notify;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void handleToken(String text, int handlerState) {

		// Text that arrives while no reply is open is only logged, not stored.
		switch (state) {
		case ACK:
		case NACK:
		case RWMsg:
		case WMsg:
		case OWNMsg:
			body.handleToken(text, handlerState);
			break;
		default:
			Logger.d("BTXOpenBody", "" + text);
		}
	}

	@Override
	public void handleAttributes(String tag,
			HashMap<String, String> attributes) {
		super.handleAttributes(tag, attributes);

		// A reply's own start tag both opens it here and is forwarded below, so the new body also
		// sees its own attributes.
		if (state.equals(TagName.NONE)) {
			if (attributes.containsKey(TagName.Ntf.toString())) {
				setNotify(Boolean.valueOf(Boolean
						.parseBoolean(attributes.get(TagName.Ntf.toString()))));
			}

			if (attributes.containsKey(TagName.Dsc.toString())) {
				setDescription(attributes.get(TagName.Dsc.toString()));
			}

			if (tag.equals(TagName.ACK.toString())) {
				state = TagName.ACK;
				body = new AckElement();
				body.setState(TagName.ACK);
			} else if (tag.equals(TagName.NACK.toString())) {
				state = TagName.NACK;
				body = new NackElement();
				body.setState(TagName.NACK);
			} else if (tag.equals(TagName.WMsg.toString())) {
				state = TagName.WMsg;
				body = new WriteMsgElement();
				body.setState(TagName.WMsg);

			} else if (tag.equals(TagName.RWMsg.toString())) {
				state = TagName.RWMsg;
				body = new ReadWriteMsgElement();
				body.setState(TagName.RWMsg);

			} else if (tag.equals(TagName.OWNMsg.toString())) {
				state = TagName.OWNMsg;
				body = new OwnMsgElement();
				body.setState(TagName.OWNMsg);

			}
		}

		if (!state.equals(TagName.NONE)) {
			body.handleAttributes(tag, attributes);
		}
	}

	@Override
	public void handleEnd(String tag) {

		switch (state) {
		case ACK:
		case NACK:
		case RWMsg:
		case WMsg:
		case OWNMsg:
			body.handleEnd(tag);
			break;
		default:

		}
		// The body receives the closing tag before state resets, so a reply sees its own end tag
		// as well.
		if (tag.equals(TagName.ACK.toString())
				|| tag.equals(TagName.NACK.toString())
				|| tag.equals(TagName.WMsg.toString())
				|| tag.equals(TagName.OWNMsg.toString())
				|| tag.equals(TagName.RWMsg.toString())) {
			state = TagName.NONE;
		}
	}

	@Override
	public String toString() {
		StringBuffer res = new StringBuffer();
		XmlWriter.appendStartTagOpen(res, TagName.Cmd);
		// Ntf and Dsc are written only when they were set, so a parsed Cmd that lacked them is
		// written back without them.
		if (notify != null) {
			XmlWriter.appendAttribute(res, TagName.Ntf.toString(),
					notify.toString());
		}
		if (description != null) {
			XmlWriter.appendAttribute(res, TagName.Dsc.toString(), description);
		}
		XmlWriter.appendTagEnd(res);
		if (body != null) {
			XmlWriter.appendRaw(res, body.toString());
		}
		XmlWriter.appendCloseTag(res, TagName.Cmd);
		return res.toString();

	}

}
