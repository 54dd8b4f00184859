package com.weldatro.myhomeplay.device.control;

import android.view.View;

import com.weldatro.myhomeplay.utility.CommandCode;

import java.util.Collections;

/**
 * Moves the shutter to position 50 through the fragment's controller, which must be set before
 * this button is clicked.
 */
class ShutterPosition50ClickListener implements View.OnClickListener{
	
	final ShutterFragment fragment;
	
	ShutterPosition50ClickListener(ShutterFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		this.fragment.controller.requestDimension(CommandCode.move2Position, Collections.singletonList("50"));
	}
	
}
