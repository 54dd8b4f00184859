/*
 * Screen shown while the user opens the network on the product. It listens, through
 * BattOpenNetwController, for network frames that set productName and discoveryType. The OK button
 * (OpenNetwClickListener) either goes straight to ReplaceDiscoveryFragment or, for battery devices
 * in battery mode, closes the network and waits in waitForCloseNetw. The close reply comes into
 * onDeviceReceived, which posts OpenNetwDialogRunnable to show a confirmation dialog. Listeners
 * are attached in onResume and detached in onPause, and the fields the helper classes use are
 * package-private.
 */
package com.weldatro.myhomeplay.replace;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.controller.bind.BattOpenNetwController;
import com.weldatro.myhomeplay.controller.bind.FrameType;
import com.weldatro.myhomeplay.controller.bind.NetwFrameListener;
import com.weldatro.myhomeplay.controller.network.CloseNetwController;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;
import com.weldatro.myhomeplay.utility.DiscoveryMode;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

public class ReplaceOpenNetwFragment extends BaseErrorFragment implements NetwFrameListener, ChannelListener {
    
    /**
     * Source of the onNetwFrame callbacks.
     */
    private BattOpenNetwController frameReceiver = null;
    /**
     * Created by OpenNetwClickListener and set to null in onPause.
     */
    CloseNetwController networkCloser = null;
    AlertDialogView openNetwDialog = null;
    /**
     * Stays wired until a network frame changes it.
     */
    DiscoveryMode discoveryType = DiscoveryMode.discoveryWired;
    /**
     * Read from the intent; while it is null the OK button does nothing.
     */
    MhpDevice device = null;
    String productName = null;
    private View rootView = null;
    /**
     * Set to waitForCloseNetw by OpenNetwClickListener and back to noState once the close reply
     * has been handled.
     */
    OpenNetwState state = OpenNetwState.noState;
    
    @Override
    public void onDeviceReceived(ChannelResult result) {
        
        if (!this.handleRestError(result)) {
            
            switch (this.state) {
                case waitForCloseNetw:
                    
                    if (result.isError()) {
                        Logger.debug("MhpReplaceOpenNetwFragment", "Could not close the netw");
                    } else {
                        Logger.debug("MhpReplaceOpenNetwFragment", "Netw is closed");
                    }
                    
                    // The dialog is shown whatever the outcome of the close.
                    this.getActivity().runOnUiThread(new OpenNetwDialogRunnable(this));
                    this.state = OpenNetwState.noState;
                    break;
                    
                default:
                    break;
            }
        }
        
    }
    
    @Override
    public void onFrame(OpenMode frameType, Object object) {
    }
    
    @Override
    public void onNetwFrame(String productName, FrameType frameType) {
        Logger.debug("MhpReplaceOpenNetwFragment", "Frame receive");
        // productName is stored for every frame, including frame types that leave discoveryType
        // unchanged.
        this.productName = productName;
        switch (frameType) {
        
            case openNetwFrame:
                Logger.debug("MhpReplaceOpenNetwFragment", "Frame discoveryBattery");
                // Battery mode makes the OK button close the network first for non-wired devices.
                this.discoveryType = DiscoveryMode.discoveryBattery;
                break;
            case joinFrame:
                Logger.debug("MhpReplaceOpenNetwFragment", "Frame addWired");
                // addWired makes the OK button open ReplaceDiscoveryFragment directly.
                this.discoveryType = DiscoveryMode.addWired;
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        this.rootView = inflater.inflate(R.layout.page_batt_open_netw, container, false);
        
        ActionBar actionBar = this.getActivity().getActionBar();
        
        TextView actionbarText = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
        actionbarText.setText(this.getResources().getString(R.string.new_product));
        
        this.device = this.getActivity().getIntent().getParcelableExtra(MhpUtilities.deviceLabel);
        
        this.rootView.findViewById(R.id.btn_ok).setOnClickListener(new OpenNetwClickListener(this));
        
        // Created here but attached only in onResume.
        this.frameReceiver = new BattOpenNetwController();
        
        return this.rootView;
    }
    
    @Override
    public void onPause() {
        
        super.onPause();
        
        if (this.frameReceiver != null) {
            this.frameReceiver.removeListener(this);
            this.frameReceiver.removeListener();
        }
        
        // A pending close is abandoned on pause, because the closer is set to null.
        if (this.networkCloser != null) {
            this.networkCloser.removeListener(this);
            this.networkCloser.removeListener();
            this.networkCloser = null;
        }
    }
    
    @Override
    public void onResume() {
        
        super.onResume();
        
        if (this.frameReceiver != null) {
            this.frameReceiver.addListener(this);
            this.frameReceiver.addListener();
        }
        
        if (this.networkCloser != null) {
            this.networkCloser.addListener(this);
            this.networkCloser.addListener();
        }
        // Focus is requested so the root view receives key events, and the Back listener is set
        // again on each resume.
        this.rootView.setFocusableInTouchMode(true);
        this.rootView.requestFocus();
        this.rootView.setOnKeyListener(new OpenNetwKeyListener(this));
        
    }
}
