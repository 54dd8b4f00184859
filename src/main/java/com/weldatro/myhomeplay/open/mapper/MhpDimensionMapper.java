package com.weldatro.myhomeplay.open.mapper;

import ixralin.btcommlib.codec.DecodeContext;
import ixralin.btcommlib.codec.EncodeContext;
import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.frame.FrameElement;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;

import java.util.HashMap;

/**
 * Mapper between the dimension in higher layers and the dimension in which it's coded in lower layers.
 *
 */
public class MhpDimensionMapper {
  private static final String TAG = "MhpDimensionMapper";
  /**
   * Each category keeps a name-to-code map and its inverse. If two constants in one range share a
   * code, the later name wins in the inverse map.
   */
  private HashMap<String, String> _toLowLevel_Auto = new HashMap<String, String>();
  private HashMap<String, String> _toHighLevel_Auto = new HashMap<String, String>();
  private HashMap<String, String> _toLowLevel_Management = new HashMap<String, String>();
  private HashMap<String, String> _toHighLevel_Management = new HashMap<String, String>();
  private HashMap<String, String> _toLowLevel_Termo = new HashMap<String, String>();
  private HashMap<String, String> _toHighLevel_Termo = new HashMap<String, String>();
  private HashMap<String, String> _toLowLevel_Upgrade = new HashMap<String, String>();
  private HashMap<String, String> _toHighLevel_Upgrade = new HashMap<String, String>();


  /**
   * Constructor of the dimension mapper object
   * 
   */
  public MhpDimensionMapper() {
    //init maps for automation
    for (int i = CommandCode.AutoStart.ordinal() + 1; i < CommandCode.AutoEnd.ordinal(); i++) {
      // Only constants strictly between the AutoStart and AutoEnd markers are mapped, so
      // reordering CommandCode changes these tables.
      this._toLowLevel_Auto.put(CommandCode.values()[i].toString(), CommandCode.values()[i].getValue().toString());
      this._toHighLevel_Auto.put(CommandCode.values()[i].getValue().toString(), CommandCode.values()[i].toString());
    }
    //init maps for management
    for (int i = CommandCode.ManagementStart.ordinal() + 1; i < CommandCode.ManagementEnd.ordinal(); i++) {
      this._toLowLevel_Management.put(CommandCode.values()[i].toString(), CommandCode.values()[i].getValue().toString());
      this._toHighLevel_Management.put(CommandCode.values()[i].getValue().toString(), CommandCode.values()[i].toString());
    }
    //init maps for termo
    for (int i = CommandCode.TermoStart.ordinal() + 1; i < CommandCode.TermoEnd.ordinal(); i++) {
      this._toLowLevel_Termo.put(CommandCode.values()[i].toString(), CommandCode.values()[i].getValue().toString());
      this._toHighLevel_Termo.put(CommandCode.values()[i].getValue().toString(), CommandCode.values()[i].toString());
    }
      
    // The same marker-range rule applies to the upgrade commands.
    for (int i = CommandCode.UpgradeStart.ordinal() + 1; i < CommandCode.UpgradeEnd.ordinal(); i++) {
        this._toLowLevel_Upgrade.put(CommandCode.values()[i].toString(), CommandCode.values()[i].getValue().toString());
        this._toHighLevel_Upgrade.put(CommandCode.values()[i].getValue().toString(), CommandCode.values()[i].toString());
      }
    
    
  }

  /**
   * Converts a dimension from low level to high level.
   * 
   * @param valStr the value to be converted to high level (from low level)
   * @param context Current context for the parsing
   * @return the high-level dimension name, followed by its values separated by spaces
   * @throws CommunicationException if the id is not found
   */
  public String getValueToHighLevel(final String valStr, final DecodeContext context) throws CommunicationException {
    
    // valStr must be non-empty, because this log line and the prefix check both read its first
    // character.
    Logger.log(TAG,"KEY: " + valStr + " substring: " + valStr.substring(0,1)+ " substring"+valStr.substring(1,valStr.length()));
    
    // a leading "#" is dropped before splitting
    String key = valStr.substring(0,1).equals("#")?valStr.substring(1,valStr.length()):valStr;
    // Example: "#c#1#2" gives parts ["c", "1", "2"]. A key made only of "#" characters splits to
    // no parts and yields "".
    String[] parts = key.split("#");
    
    if (parts.length > 0) {
      // Decode matches the who against the category code (getValue), whereas getValueToLowLevel
      // matches it against the category name.
      if (context.get(FrameElement.Who).equals(DeviceCategory.Automation.getValue().toString())) {
        if (this._toHighLevel_Auto.containsKey(parts[0])) {
          // Automation returns only the name, and any values after the code are dropped.
          return this._toHighLevel_Auto.get(parts[0]);
        }
      } else if (context.get(FrameElement.Who).equals(DeviceCategory.Management.getValue().toString())) {
        if (this._toHighLevel_Management.containsKey(parts[0])) {
          String rtn = this._toHighLevel_Management.get(parts[0]);
          // The remaining parts are appended with spaces, so parts ["c", "1", "2"] give "<name> 1
          // 2".
          for (int i = 1; i < parts.length; i++) {
            rtn+=" "+parts[i];
          }
          return rtn;
        }
      } else if (context.get(FrameElement.Who).equals(DeviceCategory.Termo.getValue().toString())) {
        if (this._toHighLevel_Termo.containsKey(parts[0])) {
          String rtn = this._toHighLevel_Termo.get(parts[0]);
          for (int i = 1; i < parts.length; i++) {
            rtn+=" "+parts[i];
          }
          return rtn;
        }
      } else if (context.get(FrameElement.Who).equals(DeviceCategory.Upgrade.getValue().toString())) {
          if (this._toHighLevel_Upgrade.containsKey(parts[0])) {
            String rtn = this._toHighLevel_Upgrade.get(parts[0]);
            for (int i = 1; i < parts.length; i++) {
              rtn+=" "+parts[i];
            }
            return rtn;
          }
        } 
      // Reached for an unknown category or an unmapped code.
      throw new CommunicationException();
    }

    return "";
    
    
  }


  /**
   * Converts a dimension from high level to low level.
   * 
   * @param valStr the high-level dimension name, followed by its values separated by spaces
   * @param context Current context for the encoding
   * @return the low-level dimension code, followed by its values separated by "#"
   * @throws CommunicationException if the id is not found
   */
  public String getValueToLowLevel(final String valStr, final EncodeContext context) throws CommunicationException {
    
    // This is the inverse of decode: "<name> 1 2" becomes "<code>#1#2". A string of only spaces
    // splits to nothing and yields "".
    String[] parts = valStr.split(" ");
    if (parts.length > 0) {   
      if (context.get(FrameElement.Who).equals(DeviceCategory.Automation.toString())) {
        if (this._toLowLevel_Auto.containsKey(parts[0])) {
          // As in decode, automation sends only the code and drops the values.
          return this._toLowLevel_Auto.get(parts[0]);
        }
      } else if (context.get(FrameElement.Who).equals(DeviceCategory.Management.toString())) {
        if (this._toLowLevel_Management.containsKey(parts[0])) {
          String rtn = this._toLowLevel_Management.get(parts[0]);
          for (int i = 1; i < parts.length; i++) {
            rtn+="#"+parts[i];
          }
          return rtn;
        }
      } else if (context.get(FrameElement.Who).equals(DeviceCategory.Termo.toString())) {
        if (this._toLowLevel_Termo.containsKey(parts[0])) {
          String rtn = this._toLowLevel_Termo.get(parts[0]);
          for (int i = 1; i < parts.length; i++) {
            rtn+="#"+parts[i];
          }
          return rtn;
        }
      } else if (context.get(FrameElement.Who).equals(DeviceCategory.Upgrade.toString())) {
          if (this._toLowLevel_Upgrade.containsKey(parts[0])) {
            String rtn = this._toLowLevel_Upgrade.get(parts[0]);
            for (int i = 1; i < parts.length; i++) {
              rtn+="#"+parts[i];
            }
            return rtn;
          }
        }

      // Thrown for a category with no branch here or for an unmapped name.
      throw new CommunicationException();
    }

    return "";
    
  }

}
