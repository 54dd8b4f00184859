package com.weldatro.myhomeplay.plantsetup;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.utility.MhpUtilities;

/**
 * Fragment which handles the address, cityName, postal code, province and country input fields.
 * It also checks for inconsistencies in that data and handles the flow towards naming the new plant.
 */
public class InstallationDataFragment extends Fragment {
    /**
     * Shared by this page's listener classes for logging.
     */
    static final String TAG = InstallationDataFragment.class.getSimpleName();

    CountrySpinnerAdapter countryAdapter    = null;
    /**
     * Recreated by the touch and editor listeners to post the delayed spinner focus.
     */
    Handler handler                         = null;                 // Handler to update thefields
    EditText addressField                   = null;                 // EditText object for the address
    EditText cityField                      = null;                 // EditText object for the cityName
    EditText provinceField                  = null;                 // EditText object for the province
    EditText zipField                       = null;                 // EditText object for the postal code
    TextView errorLabel                     = null;                 // Labele with the error message when any field is not valid
    Spinner countrySpinner                  = null;                 // Country spinner
    /**
     * Set once the user reaches the spinner by touch or by "next" from the province field. Until
     * then, selection events, including the one from restoring a saved country, do not hide the
     * keyboard.
     */
    boolean countryTouched                  = false;                // Flag notifying that the country has been chosen
    /**
     * Empty, so clearErrors, validateFields and markEmptyErrors act on no views; the country is
     * checked separately.
     */
    View[] requiredViews                    = null;


    /**
     * Hides the keyboard after an action
     */
    final void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a focused view in the activity window to get a window token.
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * This method is called when the View is being added to the layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.page_installation_data, container, false);

        ((TextView)getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title))
                .setText(getResources().getString(R.string.create_installation));

        // address edittext
        addressField = (EditText)view.findViewById(R.id.ed_installation_addr);
        // Address to city to zip focus order is set explicitly. Province to country is handled by
        // ProvinceEditorActionListener, because IME "next" does not move to a spinner.
        addressField.setNextFocusDownId(R.id.ed_installation_city);

        // open the keyboard
        addressField.requestFocus();

        // city edittext
        cityField = (EditText)view.findViewById(R.id.ed_installation_city);
        cityField.setNextFocusDownId(R.id.ed_installation_zipcode);

        // ZIP code edittext
        zipField = (EditText)view.findViewById(R.id.ed_installation_zipcode);

        // province edittext
        provinceField= (EditText)view.findViewById(R.id.ed_installation_prov);

        // error label for displaying error messages
        errorLabel = (TextView)view.findViewById(R.id.label_error_msg);

        // configuring the country list usage and onclick listeners
        countrySpinner = (Spinner)view.findViewById(R.id.spinner);

        // set up the country in the row
        countryAdapter = new CountrySpinnerAdapter(getActivity(), R.layout.spinner_item, MhpUtilities.getCountryDisplayNames(getActivity()));
        countrySpinner.setAdapter(countryAdapter);
        // Focusable in touch mode so that the delayed runnables can move focus off the text
        // fields.
        countrySpinner.setFocusable(true);
        countrySpinner.setFocusableInTouchMode(true);

        countrySpinner.setOnTouchListener(new CountryTouchListener(this));

        provinceField.setOnEditorActionListener(new ProvinceEditorActionListener(this));

        countrySpinner.setOnItemSelectedListener(new CountrySelectionListener(this));

        // required views (none at the moment)
        requiredViews = new View[] {};

        // value assignment in case of backward navigation and input values
        MhpPlant plant = (MhpPlant)getActivity().getIntent().getParcelableExtra("current_plant");
        if (plant != null) {
            addressField.setText(plant.get_address());
            cityField.setText(plant.get_city());
            zipField.setText(plant.get_zipCode());
            provinceField.setText(plant.get_province());
            // The plant stores a country code; its display name's index in getCountryDisplayNames
            // (the spinner's list) is the spinner position. With no country, the placeholder at 0
            // is selected.
            countrySpinner.setSelection(plant.get_country() != null ? MhpUtilities.getCountryDisplayNames(getActivity()).indexOf(MhpUtilities.countryNames.get(plant.get_country())) : 0);
        }

        // continue button
        view.findViewById(R.id.btn_ok).setOnClickListener(new NextButtonClickListener(this));

        return view;
    }

    @Override
    public void onPause() {
        // Fields are saved even when incomplete, so returning to this page restores what was
        // typed.
        final String address = addressField.getText().toString();
        final String city = cityField.getText().toString();
        final String zipCode = zipField.getText().toString();
        final String province = provinceField.getText().toString();
        // Converts the shown name back to the code that the plant stores.
        final String country = MhpUtilities.getCountryCode(countrySpinner.getSelectedItem().toString(), getActivity());

        MhpPlant plant = (MhpPlant)getActivity().getIntent().getParcelableExtra("current_plant");
        if (plant == null) plant = new MhpPlant();

        plant.set_address(address);
        plant.set_city(city);
        plant.set_zipCode(zipCode);
        plant.set_country(country);
        plant.set_province(province);

        getActivity().getIntent().putExtra("current_plant", plant);

        super.onPause();
    }

}
