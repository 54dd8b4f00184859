/*
 * Parses a NACK reply and writes it back: an RC or ARC start tag chooses where the next text goes,
 * the text becomes a long, and the matching end tag clears the choice.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class NackElement extends Reply {

	Long rcValue = null;
	Long arcValue = null;
	TagName childState = TagName.NONE;

	public NackElement() {
	}

	public void setRcValue(Long longValue) {
		this.rcValue = longValue;
	}

	@Override
	public void handleToken(String text, int handlerState) {

		// Text outside RC or ARC is dropped; "7" becomes 7L, but non-numeric or out-of-range text
		// makes Long.valueOf throw NumberFormatException.
		switch (childState) {
		case RC:
			setRcValue(Long.valueOf(text));
			break;
		case ARC:
			setArcValue(Long.valueOf(text));
			break;
		default:
			break;

		}

	}

	@Override
	public void handleAttributes(String tag,
			HashMap<String, String> attributes) {

		if (childState.equals(TagName.NONE)) {
			if (tag.equals(TagName.RC.toString())) {
				childState = TagName.RC;
			}
			if (tag.equals(TagName.ARC.toString())) {
				childState = TagName.ARC;
			}
		}
	}

	public void setArcValue(Long longValue) {
		this.arcValue = longValue;

	}

	@Override
	public void handleEnd(String tag) {
		if (tag.equals(TagName.RC.toString()) || tag.equals(TagName.ARC.toString())) {
			childState = TagName.NONE;
		}

	}

	@Override
	public String toString() {
		StringBuffer res = new StringBuffer();

		XmlWriter.appendOpenTag(res, TagName.NACK);
		// RC is always emitted, and is empty when no value was parsed, while ARC appears only if a
		// value was parsed.
		if (rcValue != null) {
			XmlWriter.appendElement(res, TagName.RC, rcValue.toString());
		}else{
			XmlWriter.appendElement(res, TagName.RC, "");
		}
		if (arcValue != null) {
			XmlWriter.appendElement(res, TagName.ARC, arcValue.toString());
		}
		XmlWriter.appendCloseTag(res, TagName.NACK);
		return res.toString();
	}

}
