/*
 * Caches a Wi-Fi row's label, icon and background views; it is stored as the row view's tag.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class WifiNetworkViewHolder {
	TextView ssid;
	ImageView icon;
	LinearLayout row;
}
