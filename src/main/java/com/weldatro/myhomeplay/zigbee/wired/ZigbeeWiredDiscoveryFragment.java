/*
 * Runs wired Zigbee discovery as a state machine over WiredDiscoveryState. onResume sends the
 * request that matches the current state, and each reply arrives in onDeviceReceived, which picks
 * the next request and records the state it now waits in. A scan gives a device count. The indices
 * from count minus one down to zero are then resolved to a where and asked for product info, while
 * devices reported through onDeviceUpdated collect in newDevices. When the indices run out, the
 * collected devices are saved, two scenario smart actions are written outside the add procedure,
 * the network close is requested and the plant's zipped configuration is sent. onPause detaches
 * every controller listener and onResume re-attaches them and re-sends the pending request, so the
 * state field is what lets a paused step resume.
 */
package com.weldatro.myhomeplay.zigbee.wired;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.MhpInviteGatewayActivity;
import com.weldatro.myhomeplay.listeners.DeviceCallback;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.xmlfiles.XmlFilesManager;
import com.weldatro.myhomeplay.discovery.MacByIndexController;
import com.weldatro.myhomeplay.discovery.ProductInfoController;
import com.weldatro.myhomeplay.discovery.ScanController;
import com.weldatro.myhomeplay.controller.network.CloseNetwController;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.database.models.MhpUii;
import com.weldatro.myhomeplay.open.message.RequestWriteDimension;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.DeviceType;
import com.weldatro.myhomeplay.utility.ItemType;
import com.weldatro.myhomeplay.utility.LightCommand;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.product.create.NewProductFragment;
import com.weldatro.myhomeplay.product.create.ZigbeeDiscoveryFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.frame.FrameBuilder;
import ixralin.btcommlib.log.Logger;

/**
 * Acts as DeviceCallback and ChannelListener at once and registers itself with each controller, so
 * every reply lands in the same instance and is told apart only by the current state.
 */
public class ZigbeeWiredDiscoveryFragment extends BaseErrorFragment implements DeviceCallback, ChannelListener {

    /**
     * Read from the activity intent in onCreateView; every database query and configuration
     * collection in this class uses its get_idincrement.
     */
    private MhpPlant currentPlant = null;
    /**
     * Read from the add_procedure extra; when true, no smart actions are written and the final
     * reply chooses a product screen from newDevices.
     */
    private boolean isAddProcedure = false;
    /**
     * Resolves a scan index to a device where; when it is null, scanNextController goes straight
     * to finishing and skips saving devices.
     */
    private MacByIndexController deviceFinder;
    private ProductInfoController productInfoController;
    private ScanController scanController;
    /**
     * Stays null until a finishing step creates it, so onPause and onResume null-check it.
     */
    private CloseNetwController networkController;
    /**
     * Created only when the configuration is sent; in waitForSendConfig, onResume sends nothing
     * while it is still null.
     */
    private XmlFilesManager configSender;
    
    /**
     * Starts at noState so that the first onResume starts a scan.
     */
    private WiredDiscoveryState state = WiredDiscoveryState.noState;
    /**
     * Stays -1 until a scan reply gives the count.
     */
    private int devicesNumber = -1;
    /**
     * Counts down from devicesNumber - 1: for a count of 3 the indices 2, 1 and 0 are asked, and
     * then the value 0 sends scanNextController to the finishing path.
     */
    private int deviceIndex = -1;
    /**
     * Where of the device being asked for product info, kept so that onResume can re-send the same
     * request.
     */
    private String deviceWhere = "";
    /**
     * Devices reported through onDeviceUpdated that were not yet in the database; they are saved
     * at the end and their count picks the final screen in the add procedure.
     */
    ArrayList<MhpDevice> newDevices = new ArrayList<>();

    /**
     * Only the scan, finder and product-info controllers are created later, in onCreateView; the
     * network and configuration ones are made during the procedure.
     */
    public ZigbeeWiredDiscoveryFragment() {
        deviceFinder = null;
        scanController = null;
        productInfoController = null;
        networkController = null;
        configSender = null;
    }
    
    
    /**
     * Used by the add procedure when no new device was kept; resetting to noState makes a later
     * onResume of this fragment start a new scan.
     */
    private void showNoDeviceScreen() {
        ZigbeeDiscoveryFragment zigbeeDiscoveryFragment = new ZigbeeDiscoveryFragment();
        getFragmentManager().beginTransaction().replace(R.id.main_fragment, zigbeeDiscoveryFragment).addToBackStack(null).commit();
        state = WiredDiscoveryState.noState;
    }
    /**
     * Writes one scenario smart action for the plant: with isLight it switches off every light,
     * waterproof light and dimmer switch stored for the plant, and otherwise it lowers every
     * shutter switch. The action gets a new uii, a fixed cid and id, the next scenario number and
     * one trigger. Each device becomes one item that holds a built command frame.
     */
    private void createSmartActions(boolean isLight) {
        Logger.debug("MhpZigbeeWiredDiscoveryFragment", "screate smart action light: " + isLight );
        PlantDataSource dataSource =  new PlantDataSource(getActivity());
        // The database stays open until one of the two closeDatabase calls below, one for each
        // outcome.
        dataSource.openDatabase();
        
        ArrayList<MhpDevice> listOfDevices = new ArrayList<MhpDevice>();
        if(isLight){
            listOfDevices.addAll(dataSource.findDevicesByPlantAndType(currentPlant.get_idincrement(), DeviceType.Light_switch.toString()));
            listOfDevices.addAll(dataSource.findDevicesByPlantAndType(currentPlant.get_idincrement(), DeviceType.Waterproof_Light_switch.toString()));
            listOfDevices.addAll(dataSource.findDevicesByPlantAndType(currentPlant.get_idincrement(), DeviceType.Dimmer_switch.toString()));
        }else{
            listOfDevices.addAll(dataSource.findDevicesByPlantAndType(currentPlant.get_idincrement(), DeviceType.Shutter_switch.toString()));	
        }
        
        // An empty device list ends here, so no scenario without items is stored.
        if(listOfDevices.size() <= 0 ){
            Logger.info("MhpZigbeeWiredDiscoveryFragment", "no device found ");
            dataSource.closeDatabase();
        }else{
            //create smart action
            long uii = MhpDevice.INVALID_UII;
            // The new uii is first recorded in the uii table and then given to the action.
            if(currentPlant != null){
                uii = dataSource.nextUiiNumber(currentPlant.get_idincrement());
                MhpUii uiiitem = new MhpUii(uii,  currentPlant.get_idincrement());
                dataSource.insertUii(uiiitem);
            }

            MhpSmartAction smartAction = new MhpSmartAction();
            if(isLight){
                smartAction.set_name(getActivity().getResources().getString(R.string.light_off));
                smartAction.set_icon("multi_light");
            }else{
                smartAction.set_name(getActivity().getResources().getString(R.string.shutter_down));
                smartAction.set_icon("multi_shutter");
            }
            smartAction.set_iconColor(MhpUtilities.colorNames.get(0));
            smartAction.set_type(ActionCategory.Scenario.toString());
            // The light call and the shutter call both use this same fixed cid and id.
            smartAction.set_cid((long)109003);
            smartAction.set_id("109003");
            smartAction.set_uii(uii);
            smartAction.set_mhpScenario(dataSource.nextScenarioNumber(currentPlant.get_idincrement()));
            smartAction.set_plantID(currentPlant.get_idincrement());

            // A negative insert result leads to an update of the action instead; otherwise the new
            // row id is stored on the action so that the trigger and items point to it.
            long scenarioid = dataSource.insertSmartAction(smartAction);
            if(scenarioid < 0 ){
                dataSource.updateSmartAction(smartAction);
            }else{
                smartAction.set_idIncrement(scenarioid);
            }
            // Old triggers and items of this action are cleared first, so the items written below
            // are the only ones linked to it.
            dataSource.deleteTriggersBySmartAction(smartAction.get_idIncrement());
            dataSource.deleteSmartActionItemsBySmartAction(smartAction.get_idIncrement());

            MhpTrigger trigger = new MhpTrigger();
            trigger.set_smartActionId(smartAction.get_idIncrement());

            // The trigger carries only the action id; a negative insert result falls back to an
            // update.
            long tid = dataSource.insertTrigger(trigger);
            if (tid < 0) {
                dataSource.updateTrigger(trigger);
            }
            
            
            //Create smart action items
            ArrayList<MhpSmartActionItem> smartActionItems = new ArrayList<MhpSmartActionItem>();
            // Each device maps to an item by its type: dimmers and lights get Light with Off,
            // shutters get Automation with Down, all as Cmd items, and the item's where is the
            // device address.
            for(MhpDevice item: listOfDevices){
                MhpSmartActionItem smartActionItem = new MhpSmartActionItem();
                smartActionItem.set_where(item.get_deviceAddr());
                smartActionItem.set_deviceUii(item.get_uii());
                
                if (item.get_type().equals(DeviceType.Dimmer_switch.toString())) {
                    smartActionItem.set_description("Dimmer");
                    smartActionItem.set_who(DeviceCategory.Light.toString());
                    smartActionItem.set_what(LightCommand.Off.toString());
                    smartActionItem.set_openType(ItemType.Cmd.toString());
                }else if (item.get_type().equals(DeviceType.Light_switch.toString()) || item.get_type().equals(DeviceType.Waterproof_Light_switch.toString())) {
                    smartActionItem.set_description("Light");
                    smartActionItem.set_who(DeviceCategory.Light.toString());
                    smartActionItem.set_what(LightCommand.Off.toString());
                    smartActionItem.set_openType(ItemType.Cmd.toString());
                } else if (item.get_type().equals(DeviceType.Shutter_switch.toString())) {
                    smartActionItem.set_description("Shutter");
                    smartActionItem.set_who(DeviceCategory.Automation.toString());
                    smartActionItem.set_what(LightCommand.Down.toString());
                    smartActionItem.set_openType(ItemType.Cmd.toString());
                }
                
                smartActionItems.add(smartActionItem);
            }
            
            String request = "";
            if(smartActionItems !=null && smartActionItems.size() > 0) {
                for (final MhpSmartActionItem smartActionItem : smartActionItems) {
                    smartActionItem.set_smartActionId(smartAction.get_idIncrement());
                    if(smartActionItem.get_openType().equals(ItemType.Dimension.toString())) {
                        final RequestWriteDimension requestWriteDimension = new RequestWriteDimension();
                        requestWriteDimension.setWho(DeviceCategory.Automation.toString());
                        requestWriteDimension.setWhere("[where]");
                        requestWriteDimension.setDimension(smartActionItem.get_dimesion());
                        requestWriteDimension.setDimValues(new String[]{smartActionItem.get_dimValue()});
                        final FrameBuilder frameBuilder = new FrameBuilder();

                        try {
                            request = frameBuilder.buildFrame(requestWriteDimension);
                        } catch (final IllegalArgumentException e) {
                            e.printStackTrace();
                            request = null;
                        } catch (final ixralin.btcommlib.exception.CommunicationException e1) {
                            e1.printStackTrace();
                            request = null;
                        } catch (IllegalAccessException e2) {
                            e2.printStackTrace();
                            request = null;
                        }
                        smartActionItem.set_open(request);
                        // Dimension items are not stored
                        continue;
                    }else {
                        // The frame is built with the literal where "[where]", while the device
                        // address stays in the item's own where field.
                        final com.weldatro.myhomeplay.open.message.Request requestCommad = new com.weldatro.myhomeplay.open.message.Request();
                        requestCommad.setWho(smartActionItem.get_who());
                        requestCommad.setWhere("[where]");
                        requestCommad.setWhat(smartActionItem.get_what());

                        final FrameBuilder frameBuilder = new FrameBuilder();

                        // Any of the three build failures stores a null frame, and the item is
                        // still inserted below.
                        try {
                            request = frameBuilder.buildFrame(requestCommad);
                        } catch (final IllegalArgumentException e) {
                            e.printStackTrace();
                            request = null;
                        } catch (final ixralin.btcommlib.exception.CommunicationException e1) {
                            e1.printStackTrace();
                            request = null;
                        } catch (IllegalAccessException e2) {
                            e2.printStackTrace();
                            request = null;
                        }
                        smartActionItem.set_open(request);
                    }
                    // Each item gets the next item uii within this action just before it is
                    // inserted.
                    smartActionItem.set_uii(dataSource.nextSmartActionItemUii(smartAction.get_idIncrement()));

                    dataSource.insertSmartActionItem(smartActionItem);
                }
            }
            dataSource.closeDatabase();
        }
    }
    /**
     * Handles one controller reply according to state. Every branch either issues the next request
     * and sets the state it will wait in, or calls scanNextController, so each reply moves the
     * procedure one step. The branch for the scan returns on every path, so it never falls into
     * waitForFindDev.
     */
    @Override
    public void onDeviceReceived(final ChannelResult result) {
        Logger.debug("MhpZigbeeWiredDiscoveryFragment", "Error: " + result.toString());
        switch (state) {
            case noState:
            case waitForScan:
                Logger.debug("MhpZigbeeWiredDiscoveryFragment", "Wait for scan");
                // Outside the add procedure, a scan reply with an error leaves this screen
                // for the invite-gateway activity and passes on the same current_plant extra.
                // Discovery stops here.
                if( (! isAddProcedure) && result.isError()){
                    Logger.debug("MhpZigbeeWiredDiscoveryFragment", "I am in discovery procedure, probaly the gateway is out of zigbeee network");
                    
                  //Call invite gateway procedure
                    Intent inviteIntent = new Intent(getActivity(),MhpInviteGatewayActivity.class);
                    inviteIntent.putExtra("current_plant", (Parcelable)(getActivity().getIntent()).getParcelableExtra("current_plant"));
                    startActivity(inviteIntent);
                    
                    state = WiredDiscoveryState.noState;
                    if(scanController != null){
                        scanController.removeListener(this);
                        scanController.removeListener();
                    }
                    return;
                }else {
                    // The scan controller stops calling back here before the next request goes
                    // out.
                    if(scanController != null){
                        scanController.removeListener(this);
                        scanController.removeListener();
                    }
                    // With gateway_management 0 (default 1) and outside the add procedure, the
                    // per-device steps are skipped and the configuration is sent at once.
                    // Any gateway_procedure other than 0 sets the XmlFilesManager unsafe flag.
                    if( ! isAddProcedure && getActivity().getIntent().getIntExtra("gateway_management", 1 )== 0){
                        Logger.debug("MhpZigbeeWiredDiscoveryFragment", "Discovery End");
                        int procedure = getActivity().getIntent().getIntExtra("gateway_procedure", -1 );

                        // This shortcut skips the per-device steps, the smart actions and the
                        // network close.
                        configSender = new XmlFilesManager(getActivity(), procedure != 0);
                        configSender.addListener(this);
                        ByteArrayOutputStream zipDataStream = configSender.zipConfigFiles(configSender.collectConfigFiles(currentPlant.get_idincrement()));
                        configSender.sendConfiguration(zipDataStream);
                        state = WiredDiscoveryState.waitForSendConfig;
                        return;
                    }else {
                        // Example: a dimension of 3 gives deviceIndex 2, which is the first index
                        // asked.
                        devicesNumber = scanController.getDimension();
                        deviceIndex  = devicesNumber - 1;
                        // The lookup runs only when the result has no error and the scan reported at
                        // least one device. Otherwise discovery goes straight to finishing.
                        if(false == result.isError() && devicesNumber > 0) {
                            // With no finder or a negative index, scanNextController finishes
                            // instead of asking for a device.
                            if (deviceFinder != null && deviceIndex >= 0) {
                                deviceFinder.addListener();
                                deviceFinder.addListener(this);
                                deviceFinder.startDiscovery(deviceIndex);
                                state = WiredDiscoveryState.waitForFindDev;
                                return;
                            }else{
                                Logger.debug("MhpZigbeeWiredDiscoveryFragment", "no device found");
                                scanNextController();
                                return;
                            }
                        }else{
                            // A scan error in the add procedure, or a count of zero, lands here;
                            // with deviceIndex at -1, scanNextController takes its finishing path
                            // at once.
                            Logger.debug("MhpZigbeeWiredDiscoveryFragment", "Try to send scan info, but I receive an error");
                            scanNextController();
                            return;
                        }
                    }
                }
            case waitForFindDev:
                // A failed lookup skips only this index, and discovery goes on with the next one.
                if (result.isError() ) {
                    Logger.error("MhpZigbeeWiredDiscoveryFragment", "Error is occurred: " + result.toString());
                    Logger.debug("MhpZigbeeWiredDiscoveryFragment", "could not get device product info");
                    scanNextController();
                    return;
                }else {
                    if (deviceFinder != null) {
                        Logger.debug("MhpZigbeeWiredDiscoveryFragment", "device: " + deviceFinder.getWhere());
                        // When the finder reports an address of 2, or gives an empty where, this
                        // index is skipped without a product-info request.
                        if (deviceFinder.getAddress() != 2 && ! result.isError()) {
                            deviceWhere = deviceFinder.getWhere();

                            if (productInfoController != null && deviceWhere != null && !deviceWhere.equals("")) {
                                // The finder's listeners are removed before the product-info ones
                                // are added, so only the controller being waited on calls back.
                                deviceFinder.removeListener();
                                deviceFinder.removeListener(this);
                                productInfoController.addListener();
                                productInfoController.addListener(this);
                                productInfoController.sendProductInfo(deviceWhere);
                                state = WiredDiscoveryState.waitForProducInfo;
                                return;
                            } else {
                                Logger.debug("MhpZigbeeWiredDiscoveryFragment", "could not get device product info");
                                scanNextController();
                                return;
                            }
                        } else {
                            scanNextController();
                            return;
                        }
                    }
                    return;
                }

            case waitForProducInfo:
                Logger.debug("MhpZigbeeWiredDiscoveryFragment", "Wait For product info");
                // The product-info reply itself is not read here; newDevices grows only through
                // onDeviceUpdated. Success and error both move on to the next index.
                if (result.isError() ) {
                    Logger.error("MhpZigbeeWiredDiscoveryFragment", "Error is occurred: " + result.toString());
                    Logger.debug("MhpZigbeeWiredDiscoveryFragment", "could not get device product info");
                    productInfoController.removeListener(this);
                    productInfoController.removeListener();
                    scanNextController();
                    return;
                }else {
                    if (productInfoController != null) {
                        productInfoController.removeListener(this);
                        productInfoController.removeListener();
                        scanNextController();
                        return;
                    } else {
                        Logger.debug("MhpZigbeeWiredDiscoveryFragment", "get where controller is null");
                        scanNextController();
                        return;
                    }
                }
            // The close result is only logged: the configuration is sent whether or not the
            // network closed.
            case waitForCloseNetw:
                if(networkController != null ){
                    networkController.removeListener(this);
                    networkController.removeListener();
                }
                if (result.isError()) {
                	Logger.debug("MhpZigbeeWiredDiscoveryFragment", "Could not close the netw");
                }else{
                	Logger.debug("MhpZigbeeWiredDiscoveryFragment", "Netw is closed");
                }
                // This path uses the one-argument XmlFilesManager constructor, unlike the
                // gateway_management shortcut above.
                configSender = new XmlFilesManager(getActivity());
                configSender.addListener(this);
                ByteArrayOutputStream zipDataStream = configSender.zipConfigFiles(configSender.collectConfigFiles(currentPlant.get_idincrement()));
                configSender.sendConfiguration(zipDataStream);                              
                state = WiredDiscoveryState.waitForSendConfig;
                return;
            case waitForSendConfig:
                if(configSender != null ){
                    configSender.removeListener(this);
                }
                // The screen changes only when handleXOpenError returns false for this result.
                if ( !handleXOpenError(result)) {
                    // The add procedure picks a screen by how many new devices were kept. None
                    // goes to the no-device screen. One opens NewProductFragment with the device
                    // put in the activity intent under MhpUtilities.deviceLabel. Several open the
                    // device list, with the list put under device_list.
                    if(isAddProcedure) {
                        if(this.newDevices.size() <= 0 ){
                            Logger.debug("MhpZigbeeWiredDiscoveryFragment", "No device found");
                            showNoDeviceScreen();
                        }else if(this.newDevices.size() == 1 ){
                            NewProductFragment newProductFragment = new NewProductFragment();
                            getActivity().getIntent().putExtra(MhpUtilities.deviceLabel, this.newDevices.get(0));
                            getFragmentManager().beginTransaction().replace(R.id.main_fragment, newProductFragment)
                                    .addToBackStack(null)
                                    .commit();
                        }else{
                            getActivity().getIntent().putParcelableArrayListExtra("device_list", this.newDevices);
                            com.weldatro.myhomeplay.device.add.ZigbeeDiscoveryFragment discoveredDeviceListFragment = new com.weldatro.myhomeplay.device.add.ZigbeeDiscoveryFragment();
                            getFragmentManager().beginTransaction().replace(R.id.main_fragment, discoveredDeviceListFragment)
                                    .addToBackStack(null)
                                    .commit();
                        }


                    }else {
                    	Logger.debug("MhpZigbeeWiredDiscoveryFragment", "Discovery End");
                        // Outside the add procedure, every successful end leads to the same
                        // discovery-end screen.
                        com.weldatro.myhomeplay.zigbee.wired.ZigbeeDiscoveryFragment discoveryEndFragment = new com.weldatro.myhomeplay.zigbee.wired.ZigbeeDiscoveryFragment();
                        getFragmentManager().beginTransaction().replace(R.id.main_fragment, discoveryEndFragment).addToBackStack(null).commit();
                    }
                }
                return;
            // Replies that arrive in the ended or error state are ignored.
            default:
                return;
        }
    }

    /**
     * Only the four switch types are accepted; onDeviceUpdated drops any other type.
     */
    private boolean isSupportedDevice(MhpDevice mhpDevice) {
        if(mhpDevice.get_type().equals(DeviceType.Dimmer_switch.toString()) ||
                mhpDevice.get_type().equals(DeviceType.Shutter_switch.toString()) ||
                mhpDevice.get_type().equals(DeviceType.Waterproof_Light_switch.toString()) ||
                mhpDevice.get_type().equals(DeviceType.Light_switch.toString()) ){
            return true;
        }
        return false;
    }

    /**
     * Moves to the next device index, or finishes when none is left. Finishing saves the collected
     * devices, but only when the finder exists. Outside the add procedure it then writes the light
     * and shutter smart actions. It always ends by requesting the network close and setting
     * waitForCloseNetw.
     */
    private void scanNextController() {
        Logger.debug("MhpZigbeeWiredDiscoveryFragment", "get next");
        if (deviceFinder == null) {
            Logger.debug("MhpZigbeeWiredDiscoveryFragment", "No controller found");
            if(! isAddProcedure ){
                //Create smart actions
                createSmartActions(true);
                createSmartActions(false);
            }

            networkController = new CloseNetwController();
            if(networkController != null){
                networkController.addListener(this);
                networkController.addListener();
	            Logger.debug("MhpZigbeeWiredDiscoveryFragment", "Close zigbee netw");
                networkController.closeNetwork();
                
            }
            state = WiredDiscoveryState.waitForCloseNetw;
            return;
        }else {
            // Index 0 is the last one asked, so a value of 0 or less means every index is done.
            if (deviceIndex <= 0) {
                Logger.debug("MhpZigbeeWiredDiscoveryFragment", "I found " + newDevices.size() + " devices");

                // Saving before createSmartActions lets the new devices show up in its database
                // queries; a null product-info controller stops the saving at the first device.
                for (final MhpDevice foundedDevice : newDevices) {
                    if (productInfoController == null) {
                        Logger.error("MhpZigbeeWiredDiscoveryFragment", "No controller found");
                        break;
                    }
                    productInfoController.saveDevice(foundedDevice);
                }

                if(! isAddProcedure ){
                    //Create smart actions
                    createSmartActions(true);
                    createSmartActions(false);
                }

                networkController = new CloseNetwController();
                if(networkController != null){
                    networkController.addListener(this);
                    networkController.addListener();
	            	Logger.debug("MhpZigbeeWiredDiscoveryFragment", "Close zigbee netw");
                    networkController.closeNetwork();

                }
                state = WiredDiscoveryState.waitForCloseNetw;
                return;
            }else{
                // Example: from deviceIndex 2 this asks index 1, and the reply comes back to
                // onDeviceReceived in waitForFindDev.
                deviceIndex--;
                deviceFinder.addListener();
                deviceFinder.addListener(this);
                deviceFinder.startDiscovery(deviceIndex);
                state = WiredDiscoveryState.waitForFindDev;
            }

        }
    }
    
    /**
     * Collects a reported device. Unsupported types are ignored, and a device whose address is
     * already stored for its plant is not added, so newDevices holds only devices new to the
     * database.
     */
    @Override
    public void onDeviceUpdated(MhpDevice newDevice) {
        if( ! isSupportedDevice(newDevice) ){
            Logger.debug("MhpZigbeeWiredDiscoveryFragment", "It is a battery device, not for me.");
        }else {
            Logger.debug("MhpZigbeeWiredDiscoveryFragment", "newDevice: " + newDevice.get_deviceAddr());

            PlantDataSource dataSource = new PlantDataSource(getActivity());
            dataSource.openDatabase();
            // The lookup is by address within the device's own plant.
            MhpDevice listOfDevices = dataSource.findDeviceByAddress(newDevice.get_deviceAddr(), newDevice.get_plantId());
            dataSource.closeDatabase();
            if (listOfDevices == null) {
                newDevices.add(newDevice);
            } else {
                Logger.debug("MhpZigbeeWiredDiscoveryFragment", "device already found");
            }
        }
    }	

    /**
     * Raw frames play no part in this procedure; every state ignores them.
     */
    @Override
    public void onFrame(OpenMode valuesOpenMode, Object value){
        switch (state) {
            case waitForCloseNetw:
                break;
            default:
                break;

        }
    }

    /**
     * Device status reports are ignored.
     */
    @Override
    public void onDeviceStatus(String where, int status) {
    }


    /**
     * Reads current_plant and add_procedure from the activity intent, hides the right action-bar
     * button and takes key focus. It then creates the three controllers that the scan phase needs.
     * No request is sent here; the first onResume starts the scan.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_zigbee_discovery_1, container, false);
        View customView = getActivity().getActionBar().getCustomView();
        ((TextView) customView.findViewById(R.id.actionbar_title)).setText(getResources().getString(R.string.scan_network));

        currentPlant = (MhpPlant) (getActivity().getIntent()).getParcelableExtra("current_plant");

        customView.findViewById(R.id.btn_right).setVisibility(View.GONE);
        isAddProcedure = getActivity().getIntent().getBooleanExtra("add_procedure", false);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // The fragment is its own key listener, and backBehavior is set to disabled for the whole
        // procedure.
        view.setOnKeyListener(this);
        this.backBehavior = BackButtonBehavior.disabled;
        // All three controllers get the plant read just above, so the scan and lookups target that
        // plant.
        deviceFinder = new MacByIndexController(getActivity(), currentPlant);
        scanController = new ScanController(getActivity(), currentPlant);
        productInfoController = new ProductInfoController(getActivity(), currentPlant);

        return view;
    }

    /**
     * Detaches this fragment from every controller that exists, so no reply is handled while
     * paused. State is left as it is, so that onResume knows which request to send again.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("MhpZigbeeWiredDiscoveryFragment", "Remove controller listener");
        if (networkController != null) {
            networkController.removeListener(this);
            networkController.removeListener();
        }
        if (configSender != null) configSender.removeListener(this);
        if (scanController != null) { scanController.removeListener(this); scanController.removeListener(); }
        if (deviceFinder != null) { deviceFinder.removeListener(this); deviceFinder.removeListener(); }
        if (productInfoController != null) { productInfoController.removeListener(this); productInfoController.removeListener(); }
        if (networkController != null) { networkController.removeListener(this); networkController.removeListener(); }
    }

    /**
     * Re-issues the request pending for the current state: a new scan, the same index, product
     * info for the saved where, closing the network, or the configuration.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each request is preceded by the same pair of listener registrations that onPause
        // removes.
        switch (state) {
            case noState:
            case waitForScan:
                if (scanController != null) {
                	scanController.addListener();
                	scanController.addListener(this);
                	// This is where noState becomes waitForScan, so the whole procedure starts
                	// here.
                	scanController.startScan();
                	state = WiredDiscoveryState.waitForScan;
                }else{
                    Logger.debug("MhpZigbeeWiredDiscoveryFragment", "scan controller is null");
                    scanNextController();
                }
                break;
            case waitForFindDev:
                if (deviceFinder != null) {
                    deviceFinder.addListener();
                    deviceFinder.addListener(this);
                    // An index below zero has nothing left to ask, so the procedure finishes
                    // instead.
                    if (deviceIndex >= 0) {
                    	deviceFinder.startDiscovery(deviceIndex);
                        state = WiredDiscoveryState.waitForFindDev;
                    }else{
                        Logger.debug("MhpZigbeeWiredDiscoveryFragment", "Try to get Device pruct info, but index is not valid");
                        scanNextController();
                    }
                } else {
                    Logger.debug("MhpZigbeeWiredDiscoveryFragment", "get where controller is null");
                    scanNextController();
                }
                break;
            case waitForProducInfo:
                if (productInfoController != null) {
                    productInfoController.addListener();
                    productInfoController.addListener(this);
                    // An empty where still passes this check and is sent again as it is.
                    if (deviceWhere != null) {
                        productInfoController.sendProductInfo(deviceWhere);
                        state = WiredDiscoveryState.waitForProducInfo;
                    } else {
                        Logger.debug("MhpZigbeeWiredDiscoveryFragment", "Try to get Device pruct info, but where is null");
                        scanNextController();
                    }
                } else {
                    Logger.debug("MhpZigbeeWiredDiscoveryFragment", "get device type controller is null");
                    scanNextController();
                }
                break;
            case waitForCloseNetw:
                // A null network controller sends nothing, but the state is still set to
                // waitForCloseNetw.
                if (networkController != null) {
                    networkController.addListener(this);
                    networkController.addListener();
	            	Logger.debug("MhpZigbeeWiredDiscoveryFragment", "Close zigbee netw");
                    networkController.closeNetwork();

                }
                state = WiredDiscoveryState.waitForCloseNetw;
                break;
            case waitForSendConfig:
                // The files are collected and zipped again instead of being reused; if
                // configSender is null, nothing is sent and the state stays waitForSendConfig.
                if (configSender != null) {
                    configSender.addListener(this);
                    configSender.sendConfiguration(configSender.zipConfigFiles(configSender.collectConfigFiles(currentPlant.get_idincrement())));
                }
                break;

            default:
                break;
        }

    }
}
