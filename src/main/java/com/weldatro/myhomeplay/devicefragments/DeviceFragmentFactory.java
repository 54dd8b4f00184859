/*
 * Maps a device type to the fragment that edits that device's action item. Light_switch and
 * Waterproof_Light_switch share LightFragment, and Dimmer_switch and Shutter_switch each get their
 * own fragment.
 */
package com.weldatro.myhomeplay.devicefragments;

import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.utility.DeviceType;

public class DeviceFragmentFactory {
	private static final DeviceFragmentFactory instance = new DeviceFragmentFactory();

	private DeviceFragmentFactory(){}
	public static DeviceFragmentFactory getInstance(){
		return instance;
	}

	/**
	 * Returns a new fragment on each call. Any other device type falls through to default and
	 * yields null, so callers must check the result.
	 */
	public static DeviceListenerFragment createFragment(DeviceType deviceType, MhpDevice device){
		DeviceListenerFragment fragment = null;
		switch (deviceType){
		case Light_switch:
		case Waterproof_Light_switch:
			fragment = new LightFragment();
			break;
		case Dimmer_switch:
			fragment = new DimmerFragment();
			break;
		case Shutter_switch:
			fragment = new ShutterFragment();
			break;
		default:
			break;
		}

		return fragment;
	}

}
