package com.weldatro.myhomeplay.plantsetup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.ClearTextClickListener;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.util.ArrayList;

/**
 * Fragment which handles the creation of the new plant.
 */
public class PlantEditFragment extends BaseErrorFragment {

    EditText nameEditText = null;               // EditText box for the name of the new plant
    private GridView iconGrid = null;           // Gridview that contains all the icons
    GridView colorGrid = null;                  // Gridview that contains all the sample colors
    ImageView colorIcon = null;                 // Icon that shows the color of the plant
    ImageView icon = null;                      // Icon that shows the plant icon
    TextView plantNameView = null;              // Text view that shows the plant name under the icon
    TextView errorLabel = null;                 // Text view containing any error message
    ColorAdapter colorAdapter = null;           // Adapter for the color list


    /**
     * This method is called when the View is added to the layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.page_create_plant, container, false);

        ((TextView)getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title))
                .setText(getResources().getString(R.string.create_installation));

        nameEditText = (EditText)view.findViewById(R.id.new_plant_name);
        nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        colorIcon = (ImageView)view.findViewById(R.id.plant_color_icon);
        icon = (ImageView)view.findViewById(R.id.plant_icon);
        plantNameView = (TextView)view.findViewById(R.id.plant_name);

        errorLabel = (TextView)view.findViewById(R.id.label_error_msg);

        // Get the current plant that has been created
        MhpPlant plant = getActivity().getIntent().getParcelableExtra("current_plant");
        // The "current_plant" intent extra carries the plant across the setup pages; each page
        // reads it and writes it back.
        if (plant != null) {
            nameEditText.setText(plant.get_name());

            // if the icon is already set, then use it
            if (!plant.get_icon().isEmpty()) {
                // Icon names map to drawables by suffix: an icon "x" is drawn with "x_med". The
                // tag keeps the bare name, which is what gets saved.
                int resId = getActivity().getResources().getIdentifier(plant.get_icon()
                        + "_med", "drawable", getActivity().getPackageName());
                icon.setImageDrawable(getResources().getDrawable(resId));
                icon.setTag(plant.get_icon());
            }

            // if the color is already set, then use it
            if (!plant.get_iconColor().isEmpty()) {
                int resId = getActivity().getResources().getIdentifier(plant.get_iconColor()
                        + "_med", "drawable", getActivity().getPackageName());
                colorIcon.setImageDrawable(getResources().getDrawable(resId));
                colorIcon.setTag(plant.get_iconColor());
            }
        }

        // creating gridview for the icons
        iconGrid = (GridView)view.findViewById(R.id.icons_list);
        // The first entry of this shared list is the default icon.
        final ArrayList<String> imageList = MhpUtilities.placeNames;
        IconAdapter iconAdapt = new IconAdapter(getActivity(), R.layout.item_image, imageList);

        // if there is no icon selected
        if (icon.getTag() == null) icon.setTag(imageList.get(0));
        // With no stored icon, only the tag is defaulted to the first name, so onPause and confirm
        // always have a name to save.
        iconGrid.setAdapter(iconAdapt);

        // A tap replaces both the shown icon and its tag; the list passed here must be the one the
        // adapter shows, because positions index it.
        iconGrid.setOnItemClickListener(new IconClickListener(this, imageList));

        // creating the color list and setting the click listeners
        colorGrid = (GridView)view.findViewById(R.id.colors_list);
        final ArrayList<String> colorList = MhpUtilities.colorNames;

        // if there is no color selected
        if (colorIcon.getTag() == null) colorIcon.setTag(colorList.get(0));
        colorAdapter = new ColorAdapter(getActivity(), 0, colorList);
        colorGrid.setAdapter(colorAdapter);
        // The grid starts with the current color highlighted.
        colorAdapter.setSelectedIndex(Math.max(0, colorList.indexOf(colorIcon.getTag())));

        colorGrid.setOnItemClickListener(new ColorClickListener(this, colorList));

        // configuring the onchange listener of the name edittext box, so that the view gets updated automatically
        nameEditText.addTextChangedListener(new TextWatcher() {

            // Any edit clears the error message and mirrors the name into the preview label under
            // the icon.
            @Override
            public void afterTextChanged(Editable e)
            {
                errorLabel.setText("");

                plantNameView.setText(nameEditText.getText());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

        });

        // Confirmation button listener
        view.findViewById(R.id.btn_ok).setOnClickListener(new ConfirmClickListener(this));

        // Clear text button listener
        view.findViewById(R.id.erase_name).setOnClickListener(new ClearTextClickListener(nameEditText));

        // The watcher was added after the restored name was set, so the preview is synced once by
        // hand.
        plantNameView.setText(nameEditText.getText());
        return view;
    }

    @Override
    public void onPause() {
        // Relies on the extra existing; the address page stores it before opening this page.
        MhpPlant plant = (MhpPlant)getActivity().getIntent().getParcelableExtra("current_plant");

        // These fields are null if onCreateView has not run.
        if (nameEditText != null) {
            plant.set_name(nameEditText.getText().toString());
        }

        // set the created plant's color icon
        if (colorIcon != null)
            plant.set_iconColor((String)colorIcon.getTag());

        // set the created plant's plant icon
        if (icon != null)
            plant.set_icon((String)icon.getTag());

        // Saves name, color and icon so that going back and forth keeps the choices.
        getActivity().getIntent().putExtra("current_plant", plant);

        super.onPause();
    }

}
