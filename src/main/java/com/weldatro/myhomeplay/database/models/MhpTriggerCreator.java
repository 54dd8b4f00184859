/*
 * Rebuilds MhpTrigger objects from Parcels and allocates MhpTrigger arrays, with the Creator
 * overrides handing off to createTrigger and createTriggerArray.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

/* Creator required by the Parcelable interface
     */
    final class MhpTriggerCreator implements Parcelable.Creator<MhpTrigger> {
        @Override
        public MhpTrigger createFromParcel(Parcel in) {
            return createTrigger(in);
        }
        
        public MhpTrigger createTrigger(Parcel in) {
        	// All sixteen reads happen, in a fixed order, inside the MhpTrigger Parcel
        	// constructor.
        	return new MhpTrigger(in);
        }

        @Override
        public MhpTrigger[] newArray(int size) {
            return createTriggerArray(size);
        }
        
        public MhpTrigger[] createTriggerArray(int size) {
    		return new MhpTrigger[size];
    	}
    }
