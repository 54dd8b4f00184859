/*
 * Action panel for one device or smart action taken from the activity intent, with edit/replace,
 * delete and close buttons whose listeners call back into this fragment. As ChannelListener it
 * follows two asynchronous operations tracked in operationState: opening the network, after which
 * a device is handed to MhpReplaceProcedureActivity; and sending the plant's zipped configuration,
 * which shows a progress dialog and then a result dialog. Dialog work is posted with runOnUiThread
 * and skipped when no activity is attached. onResume and onPause attach and detach the listeners.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.MhpReplaceProcedureActivity;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.controller.network.OpenNetwController;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;
import com.weldatro.myhomeplay.xmlfiles.XmlFilesManager;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

public class ItemOperationFragment extends BaseErrorFragment implements ChannelListener {

	/**
	 * Values for state; ALERT_TRIGGER selects the trigger message in showAlert, and any other type
	 * selects the smart-action message.
	 */
	static int ALERT_NONE = 0;
	static int ALERT_TRIGGER = 1;
	static int ALERT_SMART_ACTION = 2;
	int state = ALERT_NONE;
	/**
	 * Records which channel result onDeviceReceived is waiting for. With nostate, results that
	 * handleRestError does not consume are ignored.
	 */
	OperationState operationState = OperationState.nostate;
	/**
	 * The item from the intent's device extra. Its exact runtime class, MhpDevice or
	 * MhpSmartAction, decides the edit button's label and whether a replace procedure is started.
	 */
	Object target = null;
	/**
	 * waitDialog, alertDialog and confirmDialog are created in onCreateView and reused by the
	 * listener and runnable classes, so they are null until the view has been created.
	 */
	AlertDialogView waitDialog = null;
	AlertDialogView alertDialog = null;
	AlertDialogView replaceDialog = null;
	AlertDialogView confirmDialog = null;
	private XmlFilesManager zigbeeService = null;
	MhpPlant plant = null;
	/**
	 * Controller whose listener registration is added in onResume and removed in onPause.
	 */
	OpenNetwController deviceProcessor = null;

	protected InvitationListener callback = null;

	/**
	 * Reuses the single alertDialog instance: Ok runs DeleteDeviceFromActionsListener and No runs
	 * DismissMenuClickListener.
	 */
	void showAlert(int type) {
		alertDialog.showTitle(getResources().getString(R.string.alert_massage));
		if (type == ALERT_TRIGGER)
			alertDialog.showMessage(getResources().getString(R.string.device_is_trigger));
		else
			alertDialog.showMessage(getResources().getString(R.string.device_in_smartaction));

		alertDialog.showCancelButton(getResources().getString(R.string.no));
		alertDialog.showOkButton(getResources().getString(R.string.ok));
		alertDialog.findViewById(R.id.btn_left).setOnClickListener(new DismissMenuClickListener(this));
		alertDialog.findViewById(R.id.btn_right).setOnClickListener(new DeleteDeviceFromActionsListener(this));
		alertDialog.show();
	}

	/**
	 * Collects the configuration files for the plant's idincrement, zips them into memory and
	 * sends them. operationState is set and the listener is added before sendConfiguration, so a
	 * result delivered during or after the send reaches the waitForSendConf branch.
	 */
	final void startSending() {
		// A new manager is made on every send; onPause detaches its channel and listener.
		zigbeeService = new XmlFilesManager(getActivity());

		operationState = OperationState.waitForSendConf;

		ByteArrayOutputStream xmlStream = zigbeeService.zipConfigFiles(zigbeeService.collectConfigFiles(plant.get_idincrement()));
		zigbeeService.addListener(this);
		boolean result = zigbeeService.sendConfiguration(xmlStream);
		// The progress dialog appears only when sendConfiguration returns true and the fragment is
		// still attached; on false no dialog is shown.
		if (getActivity() != null) {
			if (result) { // SEND CONF should complete
				getActivity().runOnUiThread(new ShowProgressDialogRunnable(this));
			}
		}
	}

	private void showResultDialog(final ChannelResult result) {
		Logger.d("MhpItemOperationFragment", "resultDialog");
		if (getActivity() != null) {
			// Posts the dialog work to the UI thread; without an activity it only logs an error.
			getActivity().runOnUiThread(new ShowResultDialogRunnable(this, result));
		} else
			Logger.error("MhpItemOperationFragment", "no activity found");
	}

	private void dismissDialog() {
		Logger.d("MhpItemOperationFragment", "dismissDialog");
		if (getActivity() != null) {
			getActivity().runOnUiThread(new DismissProgressDialogRunnable(this));
		} else
			Logger.error("MhpItemOperationFragment", "no activity found");
	}

	@Override
	public void onFrame(OpenMode openNetw, Object frame) {
		
	}
	
	/**
	 * handleRestError gets the first look at every result, and handling stops when it returns
	 * true.
	 */
	@Override
	public void onDeviceReceived(ChannelResult res) {
		Logger.d("MhpItemOperationFragment", "onError: " + res.toString());
		if (handleRestError(res))
			return;
		switch (operationState) {
		case waitForOpenNetw:
			// Reset before the result is inspected, so a later result for the open request falls
			// into the default branch.
			operationState = OperationState.nostate;

			if (res.isError()) {
				Logger.error("MhpItemOperationFragment", "could not open zigbee netwrok");
			} else {
				// Exact class match: only MhpDevice targets start the replace procedure, carrying
				// the device, the plant and the REPLACE_DEVICE flag. Smart actions do nothing
				// here.
				if (target != null && target.getClass() == MhpDevice.class) {
					Intent intent = new Intent(getActivity(), MhpReplaceProcedureActivity.class);
					intent.putExtra(MhpUtilities.deviceLabel, (MhpDevice) target);
					intent.putExtra("current_plant", plant);
					intent.putExtra("REPLACE_DEVICE", true);
					getActivity().startActivity(intent);
				}
			}
			break;
		// The configuration send has finished: the progress dialog is closed first, then the
		// outcome is shown.
		case waitForSendConf:
			dismissDialog();
			showResultDialog(res);
			break;
		default:
			break;
		}
	}

	public void setCallback(InvitationListener callBack) {
		this.callback = callBack;
	}

	public void removeCallback(InvitationListener callBack) {
		this.callback = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Calls the base onCreateView first without using its returned view, then inflates this
		// fragment's own layout.
		super.onCreateView(inflater, container, savedInstanceState);
		Logger.d("MhpItemOperationFragment", "Create Item Operation fragment");
		View view = inflater.inflate(R.layout.view_item_operations, container, false);
		waitDialog = new AlertDialogView(getActivity());
		alertDialog = new AlertDialogView(getActivity());
		confirmDialog = new AlertDialogView(getActivity());
		deviceProcessor = new OpenNetwController();

		TextView editText = (TextView) view.findViewById(R.id.edit_text);
		TextView deleteText = (TextView) view.findViewById(R.id.delete_text);

		// Both extras come from the hosting activity's intent. If the target matches neither
		// class, the edit label keeps its text from the layout.
		plant = (MhpPlant) getActivity().getIntent().getParcelableExtra("current_plant");
		target = getActivity().getIntent().getParcelableExtra(MhpUtilities.deviceLabel);
		if (target != null && target.getClass() == MhpDevice.class) {
			Logger.d("MhpItemOperationFragment", "Device Name: " + ((MhpDevice) target).get_name() + " ID: " + ((MhpDevice) target).get_uii());
			// Devices show Replace, while smart actions show Edit in uppercase for the default
			// locale.
			editText.setText(getActivity().getResources().getString(R.string.replace));
		} else if (target != null && target.getClass() == MhpSmartAction.class) {
			Logger.d("MhpItemOperationFragment", "Device Name: " + ((MhpSmartAction) target).get_name() + " ID: " + ((MhpSmartAction) target).get_uii());
			editText.setText(getActivity().getResources().getString(R.string.edit).toUpperCase(Locale.getDefault()));
		}

		view.findViewById(R.id.btn_close).setOnClickListener(new ItemFragmentEditClickListener(this));

		editText.setOnClickListener(new EditItemClickListener(this));

		deleteText.setOnClickListener(new DeleteItemClickListener(this));

		return view;
	}

	/**
	 * Calls both removeListener forms on the controller, mirroring the two addListener calls in
	 * onResume. If a send was started, the send manager also detaches its channel and stops
	 * reporting to this fragment.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (deviceProcessor != null) {
			deviceProcessor.removeListener(this);
			deviceProcessor.removeListener();
		}

		if (zigbeeService != null) {
			zigbeeService.detachChannel();
			zigbeeService.removeListener(this);
		}
	}

	/**
	 * zigbeeService is not re-registered here; it only reports to this fragment again after a new
	 * startSending.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (deviceProcessor != null) {
			deviceProcessor.addListener(this);
			deviceProcessor.addListener();
		}
	}

}
