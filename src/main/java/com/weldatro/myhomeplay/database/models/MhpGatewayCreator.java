/*
 * Supplies Parcelable.Creator behavior for MhpGateway, forwarding unparceling to createGateway and
 * array allocation to createGatewayArray, so both paths can also be called directly.
 */
package com.weldatro.myhomeplay.database.models;

import android.os.Parcel;
import android.os.Parcelable;

/* Creator required by the Parcelable interface
     */
    final class MhpGatewayCreator implements Parcelable.Creator<MhpGateway> {
        @Override
        public MhpGateway createFromParcel(Parcel in) {
            return createGateway(in);
        }
        
        public MhpGateway createGateway(Parcel in) {
        	// The MhpGateway Parcel constructor decides the read order.
        	return new MhpGateway(in);
        }

        @Override
        public MhpGateway[] newArray(int size) {
            return createGatewayArray(size);
        }
        
        public MhpGateway[] createGatewayArray(int size) {
    		return new MhpGateway[size];
    	}
    }
