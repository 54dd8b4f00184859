/*
 * Revalidates HiddenNetworkFragment's key field after each edit, writing the error message into
 * the fragment's errorView and marking the field.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.text.Editable;
import android.text.TextWatcher;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

class PasswordTextWatcher implements TextWatcher {

    final HiddenNetworkFragment parent;

    PasswordTextWatcher(final HiddenNetworkFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final boolean valid = this.parent.isValidKey(this.parent.keyField.getText().toString());
        // Only WEP keys are checked; any other encryption clears errorView and the mark. So after
        // switching from a bad WEP entry to WPA, the error disappears on the next edit.
        if (!this.parent.encryption.equals(SecurityType.WEP) || valid) {
            this.parent.errorView.setText("");
            ViewErrorUtils.clearError(this.parent.keyField);
        } else {
            this.parent.errorView.setText(this.parent.getResources().getString(R.string.error_msg_new_pwd));
            ViewErrorUtils.markError(this.parent.keyField);
        }

    }
}
