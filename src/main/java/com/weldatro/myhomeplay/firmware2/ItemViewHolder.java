/*
 * Caches the icon, color-icon and name views of one grid cell, and is stored as that view's tag.
 */
package com.weldatro.myhomeplay.firmware2;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ImageView icon = null;
    ImageView colorIcon = null;
    TextView nameView = null;
}
