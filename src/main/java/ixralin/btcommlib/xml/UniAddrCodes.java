/*
 * Parses and writes the two numeric codes of a UniAddr element, each in its own FCode or UCode
 * child. An FCode or UCode open tag sets state, the following text is parsed into the matching
 * Long, and the close tag returns state to NONE.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class UniAddrCodes extends Element {

	private Long fCode = null;
	private Long uCode = null;
	private TagName state = TagName.NONE;
	
	
	public void setFCode(Long fCode) {
		this.fCode = fCode;
	}

	@Override
	public void handleToken(String theVal, int len) {

		switch( this.state ) {
		case FCode:
			// Long.parseLong throws NumberFormatException on text that is not a plain decimal
			// number, including text with surrounding whitespace.
			this.setFCode(Long.parseLong(theVal));
			break;
		case UCode:
			this.setUCode(Long.parseLong(theVal));
			break;
		default:
			break;
		}
	}

	@Override
	public void handleAttributes(String tagName, HashMap<String, String> attributes) {

		if( this.state.equals(TagName.NONE)) {
			if( tagName.equals(TagName.FCode.toString()))
				this.state = TagName.FCode;
			if( tagName.equals(TagName.UCode.toString()))
				this.state = TagName.UCode;
		}

	}

	public void setUCode(Long uCode) {
		this.uCode = uCode;
	}

	@Override
	public void handleEnd(String tagName) {
		if( tagName.equals(TagName.FCode.toString()) || tagName.equals(TagName.UCode.toString()) )
			this.state = TagName.NONE;
		
	}

	@Override
	public String toString() {
		StringBuffer xml = new StringBuffer();
	
		XmlWriter.appendOpenTag(xml, TagName.UniAddr);
		
			// An unset code is written as an empty element rather than left out. For example, with
			// only fCode 5 the output is <UniAddr><FCode>5</FCode><UCode></UCode></UniAddr>.
			if( fCode != null )
				XmlWriter.appendElement(xml, TagName.FCode, fCode.toString());
			else
				XmlWriter.appendElement(xml, TagName.FCode, "");
			
			if( uCode != null )
				XmlWriter.appendElement(xml, TagName.UCode, uCode.toString());
			else
				XmlWriter.appendElement(xml, TagName.UCode, "");
							
		XmlWriter.appendCloseTag(xml, TagName.UniAddr);
		
		return xml.toString();
	}

}
