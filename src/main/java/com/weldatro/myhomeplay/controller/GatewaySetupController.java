/*
 * Drives the gateway setup wizard as a state machine over SetupStep, with one instance per hosting
 * activity obtained through bindActivity. start runs discovery, then loadPlantAndDecide reads the
 * plant from the intent and chooses date-time setup, credential replacement or creation of a new
 * gateway. Portal replies arrive through GatewayCallback and TokenCallback, are saved to the
 * database, and call proceed. proceed advances from the current step, while resumeSetup reruns the
 * current step after Retry. Results from the association and date-time controllers come back
 * through onDeviceReceived, which detaches them and then either proceeds or shows the retry
 * screen.
 */
package com.weldatro.myhomeplay.controller;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.connection.PortalConnectionParameters;
import ixralin.btcommlib.connection.PortalServiceFactory;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.GatewayCredentials;
import ixralin.btcommlib.data.retrofitModels.TemporaryTokenResponse;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.controllers.ErrorHandlingController;
import com.weldatro.myhomeplay.datetime.AssociationController;
import com.weldatro.myhomeplay.datetime.DateTimeController;
import com.weldatro.myhomeplay.datetime.GatewayDiscovery;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.account.setup.WaitForGatewayFragment;
import com.weldatro.myhomeplay.gateway.setup.GatewayConnectedFragment;
import com.weldatro.myhomeplay.gateway.setup.GatewayNotConfiguredFragment;

import java.util.Locale;

public class GatewaySetupController extends ErrorHandlingController implements SetupNavigator {
    /**
     * Private: instances come only from bindActivity.
     */
    private GatewaySetupController(ActivityHost host){
        super(host);
    }

    private static GatewaySetupController instance = null;

    private AssociationController association = null;

    private DateTimeController dateTimeController = null;

    /**
     * The last step started. Each step sets it before its asynchronous call, so the reply's
     * proceed advances from that step. Setup is idle only while this is None.
     */
    private SetupStep state = SetupStep.None;

    private MhpPlant plant = null;

    private MhpGateway gateway = null;

    /**
     * Set in start when the gateway_procedure extra is 0. It sends loadPlantAndDecide to
     * replaceGatewayInfo instead of createGateway and is passed to AssociationController.
     */
    private boolean createNewGateway = false;
    /**
     * Read in loadPlantAndDecide. When true, creation and association are skipped and setup goes
     * straight to date-time setup.
     */
    private boolean wifiCommissioning = false;

    private void resetState(){
        setState(SetupStep.None);
    }

    private void startGatewayDiscovery(){
        setState(SetupStep.GatewayDiscovery);
        GatewayDiscovery discovery = new GatewayDiscovery();
        // The listener's onDiscovered calls proceed, and because the state is still
        // GatewayDiscovery that runs loadPlantAndDecide.
        discovery.start(new GatewaySetupListener(GatewaySetupController.this));
    }

    private void loadPlantAndDecide() {
        ActivityHost hosting = getActivity();

        PlantDataSource ds = new PlantDataSource(hosting.getContextCompat());
        // The database is open only for the gateway lookup and is closed before any step starts.
        ds.openDatabase();

        Intent intent = hosting.getCurrentIntent();
        plant = intent.getParcelableExtra("current_plant");
        // Without a plant in the intent, gateway keeps whatever value it held before.
        if (plant != null){
            gateway = ds.findGatewayByIdIncrement(plant.getGatewayIdIncrement());
        }

        ds.closeDatabase();

        wifiCommissioning = getActivity().getCurrentIntent().getBooleanExtra("wifi_commissioning", false);

        // WiFi commissioning takes priority over the gateway_procedure choice.
        if(wifiCommissioning){
            setupDateTime();
        }else if(createNewGateway){
            replaceGatewayInfo();
        }else{
            createGateway();
        }
    }

    private void createGateway() {
        setState(SetupStep.GatewayCreation);

        Context context = getActivity().getContextCompat();

        gateway = new MhpGateway();
        Locale current = context.getResources().getConfiguration().locale;
        // For example, language en with country US gives en_US; a locale with no country gives
        // en_.
        gateway.setLanguage(current.getLanguage() + "_" + current.getCountry());
        String macAddress = MhpApplication.getInstance().getLocalKey();
        gateway.setMacAddress(macAddress);
        // Relies on plant having been read from the intent. The plant ID is text, and
        // Long.parseLong throws NumberFormatException if it is not a decimal number. The reply
        // arrives in onTemporaryTokenResponse.
        registerGateway(Long.parseLong(plant.get_plantID()), macAddress);
    }

    public static GatewaySetupController bindActivity(ActivityHost caller){
        // Hosts are compared by reference: a different host gets a fresh controller in state None,
        // and any progress of the previous one is dropped.
        if(instance == null || instance.getActivity() != caller){
            instance = new GatewaySetupController(caller);
        }

        return instance;
    }

    private void registerGateway(long plant, String keyPermission){
        PortalServiceFactory.getInstance().getDefaultService().createGateway(
                PortalConnectionParameters.getInstance().getAuthToken(),
                plant, keyPermission, new GatewayCallback(GatewaySetupController.this));
    }

    private void setState(SetupStep state){
        this.state = state;
    }

    private void showDisabledFragment(){
        WaitForGatewayFragment fragment = new WaitForGatewayFragment();
        // Back is disabled while a step is running.
        fragment.setBackBehavior(BackButtonBehavior.disabled);

        getActivity().replaceFragment(R.id.main_fragment, fragment);
    }

    private void showSetupFragment(){
        getActivity().replaceFragment(R.id.main_fragment, new GatewayConnectedFragment());
    }

    /**
     * Shown when discovery times out, when the plant or gateway is missing, and on a failed device
     * result. Its callback sends Retry and Cancel back here.
     */
    final void showProgressFragment(){
        GatewayNotConfiguredFragment fragment = new GatewayNotConfiguredFragment();
        fragment.setCallback(this);

        getActivity().replaceFragment(R.id.main_fragment, fragment);
    }

    @Override
    public void onRetry() {
        restartSetup();
    }

    @Override
    public void onDeviceReceived(ChannelResult result) {
        // Before deciding what to do next, detaches this controller from the sub-controller of the
        // current step, both as a listener and from its link.
        switch(state){
            case GatewayAssociation:
                if(association != null){
                    association.removeListener(GatewaySetupController.this);
                    association.removeListener();
                }
                Logger.debug(this.logTag, "Complete association");
                break;
            case SetupDateTime:
                if(dateTimeController != null){
                    dateTimeController.removeListener(GatewaySetupController.this);
                    dateTimeController.removeListener();
                }
            default:
                break;
        }

        // An error shows the retry screen with state unchanged, so Retry repeats the step; a
        // success advances to the next step.
        if(result.isError()){
            showProgressFragment();
        }else{
            proceed();
        }
    }

    public void onTemporaryTokenResponse(ApiResponse<TemporaryTokenResponse> response){
        TemporaryTokenResponse result = response.getBody();
        // A missing body is handled as a bad request and setup does not advance.
        if(result == null){
            handleBadRequest();
        }else{
            // Fills in the gateway built by createGateway with the ID and temporary token the
            // portal assigned.
            gateway.set_gatewayID(result.getGatewayId());
            gateway.set_token(result.getTemporaryToken());

            saveGatewayAndPlant();
            proceed();
        }
    }

    public void onTokenResponse(GatewayCredentials credentials){
        if(credentials == null){
            handleBadRequest();
            return;
        }

        gateway.set_token(credentials.getToken());
        // The MAC address is refreshed from the local key, as createGateway does for a new
        // gateway.
        gateway.setMacAddress(MhpApplication.getInstance().getLocalKey());

        saveGatewayAndPlant();

        proceed();
    }

    public void associatePlant(String localKey, long plantID, long gatewayID){
        TokenCallback callback = new TokenCallback(GatewaySetupController.this);

        PortalServiceFactory.getInstance().getDefaultService().getGatewayCredentials(
                PortalConnectionParameters.getInstance().getAuthToken(),
                localKey, plantID, gatewayID, callback);
    }

    @Override
    public void onCancel() {
        resetState();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack, leaving
        // the setup screens.
        getActivity().getFragmentManagerCompat().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void start(){
        // Ignored while a setup is running. Only onCancel, or a new instance from bindActivity,
        // brings the state back to None.
        if(state != SetupStep.None){
            return;
        }

        Intent current = getActivity().getCurrentIntent();
        // The extra defaults to -1 when absent, which leaves createNewGateway false.
        int mode = current.getIntExtra("gateway_procedure", -1);
        createNewGateway = (mode == 0);

        showDisabledFragment();
        startGatewayDiscovery();
    }

    public void restartSetup() {
        // Unlike start, this does not reset state, so resumeSetup repeats the step that failed.
        showDisabledFragment();
        resumeSetup();
    }

    public void saveGatewayAndPlant(){
        Context context = getActivity().getContextCompat();

        // Without a context nothing is written, but the callers still call proceed afterwards.
        if(context != null){
            PlantDataSource ds = new PlantDataSource(context);
            ds.openDatabase();

            long result = gateway.getIdIncrement();

            // A gateway loaded from the database (increment ID set) is updated in place; only a
            // new one is inserted. On a failed insert the result stays negative.
            if(result < 0L){
                result = ds.insertGateway(gateway);
                if(result < 0L){
                    Logger.error(this.logTag, "Could not create a new gateway");
                }else{
                    gateway.set_idIncrement(result);
                }
            }else{
                ds.updateGateway(gateway);
            }

            // Links the plant to the gateway's row. For example, if the insert returns 12 and the
            // plant pointed to 5, the plant is updated to 12; an unchanged link skips the write.
            if(plant.getGatewayIdIncrement() != result) {
                plant.setGatewayIdIncrement(result);
                ds.updatePlant(plant);
            }

            ds.closeDatabase();
        }
    }

    public void replaceGatewayInfo(){
        setState(SetupStep.ReplaceGatewayInfo);

        // Both come from loadPlantAndDecide. If either is missing, the retry screen is shown and
        // state stays ReplaceGatewayInfo, so Retry repeats this step.
        if(plant != null && gateway != null) {
            String localKey = MhpApplication.getInstance().getLocalKey();
            associatePlant(localKey, Long.parseLong(plant.get_plantID()), gateway.get_gatewayID());
        }else{
            showProgressFragment();
        }
    }

    public void associateGateway(){
        setState(SetupStep.GatewayAssociation);
        // A new controller is built on each attempt, and its device result comes back through
        // onDeviceReceived.
        association = new AssociationController(getActivity().getContextCompat(), plant, createNewGateway, gateway);
        association.addListener(GatewaySetupController.this);
        association.connect();
    }

    public void setupDateTime(){
        setState(SetupStep.SetupDateTime);

        dateTimeController = new DateTimeController();
        // Both registrations are undone in onDeviceReceived once the date-time result arrives.
        dateTimeController.addListener();
        dateTimeController.addListener(GatewaySetupController.this);
        dateTimeController.start();
    }

    /**
     * Called after each portal reply, discovery and successful device result to move to the step
     * after the current one. For example, state GatewayCreation leads to associateGateway, and
     * that step's success with wifiCommissioning false leads to setupDateTime and then the
     * connected screen.
     */
    public void proceed(){
        switch (state){
            case None:
                start();
                break;
            case GatewayDiscovery:
                loadPlantAndDecide();
                break;
            case GatewayCreation:
            case ReplaceGatewayInfo:
                associateGateway();
                break;
            case GatewayAssociation:
                if(wifiCommissioning){
                    showSetupFragment();
                }else {
                    setupDateTime();
                }
                break;
            case SetupDateTime:
                showSetupFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Reruns the action of the step held in state, re-sending its request or reconnecting; None
     * and GatewayDiscovery both start discovery again.
     */
    public void resumeSetup(){
        switch (state){
            case None:
            case GatewayDiscovery:
                startGatewayDiscovery();
                break;
            case GatewayCreation:
                createGateway();
                break;
            case ReplaceGatewayInfo:
                replaceGatewayInfo();
                break;
            case GatewayAssociation:
                associateGateway();
                break;
            case SetupDateTime:
                setupDateTime();
                break;
            default:
                break;
        }
    }
}
