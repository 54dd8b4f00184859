/*
 * Parses a WMsg reply whose only child, PwdOp, holds a number that getPwdOp exposes, and writes it
 * back with PwdOp left out when it is unset.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class WriteMsgElement extends Reply {

	Long pwdOp = null;
	TagName childState = TagName.NONE;

	public void setPwdOp(Long longValue) {
		this.pwdOp = longValue;
	}

	@Override
	public void handleToken(String text, int handlerState) {
		switch (childState) {
		case PwdOp:
			setPwdOp(Long.valueOf(text));
			break;
		default:
			break;
		}
	}

	@Override
	public void handleAttributes(String tag,
			HashMap<String, String> attributes) {

		// PwdOp is selected only from NONE, and text is parsed with Long.valueOf only while it
		// stays selected, until its end tag arrives.
		if (childState.equals(TagName.NONE)) {
			if (tag.equals(TagName.PwdOp.toString())) {
				childState = TagName.PwdOp;
			}
		}
	}

	/**
	 * @return the pwdOp
	 */
	public Long getPwdOp() {
		return pwdOp;
	}

	@Override
	public void handleEnd(String tag) {
		if (tag.equals(TagName.PwdOp.toString())) {
			childState = TagName.NONE;
		}

	}

	@Override
	public String toString() {
		StringBuffer res = new StringBuffer();

		XmlWriter.appendOpenTag(res, TagName.WMsg);
		// getPwdOp returns null until a PwdOp value has been parsed or set.
		if (pwdOp != null) {
			XmlWriter.appendElement(res, TagName.PwdOp, pwdOp.toString());
		}
		XmlWriter.appendCloseTag(res, TagName.WMsg);

		return res.toString();
	}

}
