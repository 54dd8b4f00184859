/*
 * Recreates MhpUser objects from a Parcel and allocates MhpUser arrays, each Parcelable.Creator
 * override just calling its createUser or createUserArray helper.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

/* Creator required by the Parcelable interface
     */
    final class MhpUserCreator implements Parcelable.Creator<MhpUser> {
        @Override
        public MhpUser createFromParcel(Parcel in) {
            return createUser(in);
        }
        
        public MhpUser createUser(Parcel in) {
        	// Field decoding happens entirely in MhpUser's Parcel constructor.
        	return new MhpUser(in);
        }

        @Override
        public MhpUser[] newArray(int size) {
            return createUserArray(size);
        }
        
        public MhpUser[] createUserArray(int size) {
    		return new MhpUser[size];
    	}
    }
