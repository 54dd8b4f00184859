package com.weldatro.myhomeplay.open.mapper;

import ixralin.btcommlib.codec.DecodeContext;
import ixralin.btcommlib.codec.EncodeContext;
import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.frame.FrameElement;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.LightCommand;

import java.util.HashMap;

/**
 * Mapper between the what in higher layers and the what in which it's coded in lower layers. 
 *
 */

public class MhpWhatMapper {
  private static final String TAG = "MhpWhatMapper";

  /**
   * Light, automation, management, CenPlus and upgrade each get a name-to-code map and its
   * inverse. Scenario and Termo have none.
   */
  private HashMap<String, String> _toLowLevel_Light = new HashMap<String, String>();
  private HashMap<String, String> _toHighLevel_Light = new HashMap<String, String>();
  private HashMap<String, String> _toLowLevel_Automation = new HashMap<String, String>();
  private HashMap<String, String> _toHighLevel_Automation = new HashMap<String, String>();
  private HashMap<String, String> _toLowLevel_Management = new HashMap<String, String>();
  private HashMap<String, String> _toHighLevel_Management = new HashMap<String, String>();
  private HashMap<String, String> _toLowLevel_CenPlus = new HashMap<String, String>();
  private HashMap<String, String> _toHighLevel_CenPlus = new HashMap<String, String>();
  private HashMap<String, String> _toLowLevel_Upgrade = new HashMap<String, String>();
  private HashMap<String, String> _toHighLevel_Upgrade = new HashMap<String, String>();
	

  /**
   * Constructor of the what mapper object
   * 
   * 
   */
  public MhpWhatMapper() {
    //maps for the light
    for (int i = LightCommand.LightStart.ordinal() + 1; i < LightCommand.LightEnd.ordinal(); i++) {
      // Only constants strictly between LightStart and LightEnd are mapped, so reordering
      // LightCommand changes the table. A duplicated code keeps the later name in the inverse map.
      this._toLowLevel_Light.put(LightCommand.values()[i].toString(), LightCommand.values()[i].getValue().toString());
      this._toHighLevel_Light.put(LightCommand.values()[i].getValue().toString(), LightCommand.values()[i].toString());
    }
    //maps for the automation
    for (int i = LightCommand.AutoStart.ordinal() + 1; i < LightCommand.AutoEnd.ordinal(); i++) {
      this._toLowLevel_Automation.put(LightCommand.values()[i].toString(), LightCommand.values()[i].getValue().toString());
      this._toHighLevel_Automation.put(LightCommand.values()[i].getValue().toString(), LightCommand.values()[i].toString());
    }
    //maps for the management
    for (int i = LightCommand.ManagementStart.ordinal() + 1; i < LightCommand.ManagementEnd.ordinal(); i++) {
      this._toLowLevel_Management.put(LightCommand.values()[i].toString(), LightCommand.values()[i].getValue().toString());
      this._toHighLevel_Management.put(LightCommand.values()[i].getValue().toString(), LightCommand.values()[i].toString());
    }
    
    // The same marker-range rule applies to CenPlus and to upgrade below.
    for (int i = LightCommand.CenPlusStart.ordinal() + 1; i < LightCommand.CenPlusEnd.ordinal(); i++) {
      this._toLowLevel_CenPlus.put(LightCommand.values()[i].toString(), LightCommand.values()[i].getValue().toString());
      this._toHighLevel_CenPlus.put(LightCommand.values()[i].getValue().toString(), LightCommand.values()[i].toString());
    }
    
    for (int i = LightCommand.UpgradeStart.ordinal() + 1; i < LightCommand.UpgradeEnd.ordinal(); i++) {
        this._toLowLevel_Upgrade.put(LightCommand.values()[i].toString(), LightCommand.values()[i].getValue().toString());
        this._toHighLevel_Upgrade.put(LightCommand.values()[i].getValue().toString(), LightCommand.values()[i].toString());
      }


  }

  /**
   * Converts a what from low level to high level.
   * 
   * @param valStr the "what" value to be converted to high level (from low level)
   * @param context Current context for the parsing
   * @return the string to be used in higher layers corresponding to the parameter, or null if the who is not handled or
   *         the value is not mapped
   * @throws CommunicationException declared for the mapper contract
   */
  public String getValueToHighLevel(final String valStr, final DecodeContext context) throws CommunicationException {
    Logger.d(TAG, "------> WHAT value: "+valStr);
    // the acknowledgement prefix is stripped before the lookup
    String key = valStr.replace(LightCommand.ackWhat.getValue().toString()+ "#", "");
    Logger.d(TAG, "------> WHAT value: "+key+", controll string: "+LightCommand.ackWhat.getValue().toString()+ "#");
    // Every occurrence of the ack prefix was removed from the key, not only a leading one. The who
    // is matched against the category code, not the name.
    if (context.get(FrameElement.Who).equals(DeviceCategory.Light.getValue().toString()))
      return this._toHighLevel_Light.get(key);
    else if (context.get(FrameElement.Who).equals(DeviceCategory.Automation.getValue().toString()))
      return this._toHighLevel_Automation.get(key);
    else if (context.get(FrameElement.Who).equals(DeviceCategory.Management.getValue().toString()))
      return this._toHighLevel_Management.get(key);
    else if (context.get(FrameElement.Who).equals(DeviceCategory.CenPlus.getValue().toString()))
      return this._toHighLevel_CenPlus.get(key);
    else if (context.get(FrameElement.Who).equals(DeviceCategory.Upgrade.getValue().toString()))
        return this._toHighLevel_Upgrade.get(key);

    // Unknown categories, including Termo and scenario, give null rather than an exception, and so
    // do unmapped codes.
    return null;
  }

  /**
   * @param valStr the high-level "what" value
   * @param context Current context for the encoding
   * @return The associated what code
   * @throws CommunicationException if the id is not found
   */
  public String getValueToLowLevel(final String valStr, final EncodeContext context) throws CommunicationException {
    // Encode matches the who against the category name, unlike decode, which uses the code.
    if (context.get(FrameElement.Who).equals(DeviceCategory.Light.toString())) {
      // Only light throws "What not find". The other categories fall through to "WHO not find"
      // below, even when the who matched.
      if (this._toLowLevel_Light.containsKey(valStr))
        return this._toLowLevel_Light.get(valStr);
      else
        throw new CommunicationException("What not find");
    } else if (context.get(FrameElement.Who).equals(DeviceCategory.Automation.toString())) {
      if (this._toLowLevel_Automation.containsKey(valStr))
        return this._toLowLevel_Automation.get(valStr);
    } else if (context.get(FrameElement.Who).equals(DeviceCategory.Management.toString())) {
      if (this._toLowLevel_Management.containsKey(valStr))
        return this._toLowLevel_Management.get(valStr);
    } else if (context.get(FrameElement.Who).equals(DeviceCategory.Scenario.toString())) {
      // Scenario values are sent unchanged, with no lookup.
      return valStr;
    } else if (context.get(FrameElement.Who).equals(DeviceCategory.CenPlus.toString())) {
      if (this._toLowLevel_CenPlus.containsKey(valStr))
        return this._toLowLevel_CenPlus.get(valStr);
    }else if (context.get(FrameElement.Who).equals(DeviceCategory.Upgrade.toString())) {
        if (this._toLowLevel_Upgrade.containsKey(valStr))
          return this._toLowLevel_Upgrade.get(valStr);
      } 
    
    throw new CommunicationException("WHO not find");
  }


}
