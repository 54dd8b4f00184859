/*
 * Converts a plant's configuration to and from an archive XML document. serialize reads the plant,
 * its gateway, its devices grouped by type and its smart actions with their triggers and items
 * from PlantDataSource. It writes them as nested archive, obj and ist elements, stores an MD5 hex
 * of the XML in default shared preferences under the archive file name, and returns the XML. parse
 * streams an incoming document into a PlantHandler tag by tag; when the document ends, it reloads
 * the plant's smart action items and fills their who, where, what and dimension fields from their
 * OPEN frames. The plant-id constructor serves serialize, and the byte-array constructor serves
 * parse.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Xml;

import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.request.RequestParams;
import ixralin.btcommlib.frame.FrameParser;

import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.open.message.Request;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.DeviceType;
import com.weldatro.myhomeplay.utility.ItemType;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.DeviceCategory;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ArchiveXmlHandler {
	
	private Context context = null;
    /**
     * Holds the incoming document and is set only by the byte-array constructor, so parse works
     * only on an instance built that way.
     */
    private StringReader reader = null;
    /**
     * Empty until serialize gets as far as hashing, then the MD5 hex of the written XML.
     */
    private String result = "";
    /**
     * Drives every database lookup in serialize and stays -1 when the instance is built from
     * bytes.
     */
    private long plantId = -1;
    /**
     * Set only by the byte-array constructor; parse hands it to PlantHandler and uses its row id
     * to find the actions to update.
     */
    private MhpPlant plant = null;
    
    public ArchiveXmlHandler(Context context, long plantId) {
		this.context = context;
		this.plantId = plantId;
	}
	
	public ArchiveXmlHandler(byte[] source, Context mContext, MhpPlant plant) {
		this.context = mContext;
		this.plant = plant;
        // Decoded with the platform default charset; the anchored replacement can touch only the
        // first line, since . stops at line breaks.
        String temp = new String(source);
        temp = temp.replaceAll("^.*</?xml", "</?xml");
        this.reader = new StringReader(temp);
        Logger.debug("MhpXmlArchiveParser", temp);
    }
	
	/**
	 * Reloads every item of one smart action and rebuilds its routing fields from its open string
	 * before writing it back. An empty open sets only who: Light for a light or dimmer switch,
	 * Automation for any other found device. A string starting with "*#" is parsed as a dimension
	 * frame, and anything else as a command frame. Before parsing, "[where]" is replaced by the
	 * device address, so "*1*1*[where]##" on a device at address 12 becomes "*1*1*12##". Frames
	 * are parsed only when the device was found.
	 */
	private void updateActions(PlantDataSource database, MhpSmartAction action) {
		
		ArrayList<MhpSmartActionItem> items = database.findSmartActionItemsBySmartAction(action.get_idIncrement());
        for(MhpSmartActionItem item: items) {
        	
        	// Looked up by the item's uii within this plant only. The branches below use the device
        	// only when one was found.
        	MhpDevice device = database.findDeviceByUii(item.get_deviceUii(), plant.get_idincrement());
            
            if(item.get_open().isEmpty()) {
            	
            	if(device != null && (device.get_type().equals(DeviceType.Light_switch.toString()) || device.get_type().equals(DeviceType.Dimmer_switch.toString())))	{
            		
            		item.set_who(DeviceCategory.Light.toString());
            	} else if(device != null) {
            		
            		item.set_who(DeviceCategory.Automation.toString());
            	}
            	
            } else if(item.get_open().startsWith("*#")) {
            		
        		// The type is set to Dimension even without a device, so where, who and the
        		// dimension fields then keep their stored values.
        		item.set_openType(ItemType.Dimension.toString());
            	//get device info using request
        		if(device != null) {
        			
        			item.set_where(device.get_deviceAddr());
        			
	            	FrameParser parser = new FrameParser();
	            	try {
						RequestParams requestParams = parser.parseFrame(item.get_open().replace("[where]", device.get_deviceAddr()));
						FrameParser messageTransmitter = new FrameParser();
						EventStatusDimension open = new EventStatusDimension();	                    
						messageTransmitter.fillObject(requestParams, open);
						// fillObject fills open from the parsed frame, and who, dimension and value are
						// copied out of it afterwards.
						item.set_who(open.getWho());
						item.set_dimesion(open.getDimension());
						// Only the first dimension value is kept. An empty array throws
						// ArrayIndexOutOfBoundsException, which these catches don't handle, so it
						// reaches parse and makes it return false.
						item.set_dimValue(open.getDimValues()[0]);
	                    
					} catch (CommunicationException e) {
						// A failed parse is only printed, and the item is still saved below with
						// whatever fields were already set.
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
        		}
                
            } else {
                // A command frame is filled into a Request, which supplies what and who, while
                // where comes straight from the device address.
                item.set_openType(ItemType.Cmd.toString());
            	//get device info using request
                if(device != null)	{
                	
                	item.set_where(device.get_deviceAddr());
                	FrameParser parser = new FrameParser();
                	try {
						RequestParams requestParams = parser.parseFrame(item.get_open().replace("[where]", device.get_deviceAddr()));
						FrameParser messageTransmitter = new FrameParser();
						Request open = new Request();	                    
						messageTransmitter.fillObject(requestParams, open);
						item.set_what(open.getWhat());
						item.set_who(open.getWho());
						
					} catch (CommunicationException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
                }
            }
            
            // updateSmartActionItem returns a row count; zero is only logged, and the loop goes on
            // with the next item.
            if(database.updateSmartActionItem(item) > 0)	{
            	
            	Logger.info("MhpXmlArchiveParser", "Item Update");
            } else {
            	
            	Logger.info("MhpXmlArchiveParser", "Item not Update");
            }
        }
	}
	
    public String getResult() {
        return result;
    }
	
	/**
	 * Returns true only when the whole document was read and the action items were updated. Any
	 * exception from the parser, PlantHandler or the database is printed and gives false. A tag
	 * whose plant_id attribute differs from the expected plant id ends parsing at once with false,
	 * before the handler sees that tag.
	 */
	public boolean parse() {
		try{
            //Object that parses the XML... the real parsing object of the class...
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setNamespaceAware(true);
            XmlPullParser parser = xmlFactoryObject.newPullParser();
            parser.setInput(reader);
            int event = parser.getEventType();
            PlantHandler plantHandler = null;
            while (event != XmlPullParser.END_DOCUMENT) {
            	if (event == XmlPullParser.START_DOCUMENT) {
            		// After setInput the first event is START_DOCUMENT, so the handler exists
            		// before any tag arrives.
            		plantHandler = new PlantHandler(context, plant);
                } else if (event == XmlPullParser.START_TAG) {
                    // With namespace awareness on, keys are local attribute names; a repeated name
                    // keeps its last value.
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int i = 0; i < parser.getAttributeCount(); i++){
                        map.put(parser.getAttributeName(i).toString(), parser.getAttributeValue(i));
                    }
                    
                    //if plant ids dont match then exit immediately
                    String plantId = map.get("plant_id");
                    if(plantId != null) {
                        if(!plantId.equals(this.plant!=null ? this.plant.get_plantID():this.plantId)) {
                            return false;
                        }
                    }
                    plantHandler.onStartTag(parser.getName(), map);
                } else if(event == XmlPullParser.END_TAG) {
                	plantHandler.onEndTag(parser.getName());
                }
                // Testing right after next() runs the database pass exactly once, after the
                // handler has seen every tag and just before the loop ends.
                event = parser.next();
                
                if(event == XmlPullParser.END_DOCUMENT) {
                	
                	PlantDataSource database = new PlantDataSource(context);
                    database.openDatabase();
                    try {
                	//get all actions for this plant id and update data
                    ArrayList<MhpSmartAction> actions = database.findSmartActionsByPlant(plant.get_idincrement());
                    for (MhpSmartAction action: actions) {
                        
                        updateActions(database, action);
                    }
                    } finally {
                    // The finally closes the database even when an update throws, and the
                    // exception then reaches the outer catches.
                    database.closeDatabase();
                    }
                }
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
	
	/**
	 * Builds the archive XML for plantId and returns it. The archive element carries name,
	 * plant_id and gateway_id. It contains one obj per device type, each with an ist per device,
	 * then a single obj with an ist per smart action. On any exception the method logs, closes the
	 * database and returns what was written so far; result and the stored hash are not updated if
	 * the failure comes before hashing.
	 */
	public String serialize()	{
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		PlantDataSource database = new PlantDataSource(context);
		database.openDatabase();
		try {
			
			MhpPlant plant = database.findPlantByIdIncrement(plantId);
			MhpGateway gateway = database.findGatewayByIdIncrement(plant.getGatewayIdIncrement());
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", null);
			serializer.startTag(null, "archive");
			//plant attributes
			serializer.attribute(null, "name", plant.get_name() + "");
			serializer.attribute(null, "plant_id", plant.get_plantID() + "");
			//gateway attribute
			serializer.attribute(null, "gateway_id", gateway.get_gatewayID() + "");
			//List all devices with name and uii..
			ArrayList<MhpDevice> typeList = database.findDeviceTypesByPlant(plantId);
			for (MhpDevice type: typeList) {
				ArrayList<MhpDevice> devList = database.findDevicesByPlantAndType(plantId, type.get_type());
				//device attributes
				if(devList != null && devList.size() > 0) {
					serializer.startTag(null, "obj");
					serializer.attribute(null, "cid", devList.get(0).get_cid() + "");
					serializer.attribute(null, "id", devList.get(0).get_id());
					//which device
					serializer.attribute(null, "descr", type.get_type());
					// The obj's where stays empty; each device's address goes on its own ist.
					serializer.attribute(null, "where", "");
					for (MhpDevice device: devList) {
						serializer.startTag(null, "ist");
						//uii of device
	                	serializer.attribute(null, "uii", device.get_uii() + "");
	                	//device description
	                	serializer.attribute(null, "descr", device.get_description());
	                	//device address
	                	serializer.attribute(null, "where", device.get_deviceAddr());
						serializer.endTag(null, "ist");
					}
					
					serializer.endTag(null, "obj");
				}
				
			}
			
			// All smart actions share one obj whose cid, id and descr come from the first action
			// only.
			ArrayList<MhpSmartAction> actions = database.findSmartActionsByPlant(plantId);
			if(actions.size() > 0) {
				
				if(actions.get(0) != null) {
					serializer.startTag(null, "obj");
					serializer.attribute(null, "cid", actions.get(0).get_cid() + "");
					serializer.attribute(null, "id", actions.get(0).get_id());
					//which smart action type
					serializer.attribute(null, "descr", actions.get(0).get_type());
				}
				
				for(MhpSmartAction action: actions) {
					
					ArrayList<MhpTrigger> triggers = database.findTriggersBySmartAction(action.get_idIncrement());
					 //uii of smart action
					serializer.startTag(null, "ist");
                	serializer.attribute(null, "uii", action.get_uii() + "");
                    serializer.attribute(null, "descr", action.get_name());
                    serializer.startTag(null, "mhp_scenario");
                    serializer.attribute(null, "num", action.get_mhpScenario() + "");
                    // Only the first trigger is written. A dateTime action gets a timer trigger
                    // with hour, minute and a flag per day, with repeat always "1". A termo action
                    // gets a device trigger with operand GT or LT, chosen by is_higerThan, and a
                    // motion action gets one with EQ. Any other type writes no trigger.
                    if(triggers.size() > 0)	{
                    	
                    	if(action.get_type().equals(ActionCategory.dateTime.toString())) {
                    		
                    		//time attributes..
                    		serializer.startTag(null, "timer_trigger");
                    		serializer.startTag(null, "time");
                    		serializer.attribute(null, "hours", triggers.get(0).getHours() + "");
                            serializer.attribute(null, "minute", triggers.get(0).getMinutes() + "");
                            serializer.endTag(null, "time");
                            //days attributes..
                            serializer.startTag(null, "days");
                            serializer.attribute(null, "mon", triggers.get(0).is_monSelected() + "");
                            serializer.attribute(null, "tue", triggers.get(0).is_tueSelected() + "");
                            serializer.attribute(null, "wed", triggers.get(0).is_wenSelected() + "");
                            serializer.attribute(null, "thu", triggers.get(0).is_thuSelected() + "");
                            serializer.attribute(null, "fri", triggers.get(0).is_friSelected() + "");
                            serializer.attribute(null, "sat", triggers.get(0).is_satSelected() + "");
                            serializer.attribute(null, "sun", triggers.get(0).is_sunSelected() + "");
                            serializer.attribute(null, "repeat", "1");
                            serializer.endTag(null, "days");
                            serializer.endTag(null, "timer_trigger");
                    	} else if(action.get_type().equals(ActionCategory.motionDetection.toString()) || action.get_type().equals(ActionCategory.termo.toString()))	{
                    		
                    		serializer.startTag(null, "device_trigger");
                    		serializer.startTag(null, "device");
                    		if(action.get_type().equals(ActionCategory.termo.toString()))	{
                    			
                    			serializer.attribute(null, "operand", triggers.get(0).is_higerThan() ? "GT" : "LT");
                    		} else {
                    			
                    			serializer.attribute(null, "operand", "EQ");
                    		}
                    		serializer.attribute(null, "uii", triggers.get(0).get_deviceTrigger() + "");
                    		serializer.attribute(null, "descr", triggers.get(0).get_type());
                    		serializer.attribute(null, "open", triggers.get(0).get_openFrame());
                    		serializer.endTag(null, "device");
                    		serializer.endTag(null, "device_trigger");
                    	}
                    }
                    
                    // Items carry only uii, description and the raw open frame, which are the
                    // inputs updateActions uses to rebuild the derived fields on import.
                    ArrayList<MhpSmartActionItem> items = database.findSmartActionItemsBySmartAction(action.get_idIncrement());
                    if(items.size() > 0) {
                    	
	                    serializer.startTag(null, "actions");
	                    for (MhpSmartActionItem item: items) {
	                    	
		                    serializer.startTag(null, "action");
		                    serializer.startTag(null, "device");
		                    serializer.attribute(null, "uii", item.get_deviceUii() + "");
		                    serializer.attribute(null, "descr", item.get_description());
		                    serializer.attribute(null, "open", item.get_open());
		                    serializer.endTag(null, "device");
		                    serializer.endTag(null, "action");
	                    }
	                    serializer.endTag(null, "actions");
                    }

                    serializer.endTag(null, "mhp_scenario");
                    
                    serializer.endTag(null, "ist");
                
                }
				
				serializer.endTag(null, "obj");
			}
			
			// Closed before the closing tags, because nothing more is read from the database after
			// this point.
			database.closeDatabase();
			serializer.endTag(null, "archive");
			serializer.endDocument();
			serializer.flush();
	        Logger.debug("MhpXmlArchiveParser", "xml: " + serializer.toString());
	        // The digest covers the exact XML text using the platform default charset, so any
	        // change in a written value changes the stored hash.
	        result = MhpUtilities.md5Hex(writer.toString().getBytes());
	        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(MhpUtilities.archiveFileName, result).apply();
		} catch (Exception e) {
			Logger.error("Exception", "error occurred while creating xml file");
			if(database!=null)	{
				
				database.closeDatabase();
			}
		}
	
		return writer.toString();
	}
}
