/*
 * List adapter that shows one row per plant: the name, an icon and a colour background looked up
 * by resource name, and alternating row backgrounds. It also marks the plant stored as default in
 * shared preferences. Rows are recycled through a PlantRowViewHolder kept in each row's tag.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import ixralin.btcommlib.log.Logger;

import java.util.ArrayList;

public class PlantListAdapter extends ArrayAdapter<MhpPlant> {
	/**
	 * layoutTop and layout are passed to ArrayAdapter, but getView inflates
	 * item_installation_setup itself.
	 */
	public PlantListAdapter(Context context, int layoutTop, int layout, ArrayList<MhpPlant> entries) {
		super(context, layoutTop, layout, entries);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		PlantRowViewHolder holder;
		// New rows look up their child views once and cache them in the tag. Recycled rows reuse
		// the holder, so every field below is set again on each call, including hiding the marker.
		if (view == null) {
			LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.item_installation_setup, parent, false);

			holder = new PlantRowViewHolder();
			holder.background = (ImageView) view.findViewById(R.id.item_bck);
			holder.icon = (ImageView) view.findViewById(R.id.item_icon);
			holder.nameView = (TextView) view.findViewById(R.id.plant_name);
			holder.defaultMarker = (ImageView) view.findViewById(R.id.default_installation);
			holder.container = (RelativeLayout) view.findViewById(R.id.item_installation_container);
			view.setTag(holder);

		} else {
			holder = (PlantRowViewHolder) view.getTag();
		}
		
		SharedPreferences sharedPreference = PreferenceManager.getDefaultSharedPreferences(getContext());
		// default_plant holds an idincrement and reads -1 when unset, so no row is marked unless a
		// plant has id -1.
		long idPlant = sharedPreference.getLong("default_plant", -1);
		if(getItem(position).get_idincrement() == idPlant)
			holder.defaultMarker.setVisibility(View.VISIBLE);
		else
			holder.defaultMarker.setVisibility(View.GONE);
		
		// Even positions such as 0 and 2 get the even background, and odd ones such as 1 get the
		// odd background.
		if (position % 2 == 0){
			holder.container.setBackgroundResource(R.drawable.list_unselected_even);
		}
		else{
			holder.container.setBackgroundResource(R.drawable.list_unselected_odd);
		}
		
		holder.nameView.setText(getItem(position).get_name());

		// Resolves a drawable named after the plant's icon plus _small, so icon beach gives
		// beach_small. getIdentifier returns 0 when no such drawable exists, and beach_small is
		// then used.
		int idImage = getContext().getResources().getIdentifier(getItem(position).get_icon() + "_small", "drawable", getContext().getPackageName());
		if (idImage > 0)
			holder.icon.setImageDrawable(getContext().getResources().getDrawable(idImage));
		else
			holder.icon.setImageResource(R.drawable.beach_small);

		// Same lookup for the colour background; the fallback is the first entry of
		// MhpUtilities.colorNames with _small appended.
		int idColorImage = getContext().getResources().getIdentifier(getItem(position).get_iconColor() + "_small", "drawable", getContext().getPackageName());
		if (idColorImage > 0)
			holder.background.setImageDrawable(getContext().getResources().getDrawable(idColorImage));
		else
			holder.background.setImageResource(getContext().getResources().getIdentifier(MhpUtilities.colorNames.get(0) + "_small", "drawable", getContext().getPackageName()));

		Logger.d("MhpInstallationSetupAdapter","Show row: "+ position + " : "+getItem(position).get_name());
		return view;
	}
}
