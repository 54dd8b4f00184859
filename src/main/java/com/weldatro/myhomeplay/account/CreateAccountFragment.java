/*
 * Form for creating a new account, which it also reuses to edit an existing account. onCreateView
 * binds the text fields and the country spinner, and adds keyboard and focus handling that moves
 * the user from the province field or a touch into the spinner. It wires the OK button to
 * SaveClickListener. The activity's "update_account" intent extra picks the mode. In update mode
 * the title changes, the user is fetched asynchronously into UserInfoLoadListener, and the email
 * field is locked. The package-visible fields are the state the listeners and runnables read and
 * write.
 */
package com.weldatro.myhomeplay.account;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ixralin.btcommlib.data.retrofitModels.UserInfo;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controllers.UserController;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.plantsetup.CountrySpinnerAdapter;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.util.Calendar;

public class CreateAccountFragment extends BaseErrorFragment {

    /**
     * Also used as the log tag by AccountTouchListener.
     */
    static final String TAG = CreateAccountFragment.class.getSimpleName();

    CountrySpinnerAdapter countryAdapter;

    private int month;
    private int year;
    private int day;

    /**
     * Holds the most recent Handler made by AccountTouchListener or CountryEditorActionListener.
     * Each of them replaces it before posting its delayed spinner action.
     */
    Handler handler = null;

    EditText nameField = null;
    EditText surnameField = null;
    EditText emailField = null;
    EditText cityField = null;
    EditText mobileField = null;

    EditText addressField = null;
    EditText zipCodeField = null;
    EditText provinceField = null;
    Spinner  countrySpinner = null;
    /**
     * Set to name, surname and email; nameAndSurnameFields holds only the first two of these.
     */
    View[] requiredFields = null;
    View[] nameAndSurnameFields = null;

    TextView errorLabel = null;

    private final Calendar calendar = Calendar.getInstance();

    boolean countryTouched = false; // Set to true once the user opens the country spinner

    /**
     * Read from the activity intent in onCreateView; false when the extra is absent.
     */
    boolean updateAccount = false;
    /**
     * A new empty UserInfo is made each time the view is built.
     */
    UserInfo userInfo = null;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup root,
        Bundle savedInstance) {

        View fragmentView = inflator.inflate(R.layout.page_create_account, root, false);

        View v = getActivity().getActionBar().getCustomView();


        String title = getResources().getString(R.string.new_account);
        ((TextView) v.findViewById(R.id.actionbar_title)).setText(title);

        // We first bind our fields
        nameField = (EditText) fragmentView.findViewById(R.id.ed_page_create_account_name);
        surnameField = (EditText) fragmentView.findViewById(R.id.ed_page_create_account_surname);
        // Initial focus goes to the surname field, not to the name field bound just before it.
        surnameField.requestFocus();

        emailField = (EditText) fragmentView.findViewById(R.id.ed_page_create_account_email);
        cityField = (EditText) fragmentView.findViewById(R.id.ed_page_create_account_city);
        mobileField = (EditText) fragmentView.findViewById(R.id.ed_page_create_account_mobile_num);
        // Gives the mobile field a "next" action whatever the layout declares.
        mobileField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        addressField = (EditText) fragmentView.findViewById(R.id.ed_page_create_account_address);
        zipCodeField = (EditText) fragmentView.findViewById(R.id.ed_zip_code);

        // Down-focus from the zip code goes to the city field.
        zipCodeField.setNextFocusDownId(R.id.ed_page_create_account_city);
        provinceField = (EditText) fragmentView.findViewById(R.id.ed_page_create_account_province);
        errorLabel = (TextView) fragmentView.findViewById(R.id.label_error_msg);

        // Now set up the country spinner
        countrySpinner = (Spinner) fragmentView.findViewById(R.id.country);
        countryAdapter = new CountrySpinnerAdapter(getActivity(), R.layout.spinner_item, MhpUtilities.getCountryDisplayNames(getActivity()));
        countrySpinner.setAdapter(countryAdapter);
        // The spinner is made focusable, also in touch mode, so that the requestFocus calls in
        // FocusSpinnerRunnable and HideKeyboardRunnable can move focus to it.
        countrySpinner.setFocusable(true);
        countrySpinner.setFocusableInTouchMode(true);
        countrySpinner.setOnTouchListener( new AccountTouchListener(this));
        provinceField.setOnEditorActionListener(new CountryEditorActionListener(this));
        countrySpinner.setOnItemSelectedListener(new CountryItemSelectedListener(this));

        requiredFields = new View[] { nameField, surnameField, emailField };
        nameAndSurnameFields = new View[] { nameField, surnameField};

        // Captured from the Calendar instance made when the fragment was built, so the values give
        // that moment's date, not the date when the view is recreated.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Now let's bind submit button
        fragmentView.findViewById(R.id.btn_ok).setOnClickListener(new SaveClickListener(this));

        userInfo = new UserInfo();

        updateAccount = getActivity().getIntent().getBooleanExtra("update_account", false);
        // The activity must be a BaseActivity here, or the cast throws. The fetched data arrives
        // later in UserInfoLoadListener, after this method has returned.
        if(updateAccount){
            ((TextView) v.findViewById(R.id.actionbar_title)).setText(getResources().getString(R.string.my_account));
            UserController controller = new UserController((BaseActivity)getActivity());
            controller.fetchUser(new UserInfoLoadListener(this));
            // The email field cannot be edited when updating an existing account.
            emailField.setEnabled(false);
        }


        return fragmentView;
    }
}
