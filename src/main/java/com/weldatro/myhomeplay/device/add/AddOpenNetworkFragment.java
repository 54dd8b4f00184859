/*
 * Screen shown while the network is open for a new product: frames reported by
 * BattOpenNetwController set which kind of product is being added, and the OK button picks the
 * next step from that. For battery discovery the button first closes the network, and
 * onDeviceReceived then posts OpenNetwDialogTask on the UI thread. The click and back-key
 * listeners read and change its package-private fields; the open controller listens from onResume
 * to onPause, while the close controller is attached only by the click listener.
 */
package com.weldatro.myhomeplay.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.controller.bind.BattOpenNetwController;
import com.weldatro.myhomeplay.controller.bind.FrameType;
import com.weldatro.myhomeplay.controller.bind.NetwFrameListener;
import com.weldatro.myhomeplay.controller.network.CloseNetwController;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.DiscoveryMode;
import com.weldatro.myhomeplay.utility.OpenMode;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

public class AddOpenNetworkFragment extends BaseErrorFragment implements NetwFrameListener, ChannelListener {

    private BattOpenNetwController openManager = null;
    String currentProduct = "";
    CloseNetwController closeManager = null;
    private View view = null;
    /**
     * Default used when OK is pressed before any frame arrives, which leads to wired discovery.
     */
    DiscoveryMode productType = DiscoveryMode.discoveryWired;
    /**
     * Only waitForCloseNetw is acted on in onDeviceReceived; any other state ignores the reply.
     */
    DiscoveryState state = DiscoveryState.noState;

    public AddOpenNetworkFragment() {
    }

    @Override
    public void onDeviceReceived(ChannelResult result) {
        if (!handleRestError(result)) {
            switch (state) {
                case waitForCloseNetw:
                    // The dialog task runs whether or not the close succeeded, and state returns
                    // to noState so a repeated reply is ignored.
                    if (result.isError()) {
                        Logger.debug("MhpAddOpenNetwFragment", "Could not close the netw");
                    } else {
                        Logger.debug("MhpAddOpenNetwFragment", "Netw is closed");
                    }
                    getActivity().runOnUiThread(new OpenNetwDialogTask(this));
                    state = DiscoveryState.noState;
                    break;
            }
        }

    }

    @Override
    public void onFrame(OpenMode open, Object data) {
    }

    @Override
    public void onNetwFrame(String frameData, FrameType type) {
        Logger.debug("MhpAddOpenNetwFragment", "Frame receive");
        // A join frame switches to addWired and an open-network frame to discoveryBattery; other
        // frame types keep the current mode.
        switch (type) {
            case joinFrame:
                Logger.debug("MhpAddOpenNetwFragment", "Frame addWired");
                productType = DiscoveryMode.addWired;
                break;
            case openNetwFrame:
                Logger.debug("MhpAddOpenNetwFragment", "Frame discoveryBattery");
                productType = DiscoveryMode.discoveryBattery;
                break;
        }
        // The frame data is kept for every frame type and later sent on as the current_product
        // extra.
        currentProduct = frameData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.page_batt_open_netw, container, false);
        // The add_procedure flag is set on the activity intent as soon as the screen is built.
        getActivity().getIntent().putExtra("add_procedure", true);
        TextView title = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.new_product));
        View okBtn = view.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new OpenNetworkClickListener(this));
        openManager = new BattOpenNetwController();
        closeManager = new CloseNetwController();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (openManager != null) {
            openManager.removeListener(this);
            openManager.removeListener();
        }
        if (closeManager != null) {
            closeManager.removeListener(this);
            closeManager.removeListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (openManager != null) {
            openManager.addListener(this);
            openManager.addListener();
        }
        // view is assigned in onCreateView, which runs before onResume, and the back-key listener
        // is attached again on each resume.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyListener(this));
    }
}
