package com.weldatro.myhomeplay.smartaction;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit clears the error message and mirrors the name into the label that SaveClickListener
 * saves.
 */
class ActionNameWatcher implements TextWatcher {

    final NewSmartActionFragment fragment;

    ActionNameWatcher(NewSmartActionFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void afterTextChanged(Editable e) {
        fragment.errorLabel.setText("");
        fragment.nameLabel.setText(fragment.nameEdit.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
