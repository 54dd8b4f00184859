/*
 * Sends a network name, key and security type, read from the fragment arguments, to the gateway
 * through a CommissioningController, then reacts once to the result. onCreateView reads the
 * arguments and builds the controller. onResume connects, registers this fragment as listener,
 * pushes the settings, sends them and enters waitForCommissioning. onPause unregisters,
 * disconnects and sets the state to ended. onDeviceReceived acts only while waiting: success
 * starts GatewaySetupController, and failure invalidates the socket links and shows
 * GatewayNotConfiguredFragment.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controller.GatewaySetupController;
import com.weldatro.myhomeplay.datetime.CommissioningController;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.OpenMode;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

public class CommissioningFragment extends BaseErrorFragment implements ChannelListener {

	/**
	 * Stays null until onCreateView, so onPause and onResume do nothing with it before the view
	 * exists.
	 */
	private CommissioningController commissioner = null;
	private String ssid = "";
	private String key = "";
	private SecurityType securityType = SecurityType.WPA;

	/**
	 * Package-private so ShowGatewayStateRunnable can read its ordinal. It moves from nostate to
	 * waitForCommissioning after a send, then to ended on a result or a pause.
	 */
	CommissioningState state = CommissioningState.nostate;

	/**
	 * {@inheritDoc} Handles the result of the commissioning request while in state waitForCommissioning; results
	 * received in any other state are ignored.
	 */
	@Override
	public void onDeviceReceived(ChannelResult openResult) {
		Logger.info("MhpCommissioningFragment", openResult.toString());
		switch (this.state) {
		case waitForCommissioning: // we were sending the first frame with the configuration
			// Set to ended before branching, so any later result falls into the default case and
			// each send gets at most one reaction.
			this.state = CommissioningState.ended;
			if (!openResult.isError()) {
				Logger.debug("MhpCommissioningFragment", "No error, move to New Fragment");
				GatewaySetupController.bindActivity((BaseActivity) this.getActivity()).start();

			} else {
				// On failure the links are dropped, and the screen change is posted with
				// runOnUiThread. When the runnable reads the state it is already ended, so STATE
				// is 2.
				SocketLinkManager.getInstance().invalidateAllAsync();
				this.getActivity().runOnUiThread(new ShowGatewayStateRunnable(this));
			}
			break;
		default: // we are not in a state that needs a reaction, just ignore the frame
			break;
		}
	}

	@Override
	public void onFrame(OpenMode mode, Object data) {
		// ignore
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug("MhpCommissioningFragment", "onCreateView");
		View rootView = inflater.inflate(R.layout.page_wiatfor_gtw, container, false);
		TextView title = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title);
		title.setText(this.getResources().getString(R.string.connection));
		this.ssid = this.getArguments().getString("SSID");
		this.key = this.getArguments().getString("KEY");
		this.securityType = (SecurityType) this.getArguments().getSerializable("TYPE");
		// True only when the intent's gateway_procedure extra is 0. A missing extra gives the
		// default -1, so standard is false.
		boolean standard = this.getActivity().getIntent().getIntExtra("gateway_procedure", -1) == 0;
		this.commissioner = new CommissioningController(this.getActivity(), standard);
		// The root view takes focus in touch mode so key events reach this fragment's key handler,
		// which applies backBehavior.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(this);
		this.backBehavior = BackButtonBehavior.disabled;
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.commissioner != null) {
			this.commissioner.removeListener(this);
			this.commissioner.disconnect();
		}
		// Ending here means a result that arrives after the pause is ignored by onDeviceReceived.
		this.state = CommissioningState.ended;
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("MhpCommissioningFragment", "State: " + this.state);

		if (this.commissioner != null) {
			// If the connection does not open, the failure screen gets this state's ordinal: 0
			// (nostate) on a first resume, or 2 (ended) after an earlier pause.
			boolean open = this.commissioner.connect();
			if (!open) {
				Fragment mhpGatewayNotConfiguredFragment = new GatewayNotConfiguredFragment();
				Bundle arg = new Bundle();
				arg.putInt("STATE", this.state.ordinal());
				mhpGatewayNotConfiguredFragment.setArguments(arg);
				getFragmentManager().beginTransaction().replace(R.id.main_fragment, mhpGatewayNotConfiguredFragment)
						.addToBackStack(null).commit();
			} else {
				// The listener is registered and every setting is pushed before send(), so the
				// request carries the values read in onCreateView.
				this.commissioner.addListener(this);
				this.commissioner.setSecurity(this.securityType);
				this.commissioner.setSsid(this.ssid);
				this.commissioner.setKey(this.key);
				this.commissioner.send();
				this.state = CommissioningState.waitForCommissioning;
			}
		}
	}
}
