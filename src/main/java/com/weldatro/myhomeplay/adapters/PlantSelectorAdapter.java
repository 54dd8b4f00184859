/*
 * Renders plant rows from plant_item and caches the icon, colour icon and name in a
 * PlantViewHolder stored on the row's tag. Each icon is looked up as a drawable named after the
 * plant's icon or colour name with _med appended.
 */
package com.weldatro.myhomeplay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.util.List;

public class PlantSelectorAdapter extends ArrayAdapter<MhpPlant> {

	public PlantSelectorAdapter(Context context, int resource, int textViewResourceId, List<MhpPlant> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Logs each row drawn, with its position and plant name.
		Logger.debug("MhpPlantSelectorAdapter", "Show row: " + position + " : " + getItem(position).get_name());

		PlantViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.plant_item, parent, false);

			// DataHolder
			holder = new PlantViewHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.plant_icon);
			holder.colorIcon = (ImageView) convertView.findViewById(R.id.plant_color_icon);
			holder.nameText = (TextView) convertView.findViewById(R.id.plant_name_1);

			convertView.setTag(holder);
		} else {
			holder = (PlantViewHolder) convertView.getTag();
		}
		holder.nameText.setText(getItem(position).get_name());
		// getIdentifier returns 0 for an unknown name, which shows beach_med instead. For example,
		// the icon name house resolves to house_med.
		int resId = getContext().getResources().getIdentifier(getItem(position).get_icon() + "_med", "drawable", getContext().getPackageName());

		if (resId > 0) {
			holder.icon.setImageDrawable(getContext().getResources().getDrawable(resId));
		} else {
			holder.icon.setImageResource(R.drawable.beach_med);
		}

		resId = getContext().getResources().getIdentifier(getItem(position).get_iconColor() + "_med", "drawable", getContext().getPackageName());
		if (resId > 0) {
			holder.colorIcon.setImageDrawable(getContext().getResources().getDrawable(resId));
		} else {
			// An unknown colour falls back to the first name in MhpUtilities.colorNames with _med
			// appended.
			holder.colorIcon.setImageResource(getContext().getResources().getIdentifier(MhpUtilities.colorNames.get(0) + "_med", "drawable", getContext().getPackageName()));
		}

		return convertView;
	}
}
