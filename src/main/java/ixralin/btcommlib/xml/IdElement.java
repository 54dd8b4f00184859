/*
 * Reads the SID and PID text children of a message id and writes them back as two sibling elements
 * with no wrapper; the enclosing header supplies the MsgID tag.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class IdElement extends Element {

	String sid = "";
	String pid = "";
	TagName state = TagName.NONE;

	public IdElement() {
		super();
	}

	public IdElement(String sid, String pid) {
		super();
		setSid(sid);
		setPid(pid);
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	@Override
	public void handleToken(String text, int handlerState) {
		// Text is stored as-is, replacing any earlier value, and is dropped unless a SID or PID
		// element is open.
		switch (state) {
		case SID:
			setSid(text);
			break;
		case PID:
			setPid(text);
			break;
		default:
		}

	}

	@Override
	public void handleAttributes(String tag, HashMap<String, String> attributes) {
		// A child is chosen only from NONE; a start tag that arrives while one is open is ignored.
		if (state.equals(TagName.NONE)) {
			if (tag.equals(TagName.SID.toString())) {
				state = TagName.SID;
			}
			if (tag.equals(TagName.PID.toString())) {
				state = TagName.PID;
			}
		}
	}

	/**
	 * @return the pid
	 */

	public String getPid() {
		return pid;
	}

	@Override
	public void handleEnd(String tag) {
		if (tag.equals(TagName.SID.toString())
				|| tag.equals(TagName.PID.toString())) {
			state = TagName.NONE;
		}
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	@Override
	public String toString() {
		StringBuffer res = new StringBuffer();
		XmlWriter.appendElement(res, TagName.SID, sid);
		XmlWriter.appendElement(res, TagName.PID, pid);
		return res.toString();
	}

}
