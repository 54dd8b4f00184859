/*
 * Turns one device element of a scenario archive into data on a trigger, an action item or the
 * smart action. onStartTag stores the uii, description, open frame and operand attributes, and
 * onEndTag then uses them. A frame without the [where] placeholder only sets the item's device
 * uii. A frame with it looks the device up by uii in the plant database, substitutes the device
 * address and parses the frame with FrameParser. When an action item is given, the parsed who,
 * what or dimension values fill it; when it is null, as DeviceTriggerHandler passes it, the parsed
 * frame sets the type of the smart action and trigger instead.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;

import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.request.RequestParams;
import ixralin.btcommlib.frame.FrameParser;

import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.open.message.Request;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.ItemType;
import com.weldatro.myhomeplay.utility.JsonKey;
import com.weldatro.myhomeplay.utility.LightCommand;

import java.util.HashMap;

/**
 * The Class DeviceActionHandler.
 */
public class DeviceActionHandler extends XmlTagHandler {
	
	/** The state. */
	private JsonKey state = JsonKey.NONE;
	
	// new vars
	/** The smart action. */
	private MhpSmartAction smartAction = null;
	
	/** The trigger. */
	private MhpTrigger trigger = null;
	
	/** The action item. */
	private MhpSmartActionItem actionItem = null;
	
	/** The plant. */
	private MhpPlant plant = null;

	// vars
	/** The device uii. */
	private long deviceUii = -1;

	/** The description. */
	private String description = "";
	
	/** The open. */
	private String open = "";
	
	/** The operand. */
	private String operand = "";
	
	/**
	 * Instantiates a new device action handler.
	 *
	 * @param context the context
	 * @param smartAction the smart action
	 * @param trigger the trigger
	 * @param actionItem the action item
	 * @param plant the plant
	 */
	public DeviceActionHandler(Context context, MhpSmartAction smartAction, MhpTrigger trigger, MhpSmartActionItem actionItem, MhpPlant plant) {
		// The smart action, trigger and item are written in place, so the caller reads the results
		// from these same objects after onEndTag.
		super(context);
		this.smartAction = smartAction;
		this.trigger = trigger;
		this.actionItem = actionItem;
		this.plant = plant;
	}

	/* (non-Javadoc)
	 * @see com.weldatro.myhomeplay.archive.XmlTagHandler#onEndTag(java.lang.String)
	 */
	@Override
	public void onEndTag(String tag) {

		// Only frames holding the [where] placeholder need the device lookup and parsing below;
		// otherwise the frame string itself is not copied to the item.
		if(!this.open.contains("[where]")){
			// when the open fields doesn't need to be translated, device uii is not necessary
			if(this.actionItem != null)
				this.actionItem.set_deviceUii(this.deviceUii);
		}
		else{
			// get device address by uii
			PlantDataSource plantDs = new PlantDataSource(this.getContext());
			// The database is opened only around this lookup and is closed again before any
			// parsing; the device null checks below cover a lookup that finds nothing.
			plantDs.openDatabase();
			Logger.d("MhpArchiveDevice", "Uii: " + this.deviceUii + ", plantID: " + this.plant.get_idincrement());
			MhpDevice device = plantDs.findDeviceByUii(this.deviceUii, this.plant.get_idincrement());
			plantDs.closeDatabase();

			// set the trigger
			if(this.trigger != null){
				// The trigger keeps the raw frame with its placeholder, not the substituted one.
				this.trigger.set_deviceTrigger(this.deviceUii);
				this.trigger.set_openFrame(this.open);
				// GT sets the higher-than flag to true and LT sets it to false; any other operand,
				// including the empty default, leaves the flag unchanged.
				if(this.operand != null && this.operand.equals("GT"))
					this.trigger.set_higerThan(true);
				else if(this.operand != null && this.operand.equals("LT"))
					this.trigger.set_higerThan(false);
			}

			// set the action
			if(this.actionItem != null){		
				this.actionItem.set_deviceUii(this.deviceUii);
				this.actionItem.set_description(this.description);
				this.actionItem.set_open(this.open);

				// Frames starting with *# are parsed into an EventStatusDimension as dimension
				// frames; all others are parsed into a Request as commands.
				if(this.open.startsWith("*#")){
					// Dimension command				
					this.actionItem.set_openType(ItemType.Dimension.toString());
					// Without a matching device, the item keeps only its uii, description, frame
					// and type, with no address or parsed fields.
					if(device != null){
						this.actionItem.set_where(device.get_deviceAddr());
					
						FrameParser mp = new FrameParser();
						RequestParams rp;

						try {
							// The device's address replaces [where] before parsing; for example,
							// with address 21 the placeholder becomes 21.
							rp = mp.parseFrame(this.open.replace("[where]", device.get_deviceAddr()));

							FrameParser cp = new FrameParser();
							EventStatusDimension dim = new EventStatusDimension();
							cp.fillObject(rp,  dim);

							this.actionItem.set_who(dim.getWho());
							this.actionItem.set_dimesion(dim.getDimension());
						
							String[] values = dim.getDimValues();
							// Only the first dimension value is stored; an exception in the parse
							// leaves who, dimension and value unset, because the catches only
							// print the stack trace.
							this.actionItem.set_dimValue(values[0]);
							
						} catch (CommunicationException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}
				else{

					// Standard command
					this.actionItem.set_openType(ItemType.Cmd.toString());
					if(device != null){
						this.actionItem.set_where(device.get_deviceAddr());


						FrameParser mp = new FrameParser();
						RequestParams rp;

						try {
							// This parses the frame the same way as the dimension case, but copies
							// the command's what and who instead of dimension values.
							rp = mp.parseFrame(this.open.replace("[where]", device.get_deviceAddr()));

							FrameParser cp = new FrameParser();
							Request req = new Request();
							cp.fillObject(rp,  req);

							this.actionItem.set_what(req.getWhat());
							this.actionItem.set_who(req.getWho());

						} catch (CommunicationException e) {
							e.printStackTrace();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				}
			}
			else{
				// set smart action type
				FrameParser mp = new FrameParser();
				RequestParams rp;
				// This branch runs when no action item is given, and it derives the smart action
				// type from the frame.
				try {
					// without a known device a placeholder address is used
					if(device != null)
						rp = mp.parseFrame(this.open.replace("[where]", device.get_deviceAddr()));
					else
						rp = mp.parseFrame(this.open.replace("[where]", "11"));

					FrameParser cp = new FrameParser();

					if(this.open.startsWith("*#")){
						EventStatusDimension dim = new EventStatusDimension();
						cp.fillObject(rp,  dim);	
						
						// Only a who equal to the Termo category sets the type to termo; other
						// dimension frames leave both types unchanged.
						if(dim.getWho().equals(DeviceCategory.Termo.toString())){
							this.smartAction.set_type(ActionCategory.termo.toString());
							this.trigger.set_type(ActionCategory.termo.toString());

							// threshold is read from the first dimension value
							if(dim.getDimValues().length > 0){
								String[] values = dim.getDimValues();
								
								// Characters 1 and 2 of the first value become the threshold; for
								// example, a value 0215 gives the substring 21 and a threshold of
								// 21.
								String value = values[0].substring(1, 3);
								
								int threshold = Integer.valueOf(value);
								this.trigger.set_threshold(threshold);
							}
							else
								Logger.error("MhpArchiveDevice","Threshold not found");

						}							
					}
					else{
						Request req = new Request();
						cp.fillObject(rp,  req);


						// A command whose what is the detectedMovement light command marks both
						// the smart action and the trigger as motionDetection; any other command
						// leaves the types unchanged.
						if(req.getWhat().equals(LightCommand.detectedMovement.toString())){
							this.smartAction.set_type(ActionCategory.motionDetection.toString());
							this.trigger.set_type(ActionCategory.motionDetection.toString());
						}
					}


				} catch (CommunicationException e) {
					// an unparsable frame leaves the type unchanged
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.weldatro.myhomeplay.archive.XmlTagHandler#onStartTag(java.lang.String, java.util.HashMap)
	 */
	@Override
	public void onStartTag(String tag, HashMap<String, String> attributes) {
		// attributes
		if(this.state == JsonKey.NONE){
			// state is never changed in this class, so attributes are read from every forwarded
			// start tag, and a later tag carrying the same attribute overwrites the earlier value;
			// a uii that is not a long makes Long.parseLong throw NumberFormatException.
			if(attributes.containsKey(JsonKey.uii.toString()))
				this.deviceUii = Long.parseLong(attributes.get(JsonKey.uii.toString()));
			
			if(attributes.containsKey(JsonKey.descr.toString()))
				this.description = attributes.get(JsonKey.descr.toString());
			
			if(attributes.containsKey(JsonKey.open.toString()))
				this.open = attributes.get(JsonKey.open.toString());
			
			if(attributes.containsKey(JsonKey.operand.toString()))
				this.operand = attributes.get(JsonKey.operand.toString());
		}
	}

}
