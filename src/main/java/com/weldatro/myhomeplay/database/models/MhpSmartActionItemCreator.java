/*
 * Provides the Parcelable.Creator for MhpSmartActionItem, turning a Parcel back into an item and
 * allocating item arrays through the createSmartActionItem and createSmartActionItemArray helpers.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

/* Creator required by the Parcelable interface
     */
    final class MhpSmartActionItemCreator implements Parcelable.Creator<MhpSmartActionItem> {
        @Override
        public MhpSmartActionItem createFromParcel(Parcel in) {
            return createSmartActionItem(in);
        }
        
        public MhpSmartActionItem createSmartActionItem(Parcel in) {
        	return new MhpSmartActionItem(in);
        }

        @Override
        public MhpSmartActionItem[] newArray(int size) {
            // Returns an array of size null references; filling it is left to the caller.
            return createSmartActionItemArray(size);
        }
        
        public MhpSmartActionItem[] createSmartActionItemArray(int size) {
    		return new MhpSmartActionItem[size];
    	}
    }
