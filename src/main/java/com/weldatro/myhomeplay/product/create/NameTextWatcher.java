package com.weldatro.myhomeplay.product.create;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit clears the error message and mirrors the name into the label under the icon.
 */
class NameTextWatcher implements TextWatcher {

    final NewProductFragment fragment;

    NameTextWatcher(NewProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable e) {
        fragment.errorLabel.setText("");

        fragment.nameLabel.setText(fragment.nameInput.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
