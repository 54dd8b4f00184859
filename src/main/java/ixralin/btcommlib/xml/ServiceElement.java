/*
 * Holds the service type taken from the TYPE attribute of a Service open tag, and writes it back
 * as an empty Service element with that attribute.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class ServiceElement extends Element {

	private String type = "";

	
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void handleAttributes(String tagName,
			HashMap<String, String> attributes) {
	
		if( attributes.containsKey(TagName.TYPE.toString()))
			setType(attributes.get(TagName.TYPE.toString())); 
	}
	
	@Override
	public String toString() {
		StringBuffer xml = new StringBuffer();
		
		XmlWriter.appendStartTagOpen(xml, TagName.Service);
		// The type is always written, as an empty value if it was never set.
		XmlWriter.appendAttribute(xml, TagName.TYPE.toString(), this.type);
		XmlWriter.appendTagEnd(xml);
		XmlWriter.appendCloseTag(xml, TagName.Service);
		
		return xml.toString();
	}

}
