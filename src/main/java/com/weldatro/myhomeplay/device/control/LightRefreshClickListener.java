/*
 * Handles the light screen's close button by calling onClose on every ResultCallback in the
 * fragment's listeners; an empty list does nothing.
 */
package com.weldatro.myhomeplay.device.control;

import android.view.View;
import android.view.View.OnClickListener;

import com.weldatro.myhomeplay.listeners.ResultCallback;

class LightRefreshClickListener implements OnClickListener{

	final LightFragment	fragment;

	LightRefreshClickListener(LightFragment fragment) {
		this.fragment = fragment;
	}

    @Override 
    public void onClick(View v) {
		for (ResultCallback item : fragment.listeners) {
			item.onClose();
		}
    }
}
