/*
 * Holds the row views that PlantSelectorAdapter caches in each row's tag.
 */
package com.weldatro.myhomeplay.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class PlantViewHolder {

    ImageView icon;
    ImageView colorIcon;
    TextView nameText;

}
