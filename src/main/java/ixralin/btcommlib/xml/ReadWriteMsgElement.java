/*
 * Parses an RWMsg reply whose only child, PwdRes, carries a numeric result, and writes it back
 * with PwdRes left out when no value was parsed.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class ReadWriteMsgElement extends Reply {

	Long pwdRes = null;
	TagName childState = TagName.NONE;

	public void setPwdRes(Long longvalue) {
		this.pwdRes = longvalue;
	}

	@Override
	public void handleToken(String text, int handlerState) {
		// Text is taken only inside PwdRes; "3" becomes 3L, and non-numeric text makes
		// Long.valueOf throw NumberFormatException.
		switch (childState) {
		case PwdRes:
			setPwdRes(Long.valueOf(text));
			break;
		default:
			break;
		}

	}

	@Override
	public void handleAttributes(String tag,
			HashMap<String, String> attributes) {

		if (childState.equals(TagName.NONE)) {
			if (tag.equals(TagName.PwdRes.toString())) {
				childState = TagName.PwdRes;
			}
		}

	}

	@Override
	public void handleEnd(String tag) {
		// Only the PwdRes end tag clears the state; other end tags leave it unchanged.
		if (tag.equals(TagName.PwdRes.toString())) {
			childState = TagName.NONE;
		}

	}

	@Override
	public String toString() {
		StringBuffer res = new StringBuffer();

		XmlWriter.appendOpenTag(res, TagName.RWMsg);
		if (pwdRes != null) {
			XmlWriter.appendElement(res, TagName.PwdRes, pwdRes.toString());
		}
		XmlWriter.appendCloseTag(res, TagName.RWMsg);
		return res.toString();
	}
}
