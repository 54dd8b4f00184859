/*
 * Represents one Params element: its attributes, its text and an optional nested ConfFileData
 * child. Parsing events arrive through handleAttributes, handleToken and handleEnd. The state
 * field decides whether text is stored here or passed to the ConfFileDataElement, which is created
 * anew on each ConfFileData open tag. toString rebuilds the element from the stored parts.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class ParamsBlock extends Element {

	HashMap<String, String> attributes = null;
	TagName state = TagName.NONE;
	private String text = null;
	ConfFileDataElement confFileData = null;

	public ParamsBlock() {
		this.attributes = new HashMap<String, String>();
	}
	
	public String getText() {
		return this.text;
	}
	
	public String getAttribute ( String key ) {
		return this.attributes.get(key);
	}
	
	public void setConfFileData(ConfFileDataElement confFileData) {
		this.confFileData = confFileData;
	}
	
	@Override
	public void handleToken(String theVal, int len) {
		if (this.state.equals(TagName.ConfFileData)) {
			this.confFileData.handleToken(theVal, len);
		}
		if( this.state.equals(TagName.Params) )
			this.text = theVal;
	}

	public void putAttribute(String key, String value) {
		this.attributes.put(key, value );
	}

	@Override
	public void handleAttributes(String tagName, HashMap<String, String> attributes) {
		
		// outside any child element the attributes belong to this block
		if( this.state.equals(TagName.NONE))
			this.attributes = attributes;
		
		// This check must stay after the capture above. The Params open tag arrives while state is
		// still NONE, so its own attributes are stored before state moves to Params.
		if (tagName.equals(TagName.Params.toString())) {
			this.state = TagName.Params;
		}
		
		if (tagName.equals(TagName.ConfFileData.toString())) {
			this.state = TagName.ConfFileData;
			this.confFileData = new ConfFileDataElement();
		}
		
		switch (this.state) {
			case ConfFileData:
				confFileData.handleAttributes(tagName, attributes);
				break;
			default:
				break;
		}
	}

	public ConfFileDataElement getConfFileData() {
		return this.confFileData;
	}

	@Override
	public void handleEnd(String tagName) {
		switch (this.state) {
			case ConfFileData:
				this.confFileData.handleEnd(tagName);
				break;
			default:
				break;
		}
		if (tagName.equals(TagName.ConfFileData.toString()))
			this.state = TagName.NONE;
		if (tagName.equals(TagName.Params.toString()))
			this.state = TagName.NONE;
	}

	@Override
	public String toString() {
		StringBuffer temp = new StringBuffer();
		XmlWriter.appendStartTagOpen(temp, TagName.Params);

		// Attributes come out in HashMap iteration order, which need not match input order. For
		// example, attributes {a=1} and text x give <Params a="1"><![CDATA[x]]></Params>.
		for (String key : attributes.keySet()) {
			XmlWriter.appendAttribute(temp, key, attributes.get(key));
		}
		XmlWriter.appendTagEnd(temp);

		if( confFileData != null )
			XmlWriter.appendRaw(temp, confFileData.toString());
		
		if (text != null)
			XmlWriter.appendCData(temp, text);

		XmlWriter.appendCloseTag(temp, TagName.Params);

		return temp.toString();
	}

}
