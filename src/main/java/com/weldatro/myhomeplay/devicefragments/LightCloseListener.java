/*
 * Closes the light editor by calling onClose on every callback in the fragment's listeners.
 */
package com.weldatro.myhomeplay.devicefragments;

import android.view.View;

import com.weldatro.myhomeplay.listeners.ResultCallback;

class LightCloseListener implements View.OnClickListener {
	final LightFragment fragment;

	LightCloseListener(LightFragment fragment){
		this.fragment = fragment;
    }

	@Override
	public void onClick(final View view) {
        for (ResultCallback callback : this.fragment.listeners) {
            callback.onClose();
        }
	}
}
