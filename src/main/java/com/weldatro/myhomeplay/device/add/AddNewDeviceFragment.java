/*
 * Runs the add-device sequence as a state machine: it asks the plant's ProductInfoController for
 * the chosen product, collects the devices reported back, and then either hands off to a follow-up
 * screen or closes the network and sends the plant's zipped configuration before choosing the next
 * screen. Device data arrives through onDeviceUpdated, while onDeviceReceived signals that the
 * pending step finished and advances state. Product type, plant and product label come from
 * activity intent extras, and results go on the same way. onPause detaches every controller and
 * onResume reattaches and reissues the step recorded in state.
 */
package com.weldatro.myhomeplay.device.add;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.discovery.ProductInfoController;
import com.weldatro.myhomeplay.controller.network.CloseNetwController;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.product.create.BattCloseNetwFragment;
import com.weldatro.myhomeplay.product.create.BattOpenLearnFragment;
import com.weldatro.myhomeplay.product.create.ChooseDeviceFragment;
import com.weldatro.myhomeplay.product.create.NewProductFragment;
import com.weldatro.myhomeplay.listeners.DeviceCallback;
import com.weldatro.myhomeplay.utility.DeviceType;
import com.weldatro.myhomeplay.utility.DiscoveryMode;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;
import com.weldatro.myhomeplay.xmlfiles.XmlFilesManager;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class AddNewDeviceFragment extends BaseErrorFragment implements DeviceCallback, ChannelListener {

    /**
     * Created in onCreateView only when the intent carries a plant, so discovery never starts from
     * onResume without one.
     */
    private ProductInfoController deviceManager = null;
    private CloseNetwController closeNetworkManager = null;
    private MhpPlant plant = null;
    /**
     * Replaced in onCreateView by the intent's product_type extra and, outside discoveryBattery
     * runs, by onDeviceUpdated from the kind of each device found.
     */
    private DiscoveryMode productType = DiscoveryMode.addWired;
    /**
     * Devices reported during the current discovery; cleared each time discovery is started from
     * onResume.
     */
    private ArrayList<MhpDevice> devices = new ArrayList<MhpDevice>();
    private XmlFilesManager configSender = null;
    /**
     * Tracks which asynchronous reply onDeviceReceived is waiting for; starts at noState so the
     * first onResume begins discovery.
     */
    private AddDeviceState state = AddDeviceState.noState;
    public AddNewDeviceFragment() {
    }

    /**
     * Switch-type devices (dimmer, shutter, waterproof light and light switches) are matched by
     * their type string; any other type counts as a battery product in onDeviceUpdated.
     */
    private boolean isSwitchDevice(MhpDevice newDevice) {
        return newDevice.get_type().equals(DeviceType.Dimmer_switch.toString()) ||
                newDevice.get_type().equals(DeviceType.Shutter_switch.toString()) ||
                newDevice.get_type().equals(DeviceType.Waterproof_Light_switch.toString()) ||
                newDevice.get_type().equals(DeviceType.Light_switch.toString());
    }

    @Override
    public void onDeviceReceived(ChannelResult result) {
        // Only results not already handled by the base fragment's REST error check drive the state
        // machine.
        if (!handleRestError(result)) {
            Logger.error("MhpAddNewDeviceFragment", "Error: " + result.toString());
            switch (state) {
                case waitForFindDev:
                    // Discovery is over once this reply arrives, so the controller's listeners and
                    // timer are released before branching.
                    if (deviceManager != null) {
                        deviceManager.removeListener(this);
                        deviceManager.removeListener();
                        deviceManager.stopTimer();
                    }
                    if (!result.isError() && devices != null && devices.size() > 0) {
                        Logger.debug("MhpAddNewDeviceFragment", "Device found");
                        // The two add modes continue through network close and configuration
                        // upload; any other mode moves straight to a follow-up screen with the
                        // first device.
                        if (productType.equals(DiscoveryMode.addWired) || productType.equals(DiscoveryMode.addBattery)) {
                            if (productType.equals(DiscoveryMode.addWired)) {
                                // Only wired devices are saved here; battery devices are passed on
                                // later through the intent.
                                for (MhpDevice mhpdev : devices) {
                                    deviceManager.saveDevice(mhpdev);
                                }
                            }
                            closeNetworkManager = new CloseNetwController();
                            if (closeNetworkManager != null) {
                                closeNetworkManager.addListener(this);
                                closeNetworkManager.addListener();
                                Logger.debug("MhpAddNewDeviceFragment", "Close zigbee netw");
                                closeNetworkManager.closeNetwork();
                            }
                            // The close result comes back through onDeviceReceived in this new
                            // state.
                            state = AddDeviceState.waitForCloseNetw;
                        } else {
                            if (devices != null && devices.size() > 0) {
                                getActivity().getIntent().putExtra(MhpUtilities.deviceLabel, devices.get(0));
                                // Scenario controllers and thermometers go to
                                // ChooseDeviceFragment; every other device type goes to the
                                // network close screen.
                                if (devices.get(0).get_type().equals(DeviceType.Scenario_ctrl.toString()) || devices.get(0).get_type().equals(DeviceType.Thermometer.toString())) {
                                    ChooseDeviceFragment chooseFragment = new ChooseDeviceFragment();
                                    getFragmentManager().beginTransaction().replace(R.id.main_fragment, chooseFragment).addToBackStack(null).commit();
                                } else {
                                    BattCloseNetwFragment closeNetwFragment = new BattCloseNetwFragment();
                                    getFragmentManager().beginTransaction().replace(R.id.main_fragment, closeNetwFragment).addToBackStack(null).commit();
                                }
                                state = AddDeviceState.noState;
                            } else {
                                com.weldatro.myhomeplay.product.create.ZigbeeDiscoveryFragment notFoundFragment = new com.weldatro.myhomeplay.product.create.ZigbeeDiscoveryFragment();
                                getActivity().getIntent().putExtra("add_procedure", false);
                                getFragmentManager().beginTransaction().replace(R.id.main_fragment, notFoundFragment).addToBackStack(null).commit();
                            }
                        }
                    } else {
                        // An error reply or an empty device list ends in the discovery screen,
                        // flagged as an add procedure and told which product type was sought.
                        com.weldatro.myhomeplay.product.create.ZigbeeDiscoveryFragment notFoundFragment = new com.weldatro.myhomeplay.product.create.ZigbeeDiscoveryFragment();
                        getActivity().getIntent().putExtra("add_procedure", true);
                        getActivity().getIntent().putExtra("product_type", productType);
                        getFragmentManager().beginTransaction().replace(R.id.main_fragment, notFoundFragment).addToBackStack(null).commit();
                    }
                    break;
                case waitForCloseNetw:
                    if (closeNetworkManager != null) {
                        closeNetworkManager.removeListener(this);
                        closeNetworkManager.removeListener();
                    }
                    // A failed close is only logged; the flow goes on to send the configuration
                    // either way.
                    if (result.isError()) {
                        Logger.debug("MhpAddNewDeviceFragment", "Could not close the netw");
                    } else {
                        Logger.debug("MhpAddNewDeviceFragment", "Netw is closed");
                    }
                    // A new XmlFilesManager is built for each close reply and registered so the
                    // upload result returns here.
                    configSender = new XmlFilesManager(getActivity());
                    configSender.addListener(this);

                    // The plant's config files are gathered by its id, zipped in memory and sent;
                    // the reply lands in waitForSendConfig.
                    ByteArrayOutputStream bos = configSender.zipConfigFiles(configSender.collectConfigFiles(plant.get_idincrement()));
                    configSender.sendConfiguration(bos);
                    state = AddDeviceState.waitForSendConfig;
                    break;
                case waitForSendConfig:
                    // Results claimed by the base fragment's protocol error handler stop here,
                    // leaving state at waitForSendConfig.
                    if (!handleXOpenError(result)) {
                        if (result.isError()) {
                            Logger.debug("MhpAddNewDeviceFragment", "Device not found");
                            // A failed upload closes the whole activity.
                            getActivity().finish();
                        } else {
                            Logger.debug("MhpAddNewDeviceFragment", "Device found");
                            if (devices.size() > 0) {
                                switch (productType) {
                                    case addWired:
                                        Logger.debug("MhpAddNewDeviceFragment", "wired devices find");
                                        Logger.debug("MhpAddNewDeviceFragment", "Device list size: " + devices.size());
                                        // Example: one wired device goes straight to
                                        // NewProductFragment; three are passed as the device_list
                                        // extra to ZigbeeDiscoveryFragment, which, being
                                        // unqualified and not imported, resolves to the class in
                                        // this package rather than the product.create one used
                                        // earlier.
                                        if (devices.size() == 1) {
                                            NewProductFragment newProductFragment = new NewProductFragment();
                                            getActivity().getIntent().putExtra(MhpUtilities.deviceLabel, devices.get(0));
                                            getFragmentManager().beginTransaction().replace(R.id.main_fragment, newProductFragment).addToBackStack(null).commit();
                                        } else {
                                            getActivity().getIntent().putParcelableArrayListExtra("device_list", devices);
                                            ZigbeeDiscoveryFragment zigbeeFragment = new ZigbeeDiscoveryFragment();
                                            getFragmentManager().beginTransaction().replace(R.id.main_fragment, zigbeeFragment).addToBackStack(null).commit();
                                        }
                                        break;
                                    case addBattery:
                                        // Only the first device is passed on for battery products,
                                        // whatever the list size.
                                        getActivity().getIntent().putExtra(MhpUtilities.deviceLabel, devices.get(0));
                                        if (devices.get(0).get_type().equals(DeviceType.Scenario_ctrl.toString()) || devices.get(0).get_type().equals(DeviceType.Thermometer.toString())) {
                                            ChooseDeviceFragment chooseFragment = new ChooseDeviceFragment();
                                            getFragmentManager().beginTransaction().replace(R.id.main_fragment, chooseFragment).addToBackStack(null).commit();
                                        } else {
                                            BattOpenLearnFragment openLearnFragment = new BattOpenLearnFragment();
                                            getFragmentManager().beginTransaction().replace(R.id.main_fragment, openLearnFragment).addToBackStack(null).commit();
                                        }
                                        break;
                                }
                            } else {
                                // With no devices after the upload the activity is closed.
                                getActivity().finish();
                            }
                            // Resetting to noState means a later onResume starts discovery again
                            // from scratch.
                            state = AddDeviceState.noState;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onDeviceUpdated(MhpDevice device) {
        Logger.debug("MhpAddNewDeviceFragment", "newDevice" + device.get_name());
        // In discoveryBattery mode the type is kept; otherwise each device resets it, so the last
        // device reported decides between addWired and addBattery.
        if (!productType.equals(DiscoveryMode.discoveryBattery)) {
            if (isSwitchDevice(device)) {
                productType = DiscoveryMode.addWired;
            } else {
                productType = DiscoveryMode.addBattery;
            }
        }
        // The intent extra is refreshed on every device so later screens see the final type.
        getActivity().getIntent().putExtra("product_type", productType);
        devices.add(device);
    }

    @Override
    public void onFrame(OpenMode open, Object data) {
        Logger.debug("MhpAddNewDeviceFragment", "nothing to do");
    }

    @Override
    public void onDeviceStatus(String address, int statusValue) {
        Logger.debug("MhpAddNewDeviceFragment", "Nothing to do");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_batt_discovery, container, false);
        // The title lives in the activity's custom action bar view, so the action bar must already
        // have one set.
        TextView title = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.new_product));
        // A missing extra leaves productType null, so callers must supply product_type before
        // showing this fragment.
        productType = (DiscoveryMode) getActivity().getIntent().getSerializableExtra("product_type");
        plant = getActivity().getIntent().getParcelableExtra("current_plant");
        if (plant != null) {
            deviceManager = new ProductInfoController(getActivity(), plant);
        } else {
            Logger.error("MhpAddNewDeviceFragment", "Plant not found");
        }
        // The root view takes focus and routes keys to this fragment, with back navigation
        // disabled while devices are being added.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(this);
        backBehavior = BackButtonBehavior.disabled;
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every controller is detached so no callback reaches a paused fragment; onResume
        // reattaches according to state.
        if (deviceManager != null) {
            deviceManager.removeListener(this);
            deviceManager.removeListener();
            deviceManager.stopTimer();
        }
        if (closeNetworkManager != null) {
            closeNetworkManager.removeListener(this);
            closeNetworkManager.removeListener();
        }
        if (configSender != null) {
            configSender.removeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only these states restart on resume; ended and error do not.
        switch (state) {
            case noState:
            case waitForFindDev:
                // A fresh or interrupted discovery restarts: the list is emptied, the
                // movement-sensor filter comes from the check_MS extra (false if absent), and the
                // product label from current_product is sent.
                if (deviceManager != null) {
                    deviceManager.addListener(this);
                    deviceManager.addListener();
                    String productLabel = getActivity().getIntent().getStringExtra("current_product");
                    deviceManager.setOnlyMovementSensor(getActivity().getIntent().getBooleanExtra("check_MS", false));
                    state = AddDeviceState.waitForFindDev;
                    devices.clear();
                    deviceManager.sendProductInfo(productLabel);
                }
                break;
            // An interrupted close is issued again; state is set even when no controller exists.
            case waitForCloseNetw:
                if (closeNetworkManager != null) {
                    closeNetworkManager.addListener(this);
                    closeNetworkManager.addListener();
                    Logger.debug("MhpAddNewDeviceFragment", "Close zigbee netw");
                    closeNetworkManager.closeNetwork();
                }
                state = AddDeviceState.waitForCloseNetw;
                break;
            case waitForSendConfig:
                // The configuration is rebuilt and resent; state stays at waitForSendConfig.
                if (configSender != null) {
                    configSender.addListener(this);
                    ByteArrayOutputStream resendBos = configSender.zipConfigFiles(configSender.collectConfigFiles(plant.get_idincrement()));
                    configSender.sendConfiguration(resendBos);
                }
                break;
        }
    }
}
