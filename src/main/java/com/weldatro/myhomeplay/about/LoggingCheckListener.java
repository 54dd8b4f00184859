/*
 * Stores the logging checkbox's new checked state through the fragment's LogPreferences each time
 * the box changes.
 */
package com.weldatro.myhomeplay.about;

import android.widget.CompoundButton;

class LoggingCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AboutFragment fragment;

    LoggingCheckListener(AboutFragment aboutFragment) {
        fragment = aboutFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        fragment.loggingPreferences.setLogEnabled(isChecked);
    }
}
