/*
 * Holds the text of one ConfFileData element. The parser feeds it open tags and text through the
 * Element callbacks, and toString writes it back as a ConfFileData element whose content sits in a
 * CDATA section.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class ConfFileDataElement extends Element {

	private String confFileData = null;
	/**
	 * Becomes ConfFileData once that open tag is seen; until then, incoming text is ignored.
	 */
	TagName state = TagName.NONE;
	
	public ConfFileDataElement() {
		
	}
	
	public String getConfFileData() {
		return this.confFileData;
	}
	
	public void setConfFileData(String confFileData) {
		this.confFileData = confFileData;
	}
	
	@Override
	public void handleToken(String theVal, int len) {
		ixralin.btcommlib.log.Logger.d("BtXOpenOwnv3ConfFileData", "theVal size: " + theVal.length() + " -- len: " + len );
		ixralin.btcommlib.log.Logger.d("BtXOpenOwnv3ConfFileData", "theVal: " + theVal );
		if( this.state.equals(TagName.ConfFileData))
			this.confFileData = theVal;
	}

	@Override
	public void handleAttributes(String tagName, HashMap<String, String> attributes) {

		if( this.state.equals(TagName.NONE)) {
			if( tagName.equals(TagName.ConfFileData.toString())) {
				this.state = TagName.ConfFileData;
			}
		}
		
	}
	
	@Override
	public String toString() {
		// Always emits the element; a null value gives an empty CDATA section.
		StringBuffer xml = new StringBuffer();
		
		XmlWriter.appendOpenTag(xml, TagName.ConfFileData);
		XmlWriter.appendCData(xml, confFileData);
		XmlWriter.appendCloseTag(xml, TagName.ConfFileData);
		
		return xml.toString();
	}

}
