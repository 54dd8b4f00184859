/*
 * Builds an OpenXmlElement from parser events. An OWNxml start tag creates a fresh element, and
 * every other start tag, end tag and non-blank text run is passed to it. Events that arrive while
 * no element exists are dropped. endDocument discards the element, so getMessage must be read
 * before the document ends. The GatewayState callback is only stored and returned here.
 */
package ixralin.btcommlib.channel;

import java.util.HashMap;

import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import ixralin.btcommlib.xml.OpenXmlElement;
import ixralin.btcommlib.xml.TagName;
import ixralin.btcommlib.log.Logger;

public  class OpenXmlHandler extends DefaultHandler {


	private OpenXmlElement message = null;
	private GatewayState callback = null;


	public OpenXmlHandler(GatewayState s) {
		Logger.info("BTXOpenTask", "Public constructor");
		setCallback(s);
	}

	public OpenXmlElement getMessage() {
		return message;
	}



	public void setCallback(GatewayState s) {
		callback = s;
	}

	public void setMessage(OpenXmlElement m) {
		message = m;
	}

	@Override
	public void startDocument() {

	}

	@Override
	public void endDocument() {
		// Drops any message still being built, for example when the stream ends partway through
		// one.
		message = null;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {

		// The root end tag is not passed on, so the finished element stays available through
		// getMessage.
		if (!localName
				.equals(TagName.OWNxml.toString())) {
			if (message != null) {
				message.handleEnd(qName);
			}
		}

	}

	public void handleStartElement(String namespaceURI, String localName,
								   String qName, HashMap<String, String> atts) {
		// the OWNxml root tag starts a new message; other tags are added to the current one
		if (localName.equals(TagName.OWNxml.toString())) {
			// A second OWNxml start before the first one ends is logged, and the partial message
			// is replaced.
			if(message != null){
				Logger.error("BTXOpenTask", "Parser Error, receive start document before the end document, Reset xopenmsg");
			}
			message = new OpenXmlElement();
		} else if (message != null) {
			message.handleAttributes(qName, atts);
		}
	}


	public GatewayState getCallback() {
		return callback;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Text that is only whitespace is skipped after trimming. The length passed on is that of
		// the untrimmed run: for example, " 12 " gives the token "12" with length 4.
		String s = new String(ch, start, length);
		s = s.trim();
		if (!s.isEmpty() && message != null) {
			message.handleToken(s, length);
		}
	}

	/**
	 * Errors reported through this callback are ignored.
	 */
	@Override
	public void error(SAXParseException ex) {
	}
}
