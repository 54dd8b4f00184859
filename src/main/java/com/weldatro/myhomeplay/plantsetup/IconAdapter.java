/*
 * Builds the icon grid's cells: each item is a bare name, and the adapter appends "_choose" to
 * find the drawable shown in an item_image row.
 */
package com.weldatro.myhomeplay.plantsetup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.weldatro.myhomeplay.R;

import java.util.List;

public class IconAdapter extends ArrayAdapter<String>
{
    public IconAdapter(Context context, int ResourceId, List<String> objects)
    {
        super(context, ResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        // A row passed in for reuse is kept as it is, since only its image is replaced below, so a
        // row is inflated only when none is given.
        if (row == null)
        {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.item_image, parent, false);
        }

            String path = getItem(position);
            path = path + "_choose";

            ImageView imageView = (ImageView) row.findViewById(R.id.icon_image);

            // set picture; if missing, use beach
            int resId = getContext().getResources().getIdentifier(path, "drawable", getContext().getPackageName());
            // getIdentifier returns 0 when no drawable has the name, so for an item "x" a missing
            // "x_choose" falls back to beach_small.
            if (resId > 0) {
                imageView.setImageDrawable(getContext().getResources().getDrawable(resId));
            }
            else {
                imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.beach_small));
            }
        return row;
    }
}
