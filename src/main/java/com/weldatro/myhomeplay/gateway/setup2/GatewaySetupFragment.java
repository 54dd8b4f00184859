/*
 * Builds the gateway settings page, wiring its buttons to listeners and preparing a
 * DateTimeController and a FirmwareVersionController for the plant's gateway. Channel callbacks
 * arrive through onDeviceReceived and onFrame. They act only in the waitForFwversion or
 * waitForDateTime states and post every UI change to the UI thread through small Runnables.
 * onPause detaches the fragment from both controllers, stops their timers, closes any pending
 * FirmwareUpdater and unregisters both broadcast receivers. onResume hides the progress overlay
 * and restores the title.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.datetime.DateTimeController;
import com.weldatro.myhomeplay.firmware.FirmwareVersionController;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.firmware2.FirmwareUpdater;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.utility.OpenMode;

/**
 * Gateway settings screen. Channel results are handled according to the current GatewayState.
 */
public class GatewaySetupFragment extends BaseErrorFragment implements ChannelListener {
	static final String TAG = GatewaySetupFragment.class.getSimpleName();

	DateTimeController firmwareUpdater = null;
	FirmwareVersionController firmwareCheckTask = null;
	private ImageButton syncButton = null;
	RelativeLayout progressContainer = null;
	FirmwareUpdater pendingRequest = null;
	MhpPlant plant = null;
	MhpGateway gateway = null;
	AlertDialogView progressDialog = null;
	/**
	 * Starts at nostate, so channel callbacks are ignored until some step sets a waiting state.
	 */
	GatewayState state = GatewayState.nostate;

	BroadcastReceiver gatewayReceiver = new FirmwareUpdateReceiver(this);
	BroadcastReceiver notificationReceiver = new InstallationOpenErrorReceiver(this);

	@Override
	public void onDeviceReceived(ChannelResult error) {
		Logger.error(GatewaySetupFragment.TAG, "onError: " + error.toString());
		// Only the two waiting states react; in any other state the result is logged and dropped.
		switch (state)
			{
			case waitForFwversion:
				if(getActivity() != null) {
					// In this case the state is not reset, so after the error is handled the
					// fragment still counts as waiting for a version frame.
					getActivity().runOnUiThread(new GatewaySettingsHeaderUpdater(this));
				}
				if (this.handleDeviceError(error))
				{
					return;
				}
				break;
			case waitForDateTime:
				// An error ends the date-time wait: the state returns to nostate before the header
				// is updated.
				state = GatewayState.nostate;
				if(getActivity() != null) {
					getActivity().runOnUiThread(new GatewaySettingsHeaderRunnable(this));
				}
				if (this.handleDeviceError(error))
				{
					return;
				}
				break;
			default:
				break;
			}
	}

	@Override
	public void onFrame(OpenMode openmode, Object o) {
		Logger.debug(GatewaySetupFragment.TAG, "onNewFrame: nothing to do...");
		switch (state)
		{
		case waitForFwversion:
			// The state is reset before the cast, so a frame of the wrong type still ends the
			// firmware wait and is only logged.
			state = GatewayState.nostate;
			if(getActivity() != null) {
				// getActivity() is null once the fragment is detached; the UI updates are then
				// skipped, but the state still changes.
				getActivity().runOnUiThread(new GatewaySettingsRunnable(this));
			}
			EventStatusDimension dim;
			try
			{
				dim = (EventStatusDimension) o;
			}
			catch (Exception e)
			{
				Logger.warn(GatewaySetupFragment.TAG, "This frame is not for me");
				break;
			}
			dim = (EventStatusDimension) o;
			if(getActivity() != null) {
				// The parsed EventStatusDimension goes to FirmwareVersionRunnable, which runs on
				// the UI thread.
				getActivity().runOnUiThread(new FirmwareVersionRunnable(this, dim));
			}
			break;
		default:
			break;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.page_gateway_setup, container, false);

		View customActionBar = getActivity().getActionBar().getCustomView();
		TextView title = (TextView) customActionBar.findViewById(R.id.actionbar_title);
		title.setText(this.getResources().getString(R.string.gateway_settings));

		firmwareUpdater = new DateTimeController();

		progressContainer = (RelativeLayout) view.findViewById(R.id.progressbar_container);
		// The overlay is drawn at 80% opacity; onResume hides it again.
		progressContainer.setAlpha(0.8f);

		this.plant = (MhpPlant) getActivity().getIntent().getParcelableExtra("current_plant");

		PlantDataSource _db = new PlantDataSource(getActivity());
		_db.openDatabase();
		// The gateway is looked up by the idincrement stored on the plant taken from the
		// activity's current_plant extra.
		gateway = _db.findGatewayByIdIncrement(plant.getGatewayIdIncrement());
		_db.closeDatabase();

		String gwId = "";
		// Any exception while reading the ID, such as one from a null gateway, is swallowed, and
		// gwId keeps its initial value.
		try{
			gwId = String.valueOf(gateway.get_gatewayID());
		}catch (Exception e){
		}


		firmwareCheckTask = new FirmwareVersionController(String.valueOf(gwId), (BaseActivity) getActivity());

		view.findViewById(R.id.check_firmware).setOnClickListener(new ConnectionStartListener(this));
		view.findViewById(R.id.check_firmware_version).setOnClickListener(new FirmwareRetryListener(this));

		view.findViewById(R.id.commissioning).setOnClickListener(new WifiConfigurationClickListener(this));
		view.findViewById(R.id.reset_gtw).setOnClickListener(new ResetGatewayClickListener(this));
		view.findViewById(R.id.replace_gtw).setOnClickListener(new ReplaceGatewayClickListener(this));
		view.findViewById(R.id.notifications).setOnClickListener(new OpenGatewayConfigFragmentListener(this));

		syncButton = (ImageButton) view.findViewById(R.id.sync_image);
		syncButton.setOnClickListener(new ConnectionStartClickListener(this));
		return view;
	}

	@Override
	public void onPause(){
		super.onPause();
		if(firmwareUpdater!=null){
			firmwareUpdater.removeListener(this);
			// Both removeListener overloads are called, the one taking this fragment and the one
			// with no arguments, before the timer stops.
			firmwareUpdater.removeListener();
			firmwareUpdater.stopTimer();
		}
		if(firmwareCheckTask!=null){
			firmwareCheckTask.removeListener(this);
			firmwareCheckTask.removeListener();
			firmwareCheckTask.stopTimer();
		}
		if (pendingRequest != null) {
			pendingRequest.closeUpdater();
			// The field is cleared after closing, so a later onPause does not close the same
			// updater again.
			pendingRequest = null;
		}
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(gatewayReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(notificationReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		progressContainer.setVisibility(View.GONE);

		View customActionBar = getActivity().getActionBar().getCustomView();
		TextView title = (TextView) customActionBar.findViewById(R.id.actionbar_title);
		title.setText(this.getResources().getString(R.string.gateway_settings));

		// The application-wide gateway is set only when none is set yet, so an existing current
		// gateway is never replaced.
		if(MhpApplication.getInstance().getCurrentGateway()==null)
			MhpApplication.getInstance().setCurrentGateway(gateway);
	}
}
