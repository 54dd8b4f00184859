/*
 * Package-private holder of six view references for one device item; it has no logic and sets
 * nothing itself.
 */
package com.weldatro.myhomeplay.smartaction;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class DeviceItemViewHolder{
	ImageView icon;
	ImageView statusIcon;
	TextView nameText;
	ImageView itemBackground;
	ImageView containerBackground;
	CheckBox checkBox;
}
