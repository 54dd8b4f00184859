/*
 * Holds the child views of one selectable-device row so getView can rebind them without looking
 * them up again.
 */
package com.weldatro.myhomeplay.smartaction;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DeviceSelectViewHolder {
    RelativeLayout container;
    ImageView icon;
    ImageView background;
    TextView nameText;
    CheckBox checkBox;
    ImageView unselectedIcon;
}
