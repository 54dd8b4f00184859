package com.weldatro.myhomeplay.plantsetup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.weldatro.myhomeplay.R;

import java.util.List;

/**
 * Adapter to handle the list of color samples in the gridview.
 */
public class ColorAdapter extends ArrayAdapter<String>
{
    /**
     * Index 0 matches the initial selection set by PlantEditFragment.
     */
    private int selectedIndex = 0;          // Identifier for the current color


    /**
     * Constructor
     * @param context Context of the application
     * @param ResourceId Resource identifier of the color item
     * @param objects List of colors
     */
    public ColorAdapter(Context context, int ResourceId, List<String> objects)
    {
        super(context, ResourceId, objects);
    }

    /**
     * Setter method to update the identifier of the selected color item
     * @param index Identifier of the selected color item
     */
    public void setSelectedIndex(int index)
    {
        // Takes effect only after the grid is redrawn; callers notify the adapter and invalidate
        // the grid.
        this.selectedIndex = index;
    }

    /**
     * Updates the layout of the color item
     * @param position Position of the current selected color
     * @param convertView Converted view
     * @param parent Parent of the view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Each row is inflated fresh, so every redraw reflects the current selectedIndex.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.icon_color_item, parent, false);

        String path = getItem(position);
        // For item "x" the drawables are "x_choose_s" when selected and "x_choose_u" otherwise.
        path = path + "_choose";

        ImageView icon_selected = (ImageView) row.findViewById(R.id.icon_select);
        ImageView icon_unselected = (ImageView) row.findViewById(R.id.icon_unselect);

        // Both images are hidden first so that exactly one of them is made visible.
        icon_selected.setVisibility(View.INVISIBLE);
        icon_unselected.setVisibility(View.INVISIBLE);

        // whether is selected
        if (position == this.selectedIndex)
        {
            // set the main picture
            int resId = getContext().getResources().getIdentifier(path +"_s", "drawable", getContext().getPackageName());
            // There is no fallback here, unlike IconAdapter: every color needs both its _choose_s
            // and _choose_u drawables.
            icon_selected.setImageDrawable(getContext().getResources().getDrawable(resId));
            icon_selected.setVisibility(View.VISIBLE);
        }
        else
        {
            int resId = getContext().getResources().getIdentifier(path +"_u", "drawable", getContext().getPackageName());
            icon_unselected.setImageDrawable(getContext().getResources().getDrawable(resId));
            icon_unselected.setVisibility(View.VISIBLE);
        }

        return row;
    }
}
