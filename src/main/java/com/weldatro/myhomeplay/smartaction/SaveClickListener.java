/*
 * Validates the new smart action form and, when it passes, fills the fragment's MhpSmartAction and
 * MhpTrigger from the form and opens the next step. Errors from the last attempt are cleared
 * first, then field contents are checked for invalid characters, then the name and the type are
 * checked as mandatory. On success the two objects are placed as extras on the activity's intent,
 * and the main fragment is replaced, with a back-stack entry, by SensorChooseFragment for motion
 * or temperature triggers or by SmartSelectDevicesFragment otherwise.
 */
package com.weldatro.myhomeplay.smartaction;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

/**
 * Listener to validate user given data and move to SensorChooseFragment or SmartSelectDevicesFragment
 */
class SaveClickListener implements View.OnClickListener {

    final NewSmartActionFragment fragment;

    SaveClickListener(NewSmartActionFragment aFragment) {
        super();
        fragment = aFragment;
    }

    @Override
    public void onClick(View view) {
        // Clearing first means each click shows only the errors of this attempt, including the
        // type spinner's underline.
        ViewErrorUtils.clearErrors(fragment.errorViews);
        fragment.typeAdapter.setUnderlined(false);
        fragment.typeAdapter.notifyDataSetChanged();

        // If validateFields returns false, the click ends here without saving anything.
        if (ViewErrorUtils.validateFields(fragment.errorViews, fragment.errorLabel, fragment.getResources()
                .getString(R.string.invalid_chars))) {

            // The hint entry of the type spinner means no type was chosen, so it counts as missing
            // just like a blank name; both problems are flagged in the same pass.
            if (fragment.nameEdit.getText().toString().equals("") || fragment.currentType.equals(ActionCategory.hint)) {

                if (fragment.nameEdit.getText().toString().equals("")) {
                    ViewErrorUtils.markError(fragment.nameEdit);
                }

                if (fragment.currentType.equals(ActionCategory.hint)) {
                    fragment.typeAdapter.setUnderlined(true);
                    fragment.typeAdapter.notifyDataSetChanged();
                }

                if (fragment.currentType.equals(ActionCategory.hint)) {
                    fragment.typeSpinner.setBackgroundResource(R.color.error_edit_field);
                }

                // One shared message covers both missing fields.
                fragment.errorLabel.setText(fragment.getResources().getString(R.string.mandatory_fields));
            }
            else {
                ViewErrorUtils.clearError(fragment.nameEdit);

                // Accept, hide the keyboard
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getApplicationContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);


                // Hiding the keyboard needs the focused view's window token; with nothing focused
                // there is no token, so the call is skipped.
                if (fragment.getActivity().getWindow().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(fragment.getActivity().
                                    getWindow().getCurrentFocus().getWindowToken(),
                            0);
                }
                View focusedView = fragment.getActivity().getCurrentFocus();

                if (focusedView != null) {
                    focusedView.clearFocus();
                }

                if (fragment.currentType.equals(ActionCategory.hint)) {
                    fragment.typeSpinner.setBackgroundResource(R.color.error_edit_field);
                    fragment.typeAdapter.setUnderlined(true);
                    fragment.typeAdapter.notifyDataSetChanged();
                }
                else {

                    // A null smartAction means a new action, so its uii and scenario numbers come
                    // from nextUiiNumber and nextScenarioNumber for this plant's id while the
                    // database is open; an existing action keeps the numbers it already has.
                    if (fragment.smartAction == null) {
                        fragment.smartAction = new MhpSmartAction();
                        // New smart action: assign uii and scenario numbers from the database
                        PlantDataSource plantDataSource;
                        plantDataSource = new PlantDataSource(fragment.getActivity());
                        plantDataSource.openDatabase();
                        long uiiNumber = plantDataSource.nextUiiNumber(fragment.plant.get_idincrement());
                        int scenarioNumber = plantDataSource.nextScenarioNumber(fragment.plant.get_idincrement());
                        plantDataSource.closeDatabase();
                        fragment.smartAction.set_uii(uiiNumber);
                        fragment.smartAction.set_mhpScenario(scenarioNumber);
                    }

                    // An existing trigger is updated in place, so any of its fields not set below
                    // keep their values.
                    if (fragment.trigger == null) {
                        fragment.trigger = new MhpTrigger();
                    }

                    fragment.smartAction.set_name(fragment.nameEdit.getText().toString());
                    // The preview icons' tags carry the chosen color and icon names, as set by
                    // ColorUpdateRunnable, IconUpdateRunnable and TypeSelectedListener.
                    fragment.smartAction.set_iconColor(fragment.colorIcon.getTag().toString());
                    fragment.smartAction.set_icon(fragment.itemIcon.getTag().toString());
                    fragment.smartAction.set_name(fragment.nameLabel.getText().toString());
                    fragment.smartAction.set_type(fragment.currentType.toString());
                    fragment.smartAction.set_cid(109003L);
                    fragment.smartAction.set_id("109003");
                    fragment.smartAction.set_plantID(fragment.plant.get_idincrement());

                    //Save the trigger data
                    fragment.trigger.setMinutes(fragment.minutes);
                    fragment.trigger.setHours(fragment.hours);
                    // dayStates indexes 0 to 6 map Monday to Sunday, each stored as 1 when
                    // selected and 0 when not.
                    fragment.trigger.set_monSelected(fragment.dayStates.get(0) ? 1 : 0);
                    fragment.trigger.set_tueSelected(fragment.dayStates.get(1) ? 1 : 0);
                    fragment.trigger.set_wenSelected(fragment.dayStates.get(2) ? 1 : 0);
                    fragment.trigger.set_thuSelected(fragment.dayStates.get(3) ? 1 : 0);
                    fragment.trigger.set_friSelected(fragment.dayStates.get(4) ? 1 : 0);
                    fragment.trigger.set_satSelected(fragment.dayStates.get(5) ? 1 : 0);
                    fragment.trigger.set_sunSelected(fragment.dayStates.get(6) ? 1 : 0);
                    // Threshold and comparison are copied whatever the chosen type is.
                    fragment.trigger.set_threshold(fragment.threshold);
                    fragment.trigger.set_higerThan(fragment.higherThan);
                    fragment.trigger.set_type(fragment.currentType.toString());

                    // Both objects travel to the next step as intent extras under these keys, so
                    // the keys must match wherever they are read.
                    fragment.getActivity().getIntent().putExtra("current_smart", fragment.smartAction);
                    fragment.getActivity().getIntent().putExtra("current_trigger", fragment.trigger);

                    // Example: a termo or motionDetection trigger goes to sensor choice, while
                    // Scenario or dateTime goes to device selection.
                    if (fragment.trigger.get_type().equals(ActionCategory.motionDetection.toString()) || fragment.trigger.get_type().equals(ActionCategory.termo.toString())) {
                        SensorChooseFragment targetFragment = new SensorChooseFragment();
                        fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment).
                                addToBackStack(null).commit();
                    }
                    else {
                        SmartSelectDevicesFragment targetFragment = new SmartSelectDevicesFragment();
                        fragment.getFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment).
                                addToBackStack(null).commit();
                    }
                }
            }
        }
    }
}
