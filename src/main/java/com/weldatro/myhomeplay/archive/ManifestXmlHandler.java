/*
 * Writes and reads a manifest that lists the archive and layout files with their hash codes.
 * serialize emits two file entries, named by MhpUtilities' archive and layout file names, each
 * with the hash given to the constructor and access_rights "777". parse reads an incoming manifest
 * and maps each file element's name attribute to its hash_code, exposed through getAttributes. The
 * hash constructor serves serialize, and the byte-array constructor serves parse.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;
import android.util.Xml;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ManifestXmlHandler {

    /**
     * Filled by parse with file name to hash code; a repeated name keeps its last hash.
     */
    private HashMap<String, String> attributes = new HashMap<>();
	/**
	 * Used only by serialize, as the hash_code of the archive and layout entries.
	 */
	private String archiveHash = "", layoutHash = "";	
	StringReader reader = null;
	Context context = null;
	
	
	public ManifestXmlHandler(Context context, String archiveHash, String layoutHash) {
		this.context = context;
		this.archiveHash = archiveHash;
		this.layoutHash = layoutHash;
	}
	
	public ManifestXmlHandler(byte[] source, Context mContext) {
		this.context = mContext;
		String temp = new String(source);
        temp = temp.replaceAll("^.*</?xml", "</?xml");
        this.reader = new StringReader(temp);
        Logger.debug("MhpXmlManifestParser", temp);
    }
	
    public HashMap<String, String> getAttributes() {
        return attributes;
    }
    
	public String serialize()	{
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", null);
			serializer.startTag(null, "manifest");
			serializer.startTag(null, "file");
			serializer.attribute(null, "name", MhpUtilities.archiveFileName);
			serializer.attribute(null, "hash_code", archiveHash);
			serializer.attribute(null, "access_rights", "777");
			serializer.endTag(null, "file");
			serializer.startTag(null, "file");
			serializer.attribute(null, "name", MhpUtilities.layoutFileName);
			serializer.attribute(null, "hash_code", layoutHash);
			serializer.attribute(null, "access_rights", "777");
			serializer.endTag(null, "file");
			serializer.endTag(null, "manifest");
			serializer.endDocument();
			serializer.flush();
		} catch (Exception e) {
			Logger.error("Exception", "error occurred while creating xml file");
		}
	
		return writer.toString();
	}
	
	public boolean parse() {
		try{
			//Object that parses the XML... the real parsing object of the class...
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setNamespaceAware(true);
            XmlPullParser parser = xmlFactoryObject.newPullParser();
    		parser.setInput(reader);
    		int event = parser.getEventType();
    		while (event != XmlPullParser.END_DOCUMENT) {
            	if(event == XmlPullParser.START_TAG) {
                	
                	// Attributes are looked up with an empty namespace, which matches unprefixed
                	// attributes; a missing one yields null as key or value, and HashMap accepts
                	// both.
                	if (parser.getName().equals("file"))	{
                		
                		attributes.put(parser.getAttributeValue("", "name"), parser.getAttributeValue("", "hash_code"));
                	}
                }
                event = parser.next();
    		}
            return true;
        } catch (XmlPullParserException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
		
		return false;		
	}
}
