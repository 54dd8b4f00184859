/*
 * Draws each selectable device as a list row with its name, a color background, an icon, a
 * checkbox and an unselected marker. Recycled row views are reused through a holder kept in the
 * view tag. Drawables are found by name at run time: the device's icon or color string plus a
 * "_small" suffix. The last row is always hidden, and even and odd rows get alternating
 * backgrounds.
 */
package com.weldatro.myhomeplay.smartaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.util.List;

import ixralin.btcommlib.log.Logger;

public class DeviceSelectAdapter extends ArrayAdapter<SelectableDevice> {

    /**
     * Constructor with arguments.
     *
     * @param context  context of the application.
     * @param resource id of the layout file of this ListView instance.
     * @param items    list of selectable devices used to populate this ListView instance.
     */
    public DeviceSelectAdapter(Context context, int resource, List<SelectableDevice> items) {

        // The caller's list backs the adapter, so changes to its entries show up after
        // notifyDataSetChanged.
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row is inflated and its child views are looked up only when no recycled view is passed
        // in. Recycled rows reuse the holder saved in their tag.
        if (convertView == null) {
            LayoutInflater vi;

            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = vi.inflate(R.layout.item_smart_selectable_list, parent, false);
            DeviceSelectViewHolder holder = new DeviceSelectViewHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.list_bck_container);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.background = (ImageView) convertView.findViewById(R.id.item_bck);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_selected);
            holder.unselectedIcon = (ImageView) convertView.findViewById(R.id.list_item_unselected);
            convertView.setTag(holder);
        }
        DeviceSelectViewHolder holder = (DeviceSelectViewHolder) convertView.getTag();
        // Hide the last row.
        if (position == getCount() - 1) {
            // With 5 items, position 4 is set to GONE. SmartSelectDevicesFragment appends a blank
            // placeholder device as that final entry.
            convertView.setVisibility(View.GONE);
        } else {
            // A recycled view may have been hidden when it was the last row, so its visibility
            // must be reset here.
            convertView.setVisibility(View.VISIBLE);
        }
        // Set the background view.
        if (position % 2 == 0) {
            // Positions 0, 2 and 4 get the even drawable; positions 1 and 3 get the odd one.
            holder.container.setBackgroundResource(R.drawable.scenario_small_list_u_even);
        } else {
            holder.container.setBackgroundResource(R.drawable.scenario_small_list_u_odd);
        }

        // Set the item name.
        holder.nameText.setText(getItem(position).getDevice().get_name());

        // getIdentifier returns 0 when no drawable has that name, so only a positive id is used.
        int bckId = getContext().getResources().getIdentifier(getItem(position).getDevice().get_iconColor() + "_small",
                "drawable",
                getContext().getPackageName());
        if (bckId > 0) {
            holder.background.setImageDrawable(getContext().getResources().getDrawable(bckId));
        } else {
            // When the color has no "_small" drawable, the small drawable of the first entry in
            // MhpUtilities.colorNames is used, so a recycled row does not keep its old background.
            holder.background.setImageResource(getContext().getResources().getIdentifier(MhpUtilities.colorNames.get(0) + "_small", "drawable",
                    getContext().getPackageName()));
        }
        int resid = getContext().getResources().getIdentifier(getItem(position).getDevice().get_icon() + "_small", "drawable",
                getContext().getPackageName());
        if (resid > 0) {
            holder.icon.setImageDrawable(getContext().getResources().getDrawable(resid));
        } else {
            // When the icon is missing, only an error is logged and the icon view is left as it
            // was.
            Logger.error("MhpSelectionDeviceListAdapter", "Could not found icon resource");
        }
        Logger.debug("MhpSelectionDeviceListAdapter", "Item: " + getItem(position).getDevice().get_name() + "Set checked: " + getItem(position).isChecked());
        holder.checkBox.setChecked(getItem(position).isChecked());
        // The unselected marker is visible exactly when the item is not checked, the opposite of
        // the checkbox.
        if (!getItem(position).isChecked()) {
            holder.unselectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.unselectedIcon.setVisibility(View.GONE);
        }
        return convertView;

    }

}
