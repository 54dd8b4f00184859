package com.weldatro.myhomeplay.smartaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

import java.util.ArrayList;

import ixralin.btcommlib.log.Logger;

/**
 * This class is an implementation of array adapter for the trigger type spinner.
 * Datasource is an array of ActionCategory.
 * All instructions are inline to it.
 */
public class TriggerTypeSpinnerAdapter extends ArrayAdapter<ActionCategory> {
    /**
     * Context used to inflate rows and resolve strings. The underlined flag marks the error state,
     * but only on the closed spinner view.
     */
    private Context context = null;
    private boolean underlined = false;

    /**
     * Constructor with arguments.
     * @param context context of the application.
     * @param textViewResourceId id of the item layout resource.
     * @param objects list of the elements of resource.
     */
    public TriggerTypeSpinnerAdapter(Context context, int textViewResourceId,
                                     ArrayList<ActionCategory> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        Logger.info("MhpSpinnerAdapter", "MhpSpinnerAdapter");
    }

    /**
     * This is the function to get from the data source the item view to put in the view.
     * @param position indicating the position in the data source of selected item.
     * @param convertView represents the view to set up.
     * @param parent represents the parent viewGroup where the element will put in.
     * @return a View representing the item of the source placed in correct position.
     */
    public View getSpinnerItemView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row is inflated on every call.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = inflater.inflate(R.layout.spinner_item, parent, false);

        TextView label = (TextView) row.findViewById(R.id.txt_spinner_item);
        ImageView icon = (ImageView) row.findViewById(R.id.iv_spinner_item);

        // The hint entry shows an empty text with the hint message and hides the icon. A category
        // without a case keeps the layout defaults.
        switch (getItem(position)) {
            case dateTime:
                label.setText(context.getResources().getString(R.string.date_and_time));
                icon.setImageResource(R.drawable.day_time_field_icon);
                break;
            case Scenario:
                label.setText(context.getResources().getString(R.string.scenes));
                icon.setImageResource(R.drawable.scene_field_icon);
                break;
            case motionDetection:
                label.setText(context.getResources().getString(R.string.movement));
                icon.setImageResource(R.drawable.movement_field_icon);
                break;
            case termo:
                label.setText(context.getResources().getString(R.string.temperature));
                icon.setImageResource(R.drawable.temperature_field_icon);
                break;
            case hint:
                label.setText("");
                label.setHint(context.getResources().getString(R.string.smart_action_hint_message));
                icon.setVisibility(View.GONE);
                break;
        }
        // Error marking happens only here, so drop-down rows are never underlined.
        if (underlined) {
            ViewErrorUtils.markError(label);
        } else {
            ViewErrorUtils.clearError(label);
        }
        return row;
    }

    /**
     * Setter of the underlined member. Will enable or disable the error visualisation for this spinner.
     * @param underlined boolean that will enable or displays the error.
     */
    public void setUnderlined(boolean underlined) {
        // No redraw is requested here; the flag takes effect the next time the spinner view is
        // built.
        this.underlined = underlined;
    }

    /**
     * Drop-down rows use their own layout but the same labels and icons as getSpinnerItemView, so
     * both switches must be kept in step.
     */
    @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = inflater.inflate(R.layout.spinner_item_dropdown, parent, false);

        TextView label = (TextView) row.findViewById(R.id.txt_spinner_item);
        ImageView icon = (ImageView) row.findViewById(R.id.iv_spinner_item);

        switch (getItem(position)) {
            case dateTime:
                label.setText(context.getResources().getString(R.string.date_and_time));
                icon.setImageResource(R.drawable.day_time_field_icon);
                break;
            case Scenario:
                label.setText(context.getResources().getString(R.string.scenes));
                icon.setImageResource(R.drawable.scene_field_icon);
                break;
            case motionDetection:
                label.setText(context.getResources().getString(R.string.movement));
                icon.setImageResource(R.drawable.movement_field_icon);
                break;
            case termo:
                label.setText(context.getResources().getString(R.string.temperature));
                icon.setImageResource(R.drawable.temperature_field_icon);
                break;
            case hint:
                label.setText("");
                label.setHint(context.getResources().getString(R.string.smart_action_hint_message));
                icon.setVisibility(View.GONE);
                break;
        }

        return row;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner view goes through getSpinnerItemView, so it picks up the error
        // underline.
        return getSpinnerItemView(position, convertView, parent);

    }
}
