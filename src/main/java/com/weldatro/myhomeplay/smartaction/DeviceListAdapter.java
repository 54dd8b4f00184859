/*
 * Renders each MhpDevice of the list as a row with its name, a color background and an icon, all
 * looked up by name among the app's drawables. Rows reuse inflated views through a
 * DeviceItemViewHolder stored as the view's tag, so the findViewById lookups run once per inflated
 * view. Even and odd positions get alternating container backgrounds, and the checkbox and status
 * icon of the shared row layout stay hidden.
 */
package com.weldatro.myhomeplay.smartaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.util.List;

import ixralin.btcommlib.log.Logger;

public class DeviceListAdapter extends ArrayAdapter<MhpDevice> {


    public DeviceListAdapter(Context context, int resource, List<MhpDevice> objects) {
        super(context, resource, objects);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.ArrayAdapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DeviceItemViewHolder holder;

        // Set false only for the final position; it decides the row visibility below.
        boolean drawDivisor = true;

        if (view == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.item_smart_selectable_list, parent, false);

            // Create and initialize View
            holder = new DeviceItemViewHolder();
            holder.containerBackground = (ImageView) view.findViewById(R.id.list_bck);
            holder.icon = (ImageView) view.findViewById(R.id.item_icon);
            holder.itemBackground = (ImageView) view.findViewById(R.id.item_bck);
            holder.nameText = (TextView) view.findViewById(R.id.item_name);
            holder.checkBox = (CheckBox) view.findViewById(R.id.item_selected);
            holder.statusIcon = (ImageView) view.findViewById(R.id.list_item_unselected);

            // The checkbox and status icon are hidden once at inflation; recycled views keep that
            // state because nothing here shows them again.
            holder.checkBox.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.GONE);

            view.setTag(holder);
        }
        else {
            holder = (DeviceItemViewHolder) view.getTag();
        }

        if (position == getCount() - 1) {
            drawDivisor = false;
        }

        // Visibility is set in both branches because a recycled view may come from the last
        // position, where it was made GONE.
        if (!drawDivisor) {
            view.setVisibility(View.GONE);
        }
        else {
            view.setVisibility(View.VISIBLE);
        }

        // Example: positions 0, 2 and 4 use the even background, positions 1 and 3 the odd one.
        if (position % 2 == 0) {
            holder.containerBackground.setImageResource(R.drawable.scenario_small_list_u_even);
        }
        else {
            holder.containerBackground.setImageResource(R.drawable.scenario_small_list_u_odd);
        }


        holder.nameText.setText(getItem(position).get_name());        //Load the icons

        // getIdentifier returns 0 when no drawable has that name, for example a color name without
        // a matching _small drawable, so the fallback uses the first entry of
        // MhpUtilities.colorNames.
        int resId = getContext().getResources().getIdentifier(getItem(position).get_iconColor() + "_small",
                "drawable", getContext().getPackageName());
        if (resId > 0) {
            holder.itemBackground.setImageDrawable(getContext().getResources().getDrawable(resId));
        }
        else {
            holder.itemBackground.setImageResource(getContext().getResources().getIdentifier(MhpUtilities.colorNames.get(0) + "_small",
                    "drawable", getContext().getPackageName()));
        }
        int iconId = getContext().getResources().getIdentifier(getItem(position).get_icon() + "_small",
                "drawable", getContext().getPackageName());

        // A missing icon is only logged; the icon view keeps whatever image a recycled view last
        // held.
        if (iconId > 0) {
            holder.icon.setImageDrawable(getContext().getResources().getDrawable(iconId));
        }
        else {
            Logger.error("MhpSActionRecapListAdapter", "Could not found icon resource");
        }

        return view;
    }


}
