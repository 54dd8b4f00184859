/*
 * Holds a response code and message read from attributes of the Response open tag, and writes them
 * back as an empty Response element carrying both attributes.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class ResponseElement extends Element {

	private String code = "";
	private String message = "";

	
	public String getCode() {
		return this.code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * Has no state, so any open tag routed here can set the values. A missing key keeps the
	 * previous value, which starts as an empty string.
	 */
	@Override
	public void handleAttributes(String tagName, HashMap<String, String> attributes) {
		
		if( attributes.containsKey(TagName.CODE.toString()))
			setCode(attributes.get(TagName.CODE.toString()));
		if( attributes.containsKey(TagName.MSG.toString()))
			setMessage(attributes.get(TagName.MSG.toString()));
		
	}
	public String getMessage() {
		return this.message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	public String toString() {
		StringBuffer xml = new StringBuffer();
		
		XmlWriter.appendStartTagOpen(xml, TagName.Response);
		XmlWriter.appendAttribute(xml, TagName.CODE.toString(), this.code);
		XmlWriter.appendAttribute(xml, TagName.MSG.toString(), this.message);
		
		XmlWriter.appendTagEnd(xml);
		XmlWriter.appendCloseTag(xml, TagName.Response);
		return xml.toString();
		
	}
}
