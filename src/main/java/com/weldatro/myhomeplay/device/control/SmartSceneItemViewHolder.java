/*
 * Holds one row's icon, name and action views, so getView can reuse them.
 */
package com.weldatro.myhomeplay.device.control;

import android.widget.ImageView;
import android.widget.TextView;

class SmartSceneItemViewHolder {
	ImageView icon;
	TextView name;
	TextView action;
}
