/*
 * Validates the installation page when continue is pressed. Old error marks are cleared, then the
 * required views and an optional province are checked, and the country must not be the placeholder
 * at position 0. On success the fields go into the plant kept in the activity intent and
 * PlantEditFragment replaces this page on the back stack; a missing country instead marks the
 * empty required fields, shows the mandatory-fields message and highlights the spinner.
 */
package com.weldatro.myhomeplay.plantsetup;

import android.view.View;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

class NextButtonClickListener implements View.OnClickListener {
	final InstallationDataFragment fragment;
	NextButtonClickListener(InstallationDataFragment f) {
		this.fragment = f;
	}
	@Override
	public void onClick(View v) {
        // Clearing error messages and domains
        ViewErrorUtils.clearErrors(this.fragment.requiredViews);
        this.fragment.errorLabel.setText("");

        // The spinner's error background is drawn in the adapter's buildView, so the flag is reset
        // and the adapter notified for the cleared state to show.
        this.fragment.countryAdapter.setErrorHighlight(false);
        this.fragment.countryAdapter.notifyDataSetChanged();

        final String address = this.fragment.addressField.getText().toString();
        final String cityName = this.fragment.cityField.getText().toString();
        final String zipCode = this.fragment.zipField.getText().toString();
        final String province = this.fragment.provinceField.getText().toString();
        // The country is kept as a code derived from the selected display name, not as the name.
        final String country = MhpUtilities.getCountryCode(this.fragment.countrySpinner.getSelectedItem().toString(), this.fragment.getActivity());

        // An empty province passes, so it is optional; otherwise it must pass the same
        // invalid-character check. If either check fails, the click does nothing more.
        if (ViewErrorUtils.validateFields(this.fragment.requiredViews, this.fragment.errorLabel, this.fragment.getResources().getString(R.string.invalid_chars))
                && (this.fragment.provinceField.getText().toString().equals("")
                    || ViewErrorUtils.validateField(this.fragment.provinceField, this.fragment.errorLabel, this.fragment.getResources().getString(R.string.invalid_chars))))
        {
            // Checking for the country
            if (this.fragment.countrySpinner.getSelectedItemPosition() != 0) {
                // Storing the ADD PLANT flow information
                MhpPlant plant = (MhpPlant)this.fragment.getActivity().getIntent().getParcelableExtra("current_plant");
                // Starts a new plant when the intent holds none yet.
                if (plant == null) plant = new MhpPlant();

                // set the created plant's address
                plant.set_address(address);

                // set the created plant's cityName
                plant.set_city(cityName);

                // set the created plant's zip code
                plant.set_zipCode(zipCode);

                // set the created plant's country
                plant.set_country(country);

                // set the created plant's province
                plant.set_province(province);

                // set the new view as the next page, after storing the useful data
                PlantEditFragment alf = new PlantEditFragment();

                // Written back before the transaction so PlantEditFragment finds the plant in the
                // intent when it builds its view.
                this.fragment.getActivity().getIntent().putExtra("current_plant", plant);

                // addToBackStack lets Back return here, where onCreateView refills the fields from
                // the stored plant.
                this.fragment.getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.main_fragment, alf)
                    .addToBackStack(null)
                    .commit();
            }
            else {
                ViewErrorUtils.markEmptyErrors(this.fragment.requiredViews);

                this.fragment.errorLabel.setText(this.fragment.getResources().getString(R.string.mandatory_fields));

                // mark the country spinner
                if (this.fragment.countrySpinner.getSelectedItemPosition() == 0)
                {
                    this.fragment.countryAdapter.setErrorHighlight(true);
                    this.fragment.countryAdapter.notifyDataSetChanged();
                }
            }
		}
	}
};
