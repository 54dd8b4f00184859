package com.weldatro.myhomeplay.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Auxiliary class used to store graphical elements into getView
 */
class ViewHolder {

    /**
     * Child views of one row, cached in the row's tag to skip repeated lookups.
     */
    ImageView icon;
    ImageView colorIcon;
    TextView nameText;

}
