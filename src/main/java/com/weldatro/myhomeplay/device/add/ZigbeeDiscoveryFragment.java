/*
 * Lists the devices from the intent's "device_list" in an expandable list. On OK,
 * SaveAndSendClickListener saves them and sends the plant configuration. The package's listener
 * classes work through its package-private fields listView, adapter, expandedGroup, configSender
 * and state. The state field links the steps: the send sets waitForSendConfig, onDeviceReceived
 * finishes the activity on the reply and resets to noState, and onResume sends again while still
 * waiting. Listeners are detached in onPause and reattached in onResume.
 */
package com.weldatro.myhomeplay.device.add;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.zigbee.wired.ProductFoundAdapter;
import com.weldatro.myhomeplay.listeners.ResultCallback;
import com.weldatro.myhomeplay.open.message.EventStatus;
import com.weldatro.myhomeplay.utility.DeviceType;
import com.weldatro.myhomeplay.utility.OpenMode;
import com.weldatro.myhomeplay.xmlfiles.XmlFilesManager;

import java.util.ArrayList;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

/**
 * The Class ZigbeeDiscoveryFragment.
 */
public class ZigbeeDiscoveryFragment extends BaseErrorFragment implements ResultCallback, ChannelListener {

	/** The devices. */
	private ArrayList<MhpDevice> devices = null;
	
	/** The list view. */
	ExpandableListView listView = null;
	
	/** The adapter. */
	ProductFoundAdapter adapter = null;

	/** The selected device addr. */
	private String selectedDeviceAddr = "";

	/** The expanded group. */
	int expandedGroup = -1;

	/** The config sender. */
	XmlFilesManager configSender = null;

	/** The state. */
	ConfigState state = ConfigState.noState;

	/**
	 * Hide keyboard.
	 */
	final void hideKeyboard() {
		InputMethodManager inputMgr = (InputMethodManager) getActivity().getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The window token of a focused view is needed to hide the keyboard, so without focus that
		// step is skipped.
		if (getActivity().getWindow().getCurrentFocus() != null) {
			inputMgr.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
		}
		// The focused view then loses focus as well, so no field stays focused after the keyboard
		// is hidden.
		View currentFocus = getActivity().getCurrentFocus();
		if (currentFocus != null) {
			currentFocus.clearFocus();
		}
	}

	@Override
	public void onDeviceReceived(ChannelResult value) {
		// The result is only processed further when handleRestError does not handle it.
		if (!this.handleRestError(value)) {
			Logger.debug("MhpMultiDevicesDiscoveryFragment", "error receive: " + value.toString());
			switch (state) {
			case waitForSendConfig:
				// When handleXOpenError does not handle the result, success and error alike finish
				// the activity.
				if (!this.handleXOpenError(value)) {
					if (value.isError()) {
						Logger.debug("MhpMultiDevicesDiscoveryFragment", "Could not close the netw");
					} else {
						Logger.debug("MhpMultiDevicesDiscoveryFragment", "Netw is closed");
					}
					getActivity().finish();
					// Resetting to noState stops onResume from sending the configuration again.
					state = ConfigState.noState;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFrame(OpenMode from, Object frame) {
		Logger.debug("MhpMultiDevicesDiscoveryFragment", "new frame receive: " + from + ", " + frame);
		if (from.equals(OpenMode.Open)) {
			// Remember the address of the listed device that sent the frame
			if (frame instanceof EventStatus) {
				EventStatus evStatus = (EventStatus) frame;

				Logger.debug("MhpMultiDevicesDiscoveryFragment", "new frame receive: " + evStatus.getPayload());
				// Every device is checked, so if several share the address, the last match is
				// kept.
				for (MhpDevice mhpDevices : devices) {
					if (mhpDevices.get_deviceAddr().equals(evStatus.getWhere())) {
						Logger.debug("MhpMultiDevicesDiscoveryFragment",
								"device find: " + mhpDevices.get_name() + ", " + mhpDevices.get_deviceAddr());
						if (!selectedDeviceAddr.equals(mhpDevices.get_deviceAddr())) {
							selectedDeviceAddr = mhpDevices.get_deviceAddr();
						}
					}
				}
			}
		}
	}

	/**
	 * Both onResult overloads ignore their arguments.
	 */
	@Override
	public void onResult(Object obj, DeviceType icon) {
	}

	@Override
	public void onResult(Object obj, DeviceType icon, Fragment fragment) {
	}

	@Override
	public void onClose() {
		// Collapses the group that GroupExpandListener recorded.
		if (listView != null) {
			listView.collapseGroup(expandedGroup);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sets the action bar title and hides its right button before inflating the page.
		View barCustomView = getActivity().getActionBar().getCustomView();
		((TextView) barCustomView.findViewById(R.id.actionbar_title)).setText(getResources().getString(R.string.scan_network));
		barCustomView.findViewById(R.id.btn_right).setVisibility(View.GONE);
		View rootView = inflater.inflate(R.layout.page_zigbee_discovery_2, container, false);
		devices = getActivity().getIntent().getParcelableArrayListExtra("device_list");
		listView = (ExpandableListView) rootView.findViewById(R.id.lv_zigbee_discovery_2_devices);
		// Without a "device_list" extra no adapter is created, which is why onPause and onResume
		// check adapter for null.
		if (devices != null) {
			// An empty list shows the subtitle and sets back behavior to abort_reset.
			if (devices.size() <= 0) {
				rootView.findViewById(R.id.subtitle).setVisibility(View.VISIBLE);
				backBehavior = BackButtonBehavior.abort_reset;
			}
			// A blank MhpDevice is appended after the found devices, so even an empty list gives
			// the adapter one entry.
			MhpDevice dev = new MhpDevice();
			devices.add(dev);
			adapter = new ProductFoundAdapter(getActivity(), devices);
			// Registered here; onPause removes it and onResume adds it back.
			adapter.setListener(this);
			listView.setAdapter(adapter);
		}
		listView.setOnGroupExpandListener(new GroupExpandListener(this));
		listView.setOnGroupClickListener(new GroupClickListener(this));
		listView.setOnScrollListener(new ScrollListener(this));
		rootView.findViewById(R.id.btn_ok).setOnClickListener(new SaveAndSendClickListener(this));

		// The root view takes focus so its key events reach this fragment's key listener.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(this);
		// For example, a non-empty list with standard behavior becomes disabled, while an empty
		// list keeps abort_reset.
		if (backBehavior.equals(BackButtonBehavior.standard)) {
			backBehavior = BackButtonBehavior.disabled;
		}
		return rootView;
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// configSender exists only after OK was pressed. While paused, neither it nor the adapter
		// calls back into this fragment.
		if (configSender != null) {
			configSender.removeListener(this);
		}
		if (adapter != null) {
			adapter.removeListener(this);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.setListener(this);
		}
		// A send result that came while paused was not received, so the configuration is sent again.
		if (state == ConfigState.waitForSendConfig && configSender != null) {
			configSender.addListener(this);
			MhpPlant plant = (MhpPlant) getActivity().getIntent().getParcelableExtra("current_plant");
			// Rebuilds the same zip as SaveAndSendClickListener from the plant's get_idincrement.
			configSender.sendConfiguration(configSender.zipConfigFiles(configSender.collectConfigFiles(plant.get_idincrement())));
		}
	}

}
