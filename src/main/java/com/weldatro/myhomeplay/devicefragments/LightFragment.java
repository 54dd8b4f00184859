/*
 * Shows an on/off editor for a light switch. It looks up this device's action item in the list
 * from the host activity's intent and restores the toggle image from that item's command. The
 * selected flag and currentItem fields are shared with LightButtonListener, which edits the item
 * in place.
 */
package com.weldatro.myhomeplay.devicefragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.utility.LightCommand;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.util.ArrayList;

import ixralin.btcommlib.log.Logger;

public class LightFragment extends DeviceListenerFragment {
	/**
	 * True when the light is shown as on. LightButtonListener flips it on each click.
	 */
	boolean selected = false;
	ImageButton toggleButton = null;
	private MhpDevice device = null;
	private ArrayList<MhpSmartActionItem> actionItems = null;
	/**
	 * Stays null if no item matches the device, and the button then only logs.
	 */
	MhpSmartActionItem currentItem = null;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
				final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final Intent intent = getActivity().getIntent();
		// The device is read from the fragment arguments and the item list from the activity
		// intent. Both must be set before the view is created.
		device = this.getArguments().getParcelable(MhpUtilities.deviceLabel);
		actionItems = intent.getParcelableArrayListExtra("smart_action_item_list");
		Logger.debug("MhpLightFragment", "Create Light: "+device.get_name());
		final View view = inflater.inflate(R.layout.view_light, container, false);

		View backContainer = view.findViewById(R.id.choose_back_container);
		// The back container from the layout is hidden in this editor.
		backContainer.setVisibility(View.GONE);

		toggleButton = (ImageButton)view.findViewById(R.id.main_button);

		toggleButton.setOnClickListener(new LightButtonListener(this));

		// Restoring is skipped unless both the item list and the device are present.
		if(actionItems!=null && device != null){
			// Restore the state of the action item bound to this device, if there is one
			MhpSmartActionItem match = null;
			for(MhpSmartActionItem item:actionItems){
				// Items are matched by where equal to the device address, and the first match is
				// used.
				if(item.get_where().equals(device.get_deviceAddr())){
					match = item;
					break;
				}
			}
			if (match != null) {
				currentItem = match;
				// Any command other than Off, including a dimmer level, shows the light as on.
				if (currentItem.get_what().equals(LightCommand.Off.toString()))
					selected = false;
				else
					selected = true;

				toggleButton.setImageDrawable(selected
						? getResources().getDrawable(R.drawable.light_on_selector)
								: getResources().getDrawable(R.drawable.light_off_selector));
			}
		}

		view.findViewById(R.id.btn_close).setOnClickListener(new LightCloseListener(this));
		return  view;
	}
}
