/*
 * Looks for the device that replaces oldDevice (read from the intent), moves stored addresses over
 * to the new device, and then chooses the next screen. onResume registers with
 * ProductInfoController, sets waitForFindDev and sends the product info. onDeviceUpdated collects
 * matching devices while in that state. onDeviceReceived first handles the discovery reply and
 * then the close-network reply, driven by the ReplaceState field. onPause unregisters both
 * controllers, and DiscoveryResultRunnable reads the package-private fields to navigate.
 */
package com.weldatro.myhomeplay.replace;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.listeners.DeviceCallback;
import com.weldatro.myhomeplay.controller.network.CloseNetwController;
import com.weldatro.myhomeplay.discovery.ProductInfoController;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.product.create.BattCloseNetwFragment;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;
import com.weldatro.myhomeplay.utility.DiscoveryMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

public class ReplaceDiscoveryFragment extends BaseErrorFragment implements DeviceCallback, ChannelListener {
    
    private ProductInfoController networkController = null;
    /**
     * The device being replaced; its type filters the results and its address gives the root that
     * gets rewritten.
     */
    MhpDevice oldDevice = null;
    /**
     * Emptied in onCreateView, filled by onDeviceUpdated, read by DiscoveryResultRunnable.
     */
    ArrayList<MhpDevice> foundDevices = null;
    private String currentProduct = null;
    private MhpPlant plant = null;
    /**
     * Stays wired unless a TYPE argument is given.
     */
    DiscoveryMode discoveryType = DiscoveryMode.discoveryWired;
    /**
     * Selects which reply onDeviceReceived is expecting.
     */
    private ReplaceState state = ReplaceState.noState;
    private CloseNetwController networkCloser = null;
    /**
     * Outcome of the discovery reply, kept for DiscoveryResultRunnable.
     */
    boolean hasError = false;
    
    @Override
    public void onDeviceReceived(ChannelResult result) {
        
        // Replies for which handleRestError returns true are not processed here.
        if (!this.handleRestError(result)) {
            
            switch (this.state) {
                case waitForCloseNetw:
                    
                    if (result.isError()) {
                        Logger.debug("MhpReplaceFragment", "Could not close the netw");
                    } else {
                        Logger.debug("MhpReplaceFragment", "Netw is closed");
                    }
                    
                    // The close result is only logged; navigation is posted to the UI thread
                    // whether or not the close succeeded.
                    this.getActivity().runOnUiThread(new DiscoveryResultRunnable(this));
                    this.state = ReplaceState.noState;
                    break;
                
                case waitForFindDev:
                    
                    // Detaching and stopping the timer ends collection, so no more devices are
                    // added once the reply is in.
                    if (this.networkController != null) {
                        this.networkController.removeListener(this);
                        this.networkController.removeListener();
                        this.networkController.stopTimer();
                    }
                    
                    this.hasError=result.isError();
                    this.networkCloser = new CloseNetwController();

                    // Battery replacements skip the close step and pass only the first found
                    // device on; an empty list ends the activity.
                    if (this.discoveryType.equals(DiscoveryMode.discoveryBattery)) {  // Check for battery product type

                        if (this.foundDevices != null && this.foundDevices.size() > 0) {
                            this.getActivity().getIntent()
                                    .putExtra(MhpUtilities.deviceLabel, this.foundDevices.get(0));
                            BattCloseNetwFragment dialog = new BattCloseNetwFragment();
                            this.getFragmentManager().beginTransaction().replace(R.id.main_fragment, dialog).addToBackStack(null)
                                    .commit();
                        } else {
                            Logger.error("MhpReplaceFragment", "Some error find");
                            this.getActivity().finish();
                        }
                    } else {
                        // The reply to this close comes back into onDeviceReceived under
                        // waitForCloseNetw.
                        Logger.debug("MhpReplaceFragment", "Close zigbee netw");
                        this.networkCloser.addListener(this);
                        this.networkCloser.addListener();
                        this.networkCloser.closeNetwork();

                        this.state = ReplaceState.waitForCloseNetw;
                    }
                    break;
                    
                default:
                    break;
            }
        }
        
    }
    
    @Override
    public void onDeviceUpdated(MhpDevice dev) {
        
        // Devices count only while discovery is pending and only if their type equals the old
        // device's type.
        if (!this.state.equals(ReplaceState.waitForFindDev)) {
            Logger.debug("MhpReplaceFragment", "Nothing to do");
        } else if (dev.get_type().equals(this.oldDevice.get_type())) {
            
            Logger.debug("MhpReplaceFragment", "device found");
            
            // Every device of the old device's plant is checked against the old address root.
            final PlantDataSource dataSource = new PlantDataSource(this.getActivity());
            dataSource.openDatabase();
            List<MhpDevice> devices = dataSource.findDevicesByPlant(this.oldDevice.get_plantId());
            Iterator<MhpDevice> devsIt = devices.iterator();
            while (devsIt.hasNext()) {
                MhpDevice device = devsIt.next();
                String tmpAddr = this.oldDevice.get_deviceAddr();
                // The root is the old address minus its last four characters, so the old address
                // must be at least four characters long.
                String oldDeviceRoot = tmpAddr.substring(0, tmpAddr.length() - 4);
                
                // Move every device sharing the old address root onto the new device's address root
                if (device.get_deviceAddr().contains(oldDeviceRoot)) {
                    // For example, an old address "AAAA0001" and a new device address "BBBB0002"
                    // turn "AAAA0003" into "BBBB0003". The new address must be at least length - 4
                    // characters long, or substring throws.
                    device.set_deviceAddr(device.get_deviceAddr().replace(tmpAddr.substring(0, tmpAddr.length() - 4), dev.get_deviceAddr().substring(0,
                            tmpAddr.length() - 4)));
                    
                    // A device is added to foundDevices only when its record update succeeds; a
                    // failing update is logged and skipped.
                    try {
                        dataSource.updateDeviceRecord(device);
                        this.foundDevices.add(device);
                    } catch (Exception e) {
                        Logger.debug("MhpReplaceFragment", "Not unique device");
                    }
                }
            }
            // The database is closed only after every device has been processed.
            dataSource.closeDatabase();
        } else {
            Logger.debug("MhpReplaceFragment", "device wrong type");
        }
    }
    
    @Override
    public void onFrame(OpenMode frameType, Object object) {
    }
    
    @Override
    public void onDeviceStatus(String MAC, int status) {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        final View rootView = inflater.inflate(R.layout.page_batt_discovery, container, false);
        
        // oldDevice must be present in the intent, since its name and type are used without a null
        // check.
        this.oldDevice = this.getActivity().getIntent().getParcelableExtra(MhpUtilities.deviceLabel);
        
        // Without arguments, discoveryType stays wired and currentProduct stays null.
        if (this.getArguments() != null) {
            this.discoveryType = (DiscoveryMode) this.getArguments().getSerializable("TYPE");
            this.currentProduct = this.getArguments().getString("current_product", "");
        }
        
        this.plant = this.getActivity().getIntent().getParcelableExtra("current_plant");
        
        // Created here, but it is registered and started only in onResume.
        this.networkController = new ProductInfoController(this.getActivity(), this.plant);
        
        ActionBar actionBar = this.getActivity().getActionBar();
        
        TextView actionbarText = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
        actionbarText.setText(this.getResources().getString(R.string.edit) + " " + this.oldDevice.get_name());
        
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // The fragment itself is the key listener, with backBehavior set to disabled.
        rootView.setOnKeyListener(this);
        this.backBehavior = BackButtonBehavior.disabled;
        
        // Each new view starts with an empty result list.
        this.foundDevices = new ArrayList<MhpDevice>();
        
        return rootView;
    }
    
    @Override
    public void onPause() {
        
        super.onPause();
        
        // Unregisters and stops the timer so no callbacks arrive while paused; the closer is
        // dropped entirely.
        if (this.networkController != null) {
            this.networkController.removeListener(this);
            this.networkController.removeListener();
            this.networkController.stopTimer();
        }
        
        if (this.networkCloser != null) {
            this.networkCloser.removeListener(this);
            this.networkCloser.removeListener();
            this.networkCloser = null;
        }
    }
    
    @Override
    public void onResume() {
        
        super.onResume();
        
        // Every resume restarts discovery by setting waitForFindDev and resending the product
        // info.
        if (this.networkController != null) {
            this.networkController.addListener(this);
            this.networkController.addListener();
            this.state = ReplaceState.waitForFindDev;
            
            this.networkController.sendProductInfo(this.currentProduct);
        }
        
        if (this.networkCloser != null) {
            this.networkCloser.addListener();
            this.networkCloser.addListener(this);
        }
    }
}
