/*
 * Converts a plant's layout to and from layout XML. serialize writes one container for the plant,
 * with a fixed id and description plus the plant's icon and color, holding an ist for each device
 * and then for each smart action. Each ist links by uii to its item and carries that item's icon
 * and color. The MD5 hex of the XML goes into result and into shared preferences under the layout
 * file name. parse streams an incoming document and passes every start and end tag, with its
 * attributes, to a ContainerHandler built for the plant.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Xml;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class LayoutXmlHandler {
	
	private Context context = null;
    /**
     * Set only by the byte-array constructor, so parse needs an instance built that way.
     */
    private StringReader reader = null;
    private String result = "";
    private MhpPlant plant = null;
    /**
     * Used by serialize for every lookup; stays -1 when the instance is built from bytes.
     */
    private long plantId = -1;
    
	public LayoutXmlHandler(Context context, long plantId) {
		this.context = context;
		this.plantId = plantId;
	}
    
	public LayoutXmlHandler(byte[] source, Context mContext, MhpPlant plant) {
		this.context = mContext;
		this.plant = plant;
        String temp = new String(source);
        // Decoded with the platform default charset; the anchored replacement can touch only the
        // first line.
        temp = temp.replaceAll("^.*</?xml", "</?xml");
        this.reader = new StringReader(temp);
        Logger.debug("MhpXmlLayoutParser", temp);
    }
	
	public String getResult() {
        return result;
    }
	
	/**
	 * Returns true when the document was read to its end; any exception from the parser or from
	 * ContainerHandler is printed and gives false. Unlike the archive import, this method does no
	 * plant_id check and no database pass.
	 */
	public boolean parse() {
		try{
			//Object that parses the XML... the real parsing object of the class...
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setNamespaceAware(true);
            XmlPullParser parser = xmlFactoryObject.newPullParser();
            parser.setInput(reader);
            int event = parser.getEventType();
            ContainerHandler containerHandler = null;
            while (event != XmlPullParser.END_DOCUMENT) {
            	
                if (event == XmlPullParser.START_DOCUMENT) {
                	
                	// The first event after setInput is START_DOCUMENT, so the handler is created
                	// before any tag is forwarded.
                	containerHandler = new ContainerHandler(context, plant);
                } else if(event == XmlPullParser.START_TAG) {
                    
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int i = 0; i < parser.getAttributeCount(); i++){
                        map.put(parser.getAttributeName(i).toString(), parser.getAttributeValue(i));
                    }
                    containerHandler.onStartTag(parser.getName(), map);
                } else if (event == XmlPullParser.END_TAG) {
                	
                    containerHandler.onEndTag(parser.getName());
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
	
	public String serialize()	{
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		PlantDataSource database = new PlantDataSource(context);
		database.openDatabase();
		try {
			
			MhpPlant plant = database.findPlantByIdIncrement(plantId);
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", null);
			serializer.startTag(null, "layout");
			//container attributes
			serializer.startTag(null, "container");
			serializer.attribute(null, "id", "100000");
			serializer.attribute(null, "descr", "zigbee layout");
			serializer.attribute(null, "img", plant.get_icon());
			serializer.attribute(null, "color", plant.get_iconColor());
			// Numbers the ist elements 1, 2, 3 and so on across devices and then actions,
			// separately from each linked item's own uii; with 3 devices and 2 actions, the
			// devices get 1 to 3 and the actions 4 and 5.
			int uii = 1;
			//List all devices with uii, icon and color..
			ArrayList<MhpDevice> devices = database.findDevicesByPlant(plantId);
			for (MhpDevice device: devices) {
				
				serializer.startTag(null, "ist");
				serializer.attribute(null, "uii", uii + "");
				serializer.startTag(null, "link");
				serializer.attribute(null, "uii", device.get_uii() + "");
				serializer.attribute(null, "img", device.get_icon());
				serializer.attribute(null, "color", device.get_iconColor());
				serializer.endTag(null, "link");
				serializer.endTag(null, "ist");
				uii = uii + 1;
			}
			
			//List all scenarios with uii, icon and color..
			ArrayList<MhpSmartAction> actions = database.findSmartActionsByPlant(plantId);
			for (MhpSmartAction action: actions) {
				
				serializer.startTag(null, "ist");
				serializer.attribute(null, "uii", uii + "");
				serializer.startTag(null, "link");
				serializer.attribute(null, "uii", action.get_uii() + "");
				serializer.attribute(null, "img", action.get_icon());
				serializer.attribute(null, "color", action.get_iconColor());
				serializer.endTag(null, "link");
				serializer.endTag(null, "ist");
				uii = uii + 1;
			}
			
			serializer.endTag(null, "container");
			serializer.endTag(null, "layout");
			serializer.endDocument();
			serializer.flush();
			// The hash and the preference are written only when every earlier step succeeded; on
			// failure the catch closes the database and the partial XML is still returned.
			result = MhpUtilities.md5Hex(writer.toString().getBytes());
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString(MhpUtilities.layoutFileName, result).apply();
			database.closeDatabase();
		} catch (Exception e) {
			Logger.error("Exception", "error occurred while creating xml file");
			if(database!=null)	{
				
				database.closeDatabase();
			}
		}
	
		return writer.toString();
	}
}
