/*
 * Builds MhpDevice2Group instances and arrays for the Parcelable machinery; each interface method
 * forwards to a public helper that does the actual construction.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

/* Creator required by the Parcelable interface
     */
    final class MhpDevice2GroupCreator implements Parcelable.Creator<MhpDevice2Group> {
        @Override
        public MhpDevice2Group createFromParcel(Parcel in) {
            // Reading is fully delegated to MhpDevice2Group's Parcel constructor, so the field
            // order is decided there.
            return createDevice2Group(in);
        }
        
        public MhpDevice2Group createDevice2Group(Parcel in) {
        	return new MhpDevice2Group(in);
        }

        @Override
        public MhpDevice2Group[] newArray(int size) {
            return createDevice2GroupArray(size);
        }
        
        public MhpDevice2Group[] createDevice2GroupArray(int size) {
    		return new MhpDevice2Group[size];
    	}
    }
