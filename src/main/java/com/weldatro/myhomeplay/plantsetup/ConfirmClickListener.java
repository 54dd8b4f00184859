package com.weldatro.myhomeplay.plantsetup;

import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controllers.PlantController;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

/**
 * Confirm button on the naming page: validates the name, saves name, color and icon into the plant
 * and asks PlantController to create it.
 */
class ConfirmClickListener implements View.OnClickListener {
	final PlantEditFragment fragment;
	ConfirmClickListener(PlantEditFragment f) {
		this.fragment = f;
	}
	@Override
	public void onClick(View v) {
        // Clearing error messages and domains
        ViewErrorUtils.clearError(this.fragment.nameEditText);
        this.fragment.errorLabel.setText("");

        // Validating the input fields
        if (ViewErrorUtils.validateField(this.fragment.nameEditText, this.fragment.errorLabel,
                this.fragment.getResources().getString(R.string.invalid_chars))) {
            // An empty name is checked here and reported with its own message.
            if (!this.fragment.nameEditText.getText().toString().isEmpty()) {
                // Create the created plant and store it in activity intent
                MhpPlant plant = (MhpPlant)this.fragment.getActivity().getIntent().
                        getParcelableExtra("current_plant");

                // set the created plant's name
                plant.set_name(this.fragment.nameEditText.getText().toString());

                // set the created plant's color icon
                plant.set_iconColor((String)this.fragment.colorIcon.getTag());

                // set the created plant's plant icon
                plant.set_icon((String)this.fragment.icon.getTag());

                // The tags are never null here because onCreateView sets either the stored value
                // or the first list entry. The plant is written back before createPlant so that
                // the stored plant matches the one being created.
                this.fragment.getActivity().getIntent().putExtra("current_plant", plant);

                // Try creating the plant
                PlantController plantController = new PlantController((BaseActivity)this.fragment.getActivity());
                plantController.createPlant(plant);
            }
            else {
                ViewErrorUtils.markError(this.fragment.nameEditText);
                this.fragment.errorLabel.setText(this.fragment.getResources().getString(R.string.plant_name_err));
            }
        }
    }
}
