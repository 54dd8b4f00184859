/*
 * Parses a message header and writes it back. A start tag for MsgID, PTY, Dst, Src or VIA selects
 * which part receives the following attributes, text and end tags, and that part's own end tag
 * returns state to NONE. MsgID and VIA get fresh objects each time their tag opens, while Dst and
 * Src reuse the NetConfig instances created with the header.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class HeaderElement extends Element {

	/**
	 * toString calls msgId.toString() directly, so msgId must be set by parsing or setMsgId before
	 * serialising.
	 */
	IdElement msgId = null; // mandatory
	Long pty = null; // optional
	NetConfig dst = new NetConfig(); // mandatory
	NetConfig via = null; // optional
	NetConfig src = new NetConfig(); // mandatory
	TagName state = TagName.NONE;

	public HeaderElement() {
		super();
	}

	public IdElement getMsgId() {
		return msgId;
	}

	public void setPty(Long pty) {
		this.pty = pty;
	}

	public void setDst(NetConfig dst) {
		this.dst = dst;
	}

	public void setMsgId(IdElement msgId) {
		this.msgId = msgId;
	}

	@Override
	public void handleToken(String text, int handlerState) {
		switch (state) {
		case MsgID:
			msgId.handleToken(text, handlerState);
			break;
		case Dst:
			dst.handleToken(text, handlerState);
			break;
		case Src:
			src.handleToken(text, handlerState);
			break;
		case VIA:
			via.handleToken(text, handlerState);
			break;
		case PTY:
			// Long.decode accepts radix prefixes, so "0x10" gives 16 and "010" gives 8, while a
			// plain "5" gives 5.
			setPty(Long.decode(text));
			break;
		default:

		}

	}

	@Override
	public void handleAttributes(String tag, HashMap<String, String> attributes) {

		if (state == TagName.NONE) {
			if (tag.equals(TagName.MsgID.toString())) {
				msgId = new IdElement();
				state = TagName.MsgID;
			}
			if (tag.equals(TagName.PTY.toString())) {
				state = TagName.PTY;
			}
			if (tag.equals(TagName.Dst.toString())) {
				state = TagName.Dst;
			}
			if (tag.equals(TagName.Src.toString())) {
				state = TagName.Src;
			}
			if (tag.equals(TagName.VIA.toString())) {
				state = TagName.VIA;
				via = new NetConfig();
			}
		}

		// This switch runs after the selection above, so the opening tag of a part is passed to
		// that part along with any nested tags.
		switch (state) {
		case MsgID:
			msgId.handleAttributes(tag, attributes);
			break;
		case Dst:
			dst.handleAttributes(tag, attributes);
			break;
		case Src:
			src.handleAttributes(tag, attributes);
			break;
		case VIA:
			via.handleAttributes(tag, attributes);
			break;
		default:

		}

	}

	/**
	 * @return the dst
	 */
	public NetConfig getDst() {
		return dst;
	}

	public void setSrc(NetConfig src) {
		this.src = src;
	}

	@Override
	public void handleEnd(String tag) {
		switch (state) {
		case MsgID:
			msgId.handleEnd(tag);
			break;
		case Dst:
			dst.handleEnd(tag);
			break;
		case Src:
			src.handleEnd(tag);
			break;
		case VIA:
			via.handleEnd(tag);
			break;
		default:
		}
		// Children get the end tag first, and state resets only at the end of a direct header
		// part; nested end tags leave the current part selected.
		if (tag.equals(TagName.MsgID.toString())
				|| tag.equals(TagName.PTY.toString())
				|| tag.equals(TagName.Dst.toString())
				|| tag.equals(TagName.Src.toString())
				|| tag.equals(TagName.VIA.toString())) {

			state = TagName.NONE;
		}
	}

	/**
	 * @return the src
	 */
	public NetConfig getSrc() {
		return src;
	}

	@Override
	public String toString() {
		StringBuffer res = new StringBuffer();

		XmlWriter.appendOpenTag(res, TagName.Hdr);
		XmlWriter.appendOpenTag(res, TagName.MsgID);
		XmlWriter.appendRaw(res, msgId.toString());
		XmlWriter.appendCloseTag(res, TagName.MsgID);
		// The optional parts PTY and VIA are written only when present, while MsgID, Dst and Src
		// are always written.
		if (pty != null) {
			XmlWriter.appendElement(res, TagName.PTY, pty.toString());
		}
		XmlWriter.appendOpenTag(res, TagName.Dst);
		XmlWriter.appendRaw(res, dst.toString());
		XmlWriter.appendCloseTag(res, TagName.Dst);
		XmlWriter.appendOpenTag(res, TagName.Src);
		XmlWriter.appendRaw(res, src.toString());
		XmlWriter.appendCloseTag(res, TagName.Src);
		if (via != null) {
			XmlWriter.appendOpenTag(res, TagName.VIA);
			XmlWriter.appendRaw(res, via.toString());
			XmlWriter.appendCloseTag(res, TagName.VIA);
		}
		XmlWriter.appendCloseTag(res, TagName.Hdr);
		return res.toString();
	}

}
