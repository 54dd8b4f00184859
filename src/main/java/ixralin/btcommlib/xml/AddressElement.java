/*
 * Captures the who and where attributes of an Address tag and writes them back as an Address
 * element carrying both attributes.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class AddressElement extends Element {

	private String who = "";
	private String where = "";

	public void setWho(String who) {
		this.who = who;
	}

	@Override
	public void handleAttributes(String tag, HashMap<String, String> attributes) {
		// Each attribute is read on its own, so a tag with only one of them leaves the other at
		// its previous value, initially empty.
		if (attributes.containsKey(TagName.WHO.toString())) {
			setWho(attributes.get(TagName.WHO.toString()));
		}
		if (attributes.containsKey(TagName.WHERE.toString())) {
			setWhere(attributes.get(TagName.WHERE.toString()));
		}
	}

	public void setWhere(String where) {
		this.where = where;
	}

	@Override
	public String toString() {

		StringBuffer res = new StringBuffer();
		XmlWriter.appendStartTagOpen(res, TagName.Address);
		XmlWriter.appendAttribute(res, TagName.WHO.toString(), who);
		XmlWriter.appendAttribute(res, TagName.WHERE.toString(), where);
		XmlWriter.appendTagEnd(res);
		XmlWriter.appendCloseTag(res, TagName.Address);
		return res.toString();
	}
}
