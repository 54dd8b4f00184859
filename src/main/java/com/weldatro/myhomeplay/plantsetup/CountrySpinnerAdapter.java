package com.weldatro.myhomeplay.plantsetup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

import java.util.ArrayList;

/**
 * Adapter to handle the customized spinner in the Installation Data page. It handles a flag for the error behavior.
 */
public class CountrySpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Holds the activity context, which is used to inflate rows and to read the hint string.
     */
    private Context context                 = null;                 // Context of the activity
    /**
     * Read only when the closed spinner view is built, so it has no effect on dropdown rows.
     */
    private boolean errorHighlight          = false;                // Flag to notify that the entry has not been chosen


    /**
     * Constructor
     * @param context Context of the activity
     * @param layout Layout of the spinner
     * @param names List of country names
     */
    public CountrySpinnerAdapter(Context context, int layout, ArrayList<String> names) {
        super(context, layout, names);

        this.context = context;

        Logger.info("MhpSpinnerAdapter", "MhpCountrySpinnerAdapter");
    }

    /**
     * Builds the layout of the input text field
     */
    public View buildView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View spinner = inflater.inflate(R.layout.spinner_item, parent, false);

        TextView tv = (TextView)spinner.findViewById(R.id.txt_spinner_item);
        View icon = spinner.findViewById(R.id.iv_spinner_item);
        icon.setVisibility(View.GONE);

        // Position 0 is the placeholder entry: it shows empty text with the "select your country"
        // hint instead of its own item.
        if (position > 0) {
            tv.setText(getItem(position));
        }
        else {
            tv.setText("");

            tv.setHint(context.getResources().getString(R.string.select_your_country));
        }

        // The error background is applied on every rebuild, so clearing the flag and redrawing
        // also removes a previous mark.
        if (errorHighlight) ViewErrorUtils.markError(tv);
        else ViewErrorUtils.clearError(tv);

        return spinner;
    }

    /**
     * Selectes the error background for the object when necessary
     * @param highlight Flag to notify an error
     */
    public void setErrorHighlight(boolean highlight) {
        // Takes effect only when views are rebuilt, so callers follow it with
        // notifyDataSetChanged.
        this.errorHighlight = highlight;
    }

    /**
     * Builds a customized layout for the dropdown list
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dropdown uses its own layout and a fresh row on every call; it never shows the error
        // highlight.
        View spinner = inflater.inflate(R.layout.spinner_item_dropdown, parent, false);

        TextView tv = (TextView)spinner.findViewById(R.id.txt_spinner_item);
        View icon = spinner.findViewById(R.id.iv_spinner_item);
        icon.setVisibility(View.GONE);

        if (position > 0) {
            tv.setText(getItem(position));
        }
        else {
            tv.setText("");

            tv.setHint(context.getResources().getString(R.string.select_your_country));
        }

        return spinner;
    }

    /**
     * Returns the view of the country spinner
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The closed spinner goes through buildView so that the error highlight is applied.
        return buildView(position, convertView, parent);
    }

}
