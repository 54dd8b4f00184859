/*
 * Wraps UniAddrCodes. A UniAddr open tag creates a new codes object, and that open tag, plus every
 * event until the UniAddr close tag, is forwarded to it.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class UniAddrElement extends Element {

	UniAddrCodes codes = null;
	private TagName state = TagName.NONE;

	
	public void setCodes(UniAddrCodes codes) {
		this.codes = codes;
	}

	@Override
	public void handleToken(String theVal, int len) {
		
		switch( this.state ) {
		case UniAddr:
			this.codes.handleToken(theVal, len);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void handleAttributes(String tagName, HashMap<String, String> attributes ) {
		if( this.state == TagName.NONE ) {
			if( tagName.equals(TagName.UniAddr.toString())) {
				this.state = TagName.UniAddr;
				this.codes = new UniAddrCodes();
			}
		}
		switch( this.state ) {
		case UniAddr:
			this.codes.handleAttributes(tagName, attributes);
			break;
		default:
			break;
		}

	}

	@Override
	public void handleEnd( String tagName ) {
		
		// Forwards first so the codes object also sees the close tag before state resets.
		switch( this.state ) {
		case UniAddr:
			this.codes.handleEnd(tagName);
			break;
		default:
			break;
		}
		
		if( tagName.equals(TagName.UniAddr.toString()))
			this.state = TagName.NONE;
	}
	
	@Override
	public String toString() {
		StringBuffer xml = new StringBuffer();
		
		// Writes no tag of its own because UniAddrCodes already emits the UniAddr wrapper; without
		// codes, the result is empty.
		if( codes != null )
			XmlWriter.appendRaw(xml, codes.toString());
		
		return xml.toString();
	}

}
