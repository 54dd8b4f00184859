/*
 * Holds references to the views of one group row; getGroupView stores it as the row's tag.
 */
package com.weldatro.myhomeplay.zigbee.wired;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ProductViewHolder {
    RelativeLayout container;
    TextView nameView;
    ImageView iconView;
    ImageView backgroundView;
}
