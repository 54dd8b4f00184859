/*
 * Holds references to a sensor row's container, selection icons, label and radio button.
 */
package com.weldatro.myhomeplay.smartaction;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SensorItemHolder {
  RelativeLayout container;
  ImageView selectedIcon;
  ImageView unselectedIcon;
  TextView label;

  RadioButton radio;
}
