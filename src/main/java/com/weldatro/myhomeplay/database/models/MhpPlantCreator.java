/*
 * Turns Parcels back into MhpPlant objects and makes empty MhpPlant arrays; the overrides only
 * forward to createPlant and createPlantArray.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

/* Creator required by the Parcelable interface
     */
    final class MhpPlantCreator implements Parcelable.Creator<MhpPlant> {
        @Override
        public MhpPlant createFromParcel(Parcel in) {
            return createPlant(in);
        }
        
        public MhpPlant createPlant(Parcel in) {
        	return new MhpPlant(in);
        }

        @Override
        public MhpPlant[] newArray(int size) {
            return createPlantArray(size);
        }
        
        public MhpPlant[] createPlantArray(int size) {
    		// A negative size throws NegativeArraySizeException, as with any Java array.
    		return new MhpPlant[size];
    	}
    }
