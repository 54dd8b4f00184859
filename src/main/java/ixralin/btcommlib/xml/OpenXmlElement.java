/*
 * Routes parse events for a whole message to a header or a command part, and writes out the
 * complete document. The first Hdr or Cmd start tag creates that part and sends everything inside
 * it there until the matching end tag arrives. getType then reports which reply kind the command
 * carried.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class OpenXmlElement extends Element {

	private HeaderElement header = null;
	private CmdElement cmd = null;
	TagName state = TagName.NONE;

	public OpenXmlElement() {
		super();
	}

	public HeaderElement getHeader() {
		return header;
	}

	public void setCmd(CmdElement cmd) {
		this.cmd = cmd;
	}

	public void setHeader(HeaderElement header) {
		this.header = header;
	}

	@Override
	public void handleToken(String text, int handlerState) {
		switch (state) {
		case Hdr:
			header.handleToken(text, handlerState);
			break;
		case Cmd:
			cmd.handleToken(text, handlerState);
			break;
		default:

		}
	}

	@Override
	public void handleAttributes(String tag, HashMap<String, String> attributes) {

		if (state == TagName.NONE) {
			if (tag.equals(TagName.Hdr.toString())) {
				state = TagName.Hdr;
				header = new HeaderElement();
				header.handleAttributes(tag, attributes);
			} else if (tag.equals(TagName.Cmd.toString())) {
				state = TagName.Cmd;
				cmd = new CmdElement();
				cmd.handleAttributes(tag, attributes);
			}
		}

		// Every start tag inside the open part reaches that part here, including the tag that
		// opened it.
		switch (state) {
		case Hdr:
			header.handleAttributes(tag, attributes);
			break;
		case Cmd:
			cmd.handleAttributes(tag, attributes);
			break;
		default:

		}

	}

	public CmdElement getCmd() {
		return cmd;
	}

	@Override
	public void handleEnd(String tag) {
		// State is cleared before delegating, so a part never receives its own Hdr or Cmd end tag,
		// only the end tags nested inside it.
		if (tag.equals(TagName.Hdr.toString())
				|| tag.equals(TagName.Cmd.toString())) {
			state = TagName.NONE;
		}

		switch (state) {
		case Hdr:
			header.handleEnd(tag);
			break;
		case Cmd:
			cmd.handleEnd(tag);
			break;
		default:

		}

	}

	/**
	 * Returns the kind stored on the command's reply body, for example ACK after an ACK was
	 * parsed, or NONE when there is no command or no body.
	 */
	public TagName getType() {
		if (cmd != null) {
			if (cmd.getBody() != null) {
				return cmd.getBody().getState();
			}
		}
		return TagName.NONE;
	}

	@Override
	public String toString() {
		StringBuffer res = new StringBuffer();
		XmlWriter.appendRaw(res, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		XmlWriter.appendStartTagOpen(res, TagName.OWNxml);
		XmlWriter.appendAttribute(res, TagName.xmlns.toString(),"http://www.vendor.example/xopen/v1");
		XmlWriter.appendAttribute(res, "xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
		XmlWriter.appendAttribute(res, "xsi:schemaLocation","http://www.vendor.example/xopen/v1 file:///develop/vendor/workspace/openxml/bt_openlayer/testware/data/schema/OpenWebNetXml_20080805.xsd");
		XmlWriter.appendTagEnd(res);
		// Header and command are each written only if present, after the XML declaration and the
		// namespace attributes.
		if (header != null) {
			XmlWriter.appendRaw(res, header.toString());
		}
		if (cmd != null) {
			XmlWriter.appendRaw(res, cmd.toString());
		}
		XmlWriter.appendCloseTag(res, TagName.OWNxml);
		return res.toString();
	}

}
