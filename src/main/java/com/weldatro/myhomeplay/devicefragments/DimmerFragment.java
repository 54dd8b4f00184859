/*
 * Shows a dimmer editor: an on/off button, a brightness seek bar and a close button. It finds the
 * action item for this device in the list passed with the activity's intent and restores the
 * button image and bar position from it. Its package-private fields are shared with
 * DimmerButtonListener, DimmerSeekBarListener and DimmerCloseListener, which change the item in
 * place.
 */
package com.weldatro.myhomeplay.devicefragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.utility.LightCommand;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.util.ArrayList;

import ixralin.btcommlib.log.Logger;

public class DimmerFragment extends DeviceListenerFragment {
	/**
	 * Whether the light is shown as on. The listeners flip or set this flag and pick the toggle
	 * image from it.
	 */
	boolean selected = false;
	ImageButton toggleButton = null;
	SeekBar brightnessBar = null;
	private MhpDevice device = null;
	private ArrayList<MhpSmartActionItem> actionItems = null;
	/**
	 * The action item that the listeners edit. It stays null when there is no match, and the
	 * listeners then only log.
	 */
	MhpSmartActionItem currentItem = null;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = inflater.inflate(R.layout.view_dimmer, container, false);

		View backContainer = view.findViewById(R.id.choose_back_container);
		// The layout's back container is hidden in this editor.
		backContainer.setVisibility(View.GONE);

		final Intent intent = getActivity().getIntent();
		// The device comes from the fragment arguments, while the item list comes from the host
		// activity's intent, so both must be supplied before the view is created.
		device = this.getArguments().getParcelable(MhpUtilities.deviceLabel);
		actionItems = intent.getParcelableArrayListExtra("smart_action_item_list");

		toggleButton = (ImageButton)view.findViewById(R.id.main_button);
		toggleButton.setOnClickListener(new DimmerButtonListener(this));


		brightnessBar = (SeekBar)view.findViewById(R.id.slidebar);
		brightnessBar.setOnSeekBarChangeListener(new DimmerSeekBarListener(this));

		// State is restored only when both the list and the device are present; otherwise the
		// controls keep their defaults.
		if(actionItems != null && device != null){
			// Restore the state of the action item bound to this device, if there is one
			MhpSmartActionItem match = null;
			for(MhpSmartActionItem item:actionItems){
				// An item belongs to this device when its where equals the device address. The
				// first such item wins.
				if(item.get_where().equals(device.get_deviceAddr())){
					match = item;
					break;
				}
			}
			if (match != null) {
				currentItem = match;
				// Any what other than Off counts as on, including the On20 to On100 levels.
				if (currentItem.get_what().equals(LightCommand.Off.toString()))
					selected = false;
				else
					selected = true;

				toggleButton.setImageDrawable(selected
						? getResources().getDrawable(R.drawable.light_on_selector)
								: getResources().getDrawable(R.drawable.light_off_selector));

				// valueOf needs what to be the exact name of a LightCommand constant, or it throws
				// IllegalArgumentException.
				switch (LightCommand.valueOf(currentItem.get_what()))
				{
				// Each level maps to progress level/10. For example, On70 sets the bar to 7.
				case On20:
					brightnessBar.setProgress(2);
					break;
				case On30:
					brightnessBar.setProgress(3);
					break;
				case On40:
					brightnessBar.setProgress(4);
					break;
				case On50:
					brightnessBar.setProgress(5);
					break;
				case On60:
					brightnessBar.setProgress(6);
					break;
				case On70:
					brightnessBar.setProgress(7);
					break;
				case On80:
					brightnessBar.setProgress(8);
					break;
				case On90:
					brightnessBar.setProgress(9);
					break;
				case On100:
					brightnessBar.setProgress(10);
					break;
				// Commands without a level, such as Off, only log and leave the bar where it
				// started.
				default:
					Logger.debug("MhpDimmerFragment","Unknow event");
				}
			}
		}

		// The close button hands control back to the registered result callbacks.
		view.findViewById(R.id.btn_close).setOnClickListener(new DimmerCloseListener(this));
		return  view;
	}

}
