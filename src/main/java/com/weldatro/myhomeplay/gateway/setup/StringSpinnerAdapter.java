/*
 * Spinner adapter over a list of strings. The closed spinner shows a row built by buildItemView,
 * and the open list uses string_item_dropdown rows. Each call inflates a fresh view and ignores
 * convertView. A greyed flag marks or clears the error look on closed-spinner views built after
 * setGreyed.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

import java.util.ArrayList;

import ixralin.btcommlib.log.Logger;

public class StringSpinnerAdapter extends ArrayAdapter<String> {

	private Context context = null;
	/**
	 * Read on every buildItemView call, so a change shows only when the spinner next rebuilds its
	 * view.
	 */
	private boolean greyed = false;

	public StringSpinnerAdapter(Context context, int resourceId, ArrayList<String> wifiNetworks) {
		super(context, resourceId, wifiNetworks);
		this.context = context;
		Logger.verbose("MhpWiFiNetwAdapter", "MhpWiFiNetwAdapter");
	}

	private View buildItemView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertViewApp = inflater.inflate(R.layout.spinner_item, parent, false);
		TextView tvItem = (TextView) convertViewApp.findViewById(R.id.txt_spinner_item);
		ImageView ivItem = (ImageView) convertViewApp.findViewById(R.id.iv_spinner_item);
		ivItem.setVisibility(View.GONE);
		tvItem.setText(getItem(position));
		// Item 0 uses the hint colour, so in a list such as a prompt followed by network names,
		// the prompt looks like a placeholder.
		if (position == 0) {
			tvItem.setTextColor(tvItem.getHintTextColors());
		}
		// Applies to every position, including the placeholder at 0.
		if (this.greyed) {
			ViewErrorUtils.markError(tvItem);
		} else {
			ViewErrorUtils.clearError(tvItem);
		}
		return convertViewApp;
	}

	public void setGreyed(boolean greyed) {
		this.greyed = greyed;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertViewApp = inflater.inflate(R.layout.string_item_dropdown, parent, false);
		TextView tvItem = (TextView) convertViewApp.findViewById(R.id.txt_spinner_item);
		tvItem.setText(getItem(position));
		return convertViewApp;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return buildItemView(position, convertView, parent);
	}
};
