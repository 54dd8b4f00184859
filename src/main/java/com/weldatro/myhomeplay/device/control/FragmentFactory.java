/*
 * Maps a DeviceType to a new control fragment: both light switch types share LightFragment, and
 * each other listed type gets its own fragment class. createFragment is static, so it works
 * without the lazily created instance that getInstance returns.
 */
package com.weldatro.myhomeplay.device.control;

import com.weldatro.myhomeplay.utility.DeviceType;

public class FragmentFactory {

   private static FragmentFactory instance = null;


   private FragmentFactory() {
      // Exists only to defeat instantiation.
   }

   public static FragmentFactory getInstance() {
      if (instance == null) {
         instance = new FragmentFactory();
      }
      return instance;
   }

   /**
    * Types without a case fall through the switch and the method returns null, so callers must
    * check the result.
    */
   public static DeviceFragment createFragment(DeviceType devType) {
      DeviceFragment fragment = null;
      switch (devType) {
         case smartAction:
            fragment = new SmartActionFragment();
            break;
         case Light_switch:
         case Waterproof_Light_switch:
            fragment = new LightFragment();
            break;
         case Shutter_switch:
            fragment = new ShutterFragment();
            break;
         case Dimmer_switch:
            fragment = new DimmerFragment();
            break;
         case Thermometer:
            fragment = new ThermoFragment();
            break;
      }
      return fragment;
   }
}
