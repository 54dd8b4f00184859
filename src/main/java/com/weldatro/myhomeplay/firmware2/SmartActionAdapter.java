/*
 * Grid adapter for smart actions. Each cell shows the action's name, an icon and a color badge,
 * with both images resolved from drawable names stored on the action. A saved preference holding
 * the selected item's uii switches that item's color badge to the "_med_selected" variant.
 * setItems changes only the list getView reads; the item count still comes from the list given to
 * the constructor.
 */
package com.weldatro.myhomeplay.firmware2;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.util.ArrayList;

public class SmartActionAdapter extends ArrayAdapter<MhpSmartAction> {
    private ArrayList<MhpSmartAction> items;


    public SmartActionAdapter(Context context, int resource, int viewId, ArrayList<MhpSmartAction> items) {
        super(context, resource, viewId, items);
        this.items = items;
    }

    public void setItems(ArrayList<MhpSmartAction> devices){
        this.items = devices;
    }



    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A null entry skips all binding and returns convertView unchanged.
        if (this.items.get(position) != null) {
            // New views are inflated once and tagged with an ItemViewHolder. Recycled views reuse
            // that tag, which avoids repeated findViewById lookups.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.item_home_page, parent, false);

                ItemViewHolder viewHolder = new ItemViewHolder();
                viewHolder.icon = (ImageView) view.findViewById(R.id.item_icon);
                viewHolder.colorIcon = (ImageView) view.findViewById(R.id.item_color_icon);
                viewHolder.nameView = (TextView) view.findViewById(R.id.item_name);
                view.setTag(viewHolder);
            }

            ItemViewHolder holder = (ItemViewHolder) view.getTag();

            holder.nameView.setText(this.items.get(position).get_name());
            // Reads the stored uii of the selected item, or -1 if none is saved. An item counts as
            // selected when its get_uii equals this value.
            long uii = PreferenceManager.getDefaultSharedPreferences(getContext()).getLong("homepage_item_selected", -1);
            boolean selected = false;
            if (this.items.get(position).get_uii() == uii) {
                selected = true;
            }
            String postfix = "_med";
            if (selected)
                postfix = "_med_selected";

            // Looks up a drawable named get_icon() + "_med". getIdentifier returns 0 when none
            // exists, so an icon name with no matching _med drawable falls back to beach_med. The
            // icon always uses "_med", not the selection postfix.
            if (this.items.get(position).get_icon() != null) {
                int iconId = getContext().getResources().getIdentifier(this.items.get(position).get_icon() + "_med", "drawable", getContext().getPackageName());
                if (iconId > 0)
                    holder.icon.setImageDrawable(getContext().getResources().getDrawable(iconId));
                else
                    holder.icon.setImageResource(R.drawable.beach_med);
            } else
                holder.icon.setImageResource(R.drawable.beach_med);

            // Looks up iconColor + postfix; for example, a color "red" on the selected item
            // resolves red_med_selected. A missing drawable or a null color falls back to the
            // first name in MhpUtilities.colorNames, with the same postfix.
            if (this.items.get(position).get_iconColor() != null) {
                int colorId = getContext().getResources().getIdentifier(this.items.get(position).get_iconColor() + postfix, "drawable", getContext().getPackageName());
                if (colorId > 0)
                    holder.colorIcon.setImageDrawable(getContext().getResources().getDrawable(colorId));
                else
                    holder.colorIcon.setImageResource(getContext().getResources().getIdentifier(MhpUtilities.colorNames.get(0) + postfix, "drawable", getContext().getPackageName()));
            } else
                holder.colorIcon.setImageResource(getContext().getResources().getIdentifier(MhpUtilities.colorNames.get(0) + postfix, "drawable", getContext().getPackageName()));


        }

        return view;
    }
}
