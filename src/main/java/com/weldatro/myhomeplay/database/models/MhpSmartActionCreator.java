/*
 * Unparcels MhpSmartAction objects and creates MhpSmartAction arrays; the two Creator overrides
 * forward to createSmartAction and createSmartActionArray, which are public and can be called
 * directly.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

/* Creator required by the Parcelable interface
     */
    final class MhpSmartActionCreator implements Parcelable.Creator<MhpSmartAction> {
        @Override
        public MhpSmartAction createFromParcel(Parcel in) {
            return createSmartAction(in);
        }
        
        public MhpSmartAction createSmartAction(Parcel in) {
        	// Read order is defined by the MhpSmartAction Parcel constructor.
        	return new MhpSmartAction(in);
        }

        @Override
        public MhpSmartAction[] newArray(int size) {
            return createSmartActionArray(size);
        }
        
        public MhpSmartAction[] createSmartActionArray(int size) {
    		return new MhpSmartAction[size];
    	}
    }
