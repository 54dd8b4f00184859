package com.weldatro.myhomeplay.open.mapper;

import ixralin.btcommlib.codec.DecodeContext;
import ixralin.btcommlib.codec.EncodeContext;
import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.utility.DeviceCategory;

import java.util.HashMap;

/**
 * Translates between DeviceCategory names and codes for the seven categories registered in the
 * constructor.
 */
public class MhpWhoMapper {

  private static final String TAG = "MhpWhoMapper";
  /**
   * _toLowOpenWho maps name to code and _toHighUiiInstance maps code to name, so each put pair
   * must stay together. If two categories share a code, the later name wins.
   */
  private HashMap<String, String> _toLowOpenWho = new HashMap<>();
  private HashMap<String, String> _toHighUiiInstance = new HashMap<>();
  
  public MhpWhoMapper() {
    this._toLowOpenWho.put(DeviceCategory.Light.toString(), DeviceCategory.Light.getValue().toString());
    this._toHighUiiInstance.put(DeviceCategory.Light.getValue().toString(), DeviceCategory.Light.toString());
    this._toLowOpenWho.put(DeviceCategory.Automation.toString(), DeviceCategory.Automation.getValue().toString());
    this._toHighUiiInstance.put(DeviceCategory.Automation.getValue().toString(), DeviceCategory.Automation.toString());
    this._toLowOpenWho.put(DeviceCategory.Management.toString(), DeviceCategory.Management.getValue().toString());
    this._toHighUiiInstance.put(DeviceCategory.Management.getValue().toString(), DeviceCategory.Management.toString());
    this._toLowOpenWho.put(DeviceCategory.Scenario.toString(), DeviceCategory.Scenario.getValue().toString());
    this._toHighUiiInstance.put(DeviceCategory.Scenario.getValue().toString(), DeviceCategory.Scenario.toString());
    this._toLowOpenWho.put(DeviceCategory.Termo.toString(), DeviceCategory.Termo.getValue().toString());
    this._toHighUiiInstance.put(DeviceCategory.Termo.getValue().toString(), DeviceCategory.Termo.toString());
    this._toLowOpenWho.put(DeviceCategory.CenPlus.toString(), DeviceCategory.CenPlus.getValue().toString());
    this._toHighUiiInstance.put(DeviceCategory.CenPlus.getValue().toString(), DeviceCategory.CenPlus.toString());
    this._toLowOpenWho.put(DeviceCategory.Upgrade.toString(), DeviceCategory.Upgrade.getValue().toString());
    this._toHighUiiInstance.put(DeviceCategory.Upgrade.getValue().toString(), DeviceCategory.Upgrade.toString());
  }
  
  /**
   * Get the high-level device category name corresponding to a low-level who code.
   * 
   * @param who The low-level who code
   * @param context Current context for the parsing
   * @return The high-level device category name
   * @throws CommunicationException In case there is no name corresponding to the who code
   */
  public String getValueToHighLevel(final String who, final DecodeContext context) throws CommunicationException {

    // Any code not registered in the constructor, null included, makes decoding throw.
    if (!this._toHighUiiInstance.containsKey(who))
      throw new CommunicationException("Who not find");
    Logger.d(TAG, "rtnMsgAddr: "+this._toHighUiiInstance.get(who));
    return this._toHighUiiInstance.get(who);
  }

  /**
   * Get the low-level who code corresponding to a device category name
   * 
   * @param key The high-level device category name
   * @param context Current context for the encoding
   * @return The low-level who code
   * @throws CommunicationException if the id is not found
   */
  public String getValueToLowLevel(final String key, final EncodeContext context) throws CommunicationException {
    Logger.d(TAG, "key: "+key);
    // Encoding accepts only the seven registered names and throws for anything else.
    if (this._toLowOpenWho.containsKey(key)) {
      Logger.d(TAG, "rtnMsgAddr: "+this._toLowOpenWho.get(key));      
      return this._toLowOpenWho.get(key);
    }
    throw new CommunicationException("Who not find");
  }
  
  
  


}
