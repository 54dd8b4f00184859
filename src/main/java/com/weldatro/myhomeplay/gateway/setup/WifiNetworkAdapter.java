/*
 * List adapter that shows each ListItem as a row with a label and an icon. getView and
 * getDropDownView both use buildItemView. It reuses convertView and caches child views in a
 * WifiNetworkViewHolder kept in the view's tag. getCount and buildItemView read the items field,
 * which setItems replaces without calling notifyDataSetChanged.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ListItem;

import java.util.ArrayList;

public class WifiNetworkAdapter extends ArrayAdapter<ListItem> {

	private Context context = null;
	private ArrayList<ListItem> items = null;

	public WifiNetworkAdapter(Context context, int resourceId, ArrayList<ListItem> items) {
		super(context, resourceId, items);
		this.context = context;
		this.items = items;
	}

	private View buildItemView(int position, View convertView, ViewGroup parent) {
		View wifiListItemView = convertView;
		// Inflate and build a holder only for a new row; a recycled row already carries its holder
		// in its tag.
		if (wifiListItemView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			wifiListItemView = inflater.inflate(R.layout.wifi_list_item, parent, false);
			WifiNetworkViewHolder holder = new WifiNetworkViewHolder();
			holder.ssid = (TextView) wifiListItemView.findViewById(R.id.wifi_ssid);
			holder.icon = (ImageView) wifiListItemView.findViewById(R.id.wifi_icon);
			holder.row = (LinearLayout) wifiListItemView.findViewById(R.id.wifi_list_item);
			wifiListItemView.setTag(holder);
		}

		WifiNetworkViewHolder holder = (WifiNetworkViewHolder) wifiListItemView.getTag();
		// Positions 0, 2, 4 get the even background and 1, 3 the odd one, even on recycled rows.
		if (position % 2 == 0) {
			holder.row.setBackgroundResource(R.drawable.list_unselected_even);
		} else {
			holder.row.setBackgroundResource(R.drawable.list_unselected_odd);
		}
		ListItem wifiNetwork = this.items.get(position);
		holder.ssid.setText(wifiNetwork.getLabel());
		// The item's index is used directly as a drawable resource id.
		holder.icon.setImageResource(wifiNetwork.getIndex());

		return wifiListItemView;
	}

	public void setItems(ArrayList<ListItem> wifiNetwork) {
		this.items = wifiNetwork;
	}

	@Override
	public int getCount() {
		// Counting from items keeps the row count in step with a list passed to setItems.
		return this.items.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return buildItemView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildItemView(position, convertView, parent);
	}
};
