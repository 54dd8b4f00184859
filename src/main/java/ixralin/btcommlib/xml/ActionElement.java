/*
 * Holds the id attribute of an Action tag and writes it back as an empty Action element carrying
 * that id, which stays empty if the attribute never arrives.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class ActionElement extends Element {

	private String id = "";

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void handleAttributes(String tag, HashMap<String, String> attributes) {
		if (attributes.containsKey(TagName.ID.toString())) {
			setId(attributes.get(TagName.ID.toString()));
		}
	}

	@Override
	public String toString() {
		StringBuffer res = new StringBuffer();
		XmlWriter.appendStartTagOpen(res, TagName.Action);

		XmlWriter.appendAttribute(res, TagName.ID.toString(), id);
		XmlWriter.appendTagEnd(res);
		XmlWriter.appendCloseTag(res, TagName.Action);
		return res.toString();
	}
}
