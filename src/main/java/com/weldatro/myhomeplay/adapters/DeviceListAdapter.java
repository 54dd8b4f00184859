/*
 * Renders device rows from item_home_page and caches the icon, colour icon and name views in a
 * ViewHolder on each recycled row. Icons are looked up as drawables by name. The main icon uses
 * the device's icon name plus _med. The colour icon uses the colour name plus _med, or
 * _med_selected when the device's uii equals the homepage_item_selected preference.
 */
package com.weldatro.myhomeplay.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.util.ArrayList;

public class DeviceListAdapter extends ArrayAdapter<MhpDevice>{

    /**
     * The list getView reads its rows from; setDevices replaces it.
     */
    ArrayList<MhpDevice> devices = null;

	public DeviceListAdapter(Context context, int resource, int textViewResourceId,ArrayList<MhpDevice>devices) {
		super(context, resource, textViewResourceId,devices);
        this.devices = devices;
	}


	public void setDevices(ArrayList<MhpDevice>devices) {
		this.devices = devices;
	}


	public View getView(int position, View convertView, ViewGroup parent) {

        MhpDevice dev = devices.get(position);
        // A null entry leaves the row unfilled and returns convertView as it was passed in.
        if(dev != null) {
            ViewHolder view;
            // Inflates views and caches children only for new rows; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_home_page, parent, false);
                view = new ViewHolder();

                view.icon = (ImageView) convertView.findViewById(R.id.item_icon);
                view.colorIcon = (ImageView) convertView.findViewById(R.id.item_color_icon);
                view.nameText = (TextView) convertView.findViewById(R.id.item_name);

                convertView.setTag(view);
            } else {
                view = (ViewHolder) convertView.getTag();
            }
            view.nameText.setText(devices.get(position).get_name());

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Read for every row; -1 when nothing is stored.
            long selectedItemId = settings.getLong("homepage_item_selected", -1);

            boolean indicatingItem = devices.get(position).get_uii() == selectedItemId;
            String iconSuffix = "_med";
            // Only the colour icon reflects selection; the main icon always uses _med. For
            // example, the colour red on the selected device resolves to red_med_selected.
            String colorSuffix = indicatingItem ? "_med_selected" : "_med";
            if (devices.get(position).get_icon() != null) {
                // getIdentifier returns 0 when no drawable has that name, so a missing icon falls
                // back to light_med.
                int resId = getContext().getResources().getIdentifier(devices.get(position).get_icon() + iconSuffix, "drawable", getContext().getPackageName());
                if (resId > 0) {
                    view.icon.setImageDrawable(getContext().getResources().getDrawable(resId));
                } else {
                    view.icon.setImageResource(R.drawable.light_med);
                }
            } else {
                view.icon.setImageResource(R.drawable.light_med);
            }
            if (devices.get(position).get_iconColor() != null) {
                int resId = getContext().getResources().getIdentifier(devices.get(position).get_iconColor() + colorSuffix, "drawable", getContext().getPackageName());
                if (resId > 0) {
                    view.colorIcon.setImageDrawable(getContext().getResources().getDrawable(resId));
                } else {
                    // An unknown colour falls back to the first entry of MhpUtilities.colorNames
                    // with the same suffix.
                    view.colorIcon.setImageResource(getContext().getResources().getIdentifier(MhpUtilities.colorNames.get(0) + colorSuffix, "drawable", getContext().getPackageName()));
                }
            } else {
                view.colorIcon.setImageResource(getContext().getResources().getIdentifier(MhpUtilities.colorNames.get(0) + colorSuffix, "drawable", getContext().getPackageName()));
            }
        }
		return convertView;
	}
}
