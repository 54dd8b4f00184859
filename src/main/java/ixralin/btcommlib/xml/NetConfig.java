/*
 * Parses and writes a network configuration made of an optional IP element and an optional SysAddr
 * element. While a SysAddr is open, every open tag, text and close tag is forwarded to a
 * UniAddrElement created for it, so that object parses the nested address. The state field picks
 * the receiver and is reset when IP or SysAddr closes.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class NetConfig extends Element {
	
	private String ip = null;
	private UniAddrElement sysAddr = null;
	private TagName state = TagName.NONE;
	
	public NetConfig() {

	}

	public String getIp() {
		return ip;
	}

	public void setSysAddr(UniAddrElement sysAddr) {
		this.sysAddr = sysAddr;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}


	@Override
	public void handleToken(String theVal, int len) {
		switch( state ) {
		case SysAddr:
			sysAddr.handleToken(theVal, len);
			break;
		case IP:
			this.setIp(theVal);
		default:
			break;
		}
	}

	@Override
	public void handleAttributes(String tagName, HashMap<String, String> atts) {
		if( state.equals(TagName.NONE) ) {
			if( tagName.equals(TagName.IP.toString()) )
				state = TagName.IP;
			if( tagName.equals(TagName.SysAddr.toString()) ) {
				state = TagName.SysAddr;
				// A fresh object is made for each SysAddr open tag, and the same open tag is then
				// forwarded to it below.
				sysAddr = new UniAddrElement();
			}
		}

		switch( state ) {
		case SysAddr:
			sysAddr.handleAttributes(tagName, atts);
			break;
		default:
			break;
		}

	}

	@Override
	public void handleEnd(String tagName) {
		switch( state ) {
		case SysAddr:
			sysAddr.handleEnd(tagName);
			break;
		default:
			break;
		}
		if( tagName.equals(TagName.IP.toString()) || tagName.equals(TagName.SysAddr.toString()) )
			state = TagName.NONE;

	}

	@Override
	public String toString() {
		StringBuffer temp = new StringBuffer();
		
		// Each part is written only when set, so a config with neither part serializes to an empty
		// string.
		if( ip != null )
			XmlWriter.appendElement(temp, TagName.IP, getIp());
		
		if( sysAddr != null ) {
			XmlWriter.appendOpenTag(temp, TagName.SysAddr);
			XmlWriter.appendRaw(temp, sysAddr.toString());
			XmlWriter.appendCloseTag(temp, TagName.SysAddr);
		}
			
		return temp.toString();
	}
}
