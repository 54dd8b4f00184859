package com.weldatro.myhomeplay.device.control;

import android.view.View;

import com.weldatro.myhomeplay.utility.CommandCode;

import java.util.Collections;

/**
 * Moves the shutter to position 25 through the fragment's controller, which must be set before
 * this button is clicked.
 */
class ShutterPosition25ClickListener implements View.OnClickListener{
	
	final ShutterFragment fragment;
	
	ShutterPosition25ClickListener(ShutterFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		this.fragment.controller.requestDimension(CommandCode.move2Position, Collections.singletonList("25"));
	}
	
}
