/*
 * Static helpers that append XML fragments to a caller's StringBuffer. A tag with attributes is
 * built in three steps: appendStartTagOpen, then appendAttribute for each attribute, then
 * appendTagEnd. Element text and attribute values pass through escape, while tag names and
 * appendRaw input are written unchanged.
 */
package ixralin.btcommlib.xml;

public class XmlWriter {

	public static void appendTagEnd(StringBuffer xml) {
		xml.append(">");
	}
	
	public static void appendOpenTag(StringBuffer xml, TagName tagName) {
		xml.append("<");
		xml.append(tagName.toString());
		xml.append(">");
	}

	public static void appendElement(StringBuffer xml, TagName tagName, String theVal) {
		xml.append("<");
		xml.append(tagName.toString());
		xml.append(">");
		xml.append(escape(theVal));
		xml.append("</");
		xml.append(tagName.toString());
		xml.append(">");
	}
	
	/**
	 * No escaping; callers pass markup already produced by other elements' toString.
	 */
	public static void appendRaw(StringBuffer xml, String raw) {
		xml.append(raw);
	}
	
	public static void appendAttribute(StringBuffer xml, String name, String value) {
		xml.append(" ");
		xml.append(name);
		xml.append("=");
		xml.append("\"");
		xml.append(escape(value));
		xml.append("\"");
	}

	/**
	 * Escapes the five XML special characters, e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
	 */
	private static String escape(String value) {
		if (value == null)
			return null;
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c); break;
			}
		}
		return out.toString();
	}
	
	public static void appendStartTagOpen(StringBuffer xml, TagName tagName ) {
		xml.append("<");
		xml.append(tagName.toString());
	}
	
	public static void appendCData(StringBuffer xml, String aString) {
		
		xml.append("<![CDATA[");
		// Splits any ]]> so it cannot end the section early. For example, a]]>b is written as
		// <![CDATA[a]]]]><![CDATA[>b]]>, and null gives an empty section.
		xml.append(aString == null ? "" : aString.replace("]]>", "]]]]><![CDATA[>"));
		xml.append("]]>");
		
	}

	public static void appendCloseTag(StringBuffer xml, TagName tagName ) {
		xml.append("</");
		xml.append(tagName.toString());
		xml.append(">");
	}
}
