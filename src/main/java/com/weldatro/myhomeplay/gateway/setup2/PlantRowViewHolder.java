/*
 * Cached child views of one plant row, stored in the row's tag by PlantListAdapter so findViewById
 * runs only once per row.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PlantRowViewHolder {
	ImageView icon;
	ImageView background;
	TextView nameView;
	ImageView defaultMarker;
	RelativeLayout container;

}
