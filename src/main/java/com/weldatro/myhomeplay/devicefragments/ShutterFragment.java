/*
 * Shows a shutter editor with Up, Down and Stop buttons and five position labels, 0, 25, 50, 75
 * and 100. After wiring a listener to each control, it finds this device's action item in the list
 * from the activity intent and highlights the stored command or position. The listeners share
 * currentItem and the view fields. Each listener calls resetButtons and then styles its own
 * control, so one control at a time is shown as pressed.
 */
package com.weldatro.myhomeplay.devicefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.utility.ItemType;
import com.weldatro.myhomeplay.utility.LightCommand;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.util.ArrayList;

public class ShutterFragment extends DeviceListenerFragment {
	private MhpDevice device = null;
	private ArrayList<MhpSmartActionItem> actionItems = null;
	/**
	 * The item the listeners edit. It stays null when no item matches this device.
	 */
	MhpSmartActionItem currentItem = null;

	/**
	 * Position labels. The listeners restyle them through styleLabel, with a pressed drawable and
	 * bold style for the chosen one.
	 */
	TextView shutter0Label = null;
	TextView shutter25Label = null;
	TextView shutter50Label = null;
	TextView shutter75Label = null;
	TextView shutter100Label = null;
	/**
	 * Command buttons whose images switch between the unpressed _u and pressed _p drawables.
	 */
	ImageView stopButton = null;
	ImageView upButton = null;
	ImageView downButton = null;

	/**
	 * Puts all eight controls back in their unpressed look. Every view field must already be
	 * assigned, so this can run only after onCreateView has looked them up.
	 */
	final void resetButtons(){
		styleLabel(shutter0Label, R.drawable.shutter_0_u, R.style.label_shutter);
		styleLabel(shutter25Label, R.drawable.shutter_25_u, R.style.label_shutter);
		styleLabel(shutter50Label, R.drawable.shutter_50_u, R.style.label_shutter);
		styleLabel(shutter75Label, R.drawable.shutter_75_u, R.style.label_shutter);
		styleLabel(shutter100Label, R.drawable.shutter_100_u, R.style.label_shutter);
		stopButton.setImageDrawable(getResources().getDrawable(R.drawable.shutter_stop_u));
		upButton.setImageDrawable(getResources().getDrawable(R.drawable.shutter_up_u));
		downButton.setImageDrawable(getResources().getDrawable(R.drawable.shutter_down_u));
	}

	/**
	 * Puts the drawable on the label's left and applies the text style through the host activity.
	 * Top, right and bottom are passed as 0, which sets no drawable there.
	 */
	final void styleLabel(TextView label, int id, int style){
		label.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
		label.setTextAppearance(getActivity(), style);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = inflater.inflate(R.layout.view_shutter, container, false);

		// The device comes from the fragment arguments and the item list from the activity intent.
		device = this.getArguments().getParcelable(MhpUtilities.deviceLabel);
		actionItems = getActivity().getIntent().getParcelableArrayListExtra("smart_action_item_list");

		View backContainer = view.findViewById(R.id.choose_back_container);
		// The back container from the layout is hidden in this editor.
		backContainer.setVisibility(View.GONE);

		upButton = (ImageView)view.findViewById(R.id.shutter_up);
		upButton.setOnClickListener(new ShutterUpListener(this));

		downButton = (ImageView)view.findViewById(R.id.shutter_down);
		downButton.setOnClickListener(new ShutterDownListener(this));

		stopButton = (ImageView)view.findViewById(R.id.shutter_stop);
		stopButton.setOnClickListener(new ShutterStopListener(this));

		shutter100Label = (TextView)view.findViewById(R.id.shutter_100);
		shutter100Label.setOnClickListener(new Shutter100Listener(this));

		shutter75Label = (TextView)view.findViewById(R.id.shutter_75);
		shutter75Label.setOnClickListener(new Shutter75Listener(this));

		shutter50Label = (TextView)view.findViewById(R.id.shutter_50);
		// The 50, 25 and 0 labels use their own listener classes, matching the pattern of the 100
		// and 75 listeners.
		shutter50Label.setOnClickListener(new ShutterOpen50Listener(this));

		shutter25Label = (TextView)view.findViewById(R.id.shutter_25);
		shutter25Label.setOnClickListener(new ShutterOpen25Listener(this));

		shutter0Label = (TextView)view.findViewById(R.id.shutter_0);
		shutter0Label.setOnClickListener(new ShutterClose0Listener(this));

		// Runs after every view is assigned and before the restore step, so the restore can press
		// a single control on a clean state.
		resetButtons();
		// Nothing is highlighted unless both the list and the device are present.
		if(actionItems!=null && device != null){
			// Highlight the command or position stored in the action item bound to this device
			MhpSmartActionItem match = null;
			for(MhpSmartActionItem item:actionItems){
				// Items are matched by where equal to the device address, and the first match
				// wins.
				if(item.get_where().equals(device.get_deviceAddr())){
					match = item;
					break;
				}
			}
			if (match != null) {
				currentItem = match;
				// A Cmd item is restored from what. Any other openType is treated as a position
				// stored in dimValue.
				if (currentItem.get_openType().equals(ItemType.Cmd.toString())){
					// A command other than Stop, Up or Down leaves every button unpressed.
					if(currentItem.get_what().equals(LightCommand.Stop.toString())){
						stopButton.setImageDrawable(getResources().getDrawable(R.drawable.shutter_stop_p));
					}else if(currentItem.get_what().equals(LightCommand.Up.toString())){
						upButton.setImageDrawable(getResources().getDrawable(R.drawable.shutter_up_p));
					}else if(currentItem.get_what().equals(LightCommand.Down.toString())){
						downButton.setImageDrawable(getResources().getDrawable(R.drawable.shutter_down_p));
					}
				} else {
					// Positions are compared as strings, so only exactly 100, 75, 50, 25 or 0 is
					// highlighted, and any other value highlights nothing.
					if (currentItem.get_dimValue().equals("100")) {
						styleLabel(shutter100Label, R.drawable.shutter_100_p, R.style.label_shutter_bold);
					} else if (currentItem.get_dimValue().equals("75")) {
						styleLabel(shutter75Label, R.drawable.shutter_75_p, R.style.label_shutter_bold);
					} else if (currentItem.get_dimValue().equals("50")) {
						styleLabel(shutter50Label, R.drawable.shutter_50_p, R.style.label_shutter_bold);
					} else if (currentItem.get_dimValue().equals("25")) {
						styleLabel(shutter25Label, R.drawable.shutter_25_p, R.style.label_shutter_bold);
					} else if (currentItem.get_dimValue().equals("0")) {
						styleLabel(shutter0Label, R.drawable.shutter_0_p, R.style.label_shutter_bold);
					}
				}
			}
		}

		// The close button gets ShutterStopAllListener rather than a close-only listener like the
		// light and dimmer editors use.
		view.findViewById(R.id.btn_close).setOnClickListener(new ShutterStopAllListener(this));
		return view;
	}



}
