/*
 * Rebuilds MhpDevice objects from a Parcel and allocates typed arrays, with each
 * Parcelable.Creator method passing straight through to a named helper.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

/* Creator required by the Parcelable interface
     */
    final class MhpDeviceCreator implements Parcelable.Creator<MhpDevice> {
        @Override
        public MhpDevice createFromParcel(Parcel in) {
            return createDevice(in);
        }
        
        public MhpDevice createDevice(Parcel in) {
        	return new MhpDevice(in);
        }

        @Override
        public MhpDevice[] newArray(int size) {
            // The returned array holds size null slots for the caller to fill.
            return createDeviceArray(size);
        }
        
        public MhpDevice[] createDeviceArray(int size) {
    		return new MhpDevice[size];
    	}
    }
