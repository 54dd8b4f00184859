/*
 * Holds the sequence identifier, progress and last-item flag of a SeqID element as strings taken
 * from its open-tag attributes, and writes them back as an empty SeqID element.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class SeqIdElement extends Element {

	private String id = "";
	private String progress = "";
	private String isLast = "";
	

	
	public String getId() {
		return this.id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void handleAttributes(String tagName,
			HashMap<String, String> attributes) {

		// Each value is replaced only when its attribute is present, so absent attributes keep the
		// current value, which starts as the empty string.
		if (attributes.containsKey(TagName.ID.toString())) {
			id = attributes.get(TagName.ID.toString());
		}
		if (attributes.containsKey(TagName.Progress.toString())) {
			progress = attributes.get(TagName.Progress.toString());
		}
		if (attributes.containsKey(TagName.IsLast.toString())) {
			isLast = attributes.get(TagName.IsLast.toString());
		}

	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public void setIsLast(String isLast) {
		this.isLast = isLast;
	}

	@Override
	public String toString() {
		StringBuffer xml = new StringBuffer();
		
		XmlWriter.appendStartTagOpen(xml, TagName.SeqID);
		// All three attributes are always written, empty ones included.
		XmlWriter.appendAttribute(xml, TagName.ID.toString(), this.id);
		XmlWriter.appendAttribute(xml, TagName.Progress.toString(), this.progress);
		XmlWriter.appendAttribute(xml, TagName.IsLast.toString(), this.isLast);
		XmlWriter.appendTagEnd(xml);
		XmlWriter.appendCloseTag(xml, TagName.SeqID);
		
		return xml.toString();
		
	}
}
