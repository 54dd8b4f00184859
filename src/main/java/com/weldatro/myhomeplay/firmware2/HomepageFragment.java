/*
 * Home screen for one plant, with four pagers of smart actions, lights, shutters and thermometers
 * read from the plant database, and a detail fragment shown in the container that matches the
 * selected item. Selection state lives in selectedItem, selectedPanel and detailFragment, and it
 * is changed through updateSelection, which also keeps the selected item's uii in the default
 * shared preferences. Firmware handling starts in onCreateView, which either broadcasts a request
 * to start the updater or starts PlantSetupFlow directly. While resumed, DownloadReceiver reports
 * progress into the banner views held here. onCreateView must run before onStart and onPause,
 * which use views bound there.
 */
package com.weldatro.myhomeplay.firmware2;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.adapters.ActuatorPagerAdapter;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controller.plant.PlantSetupFlow;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.dialog.FirmwareBlockFragment;
import com.weldatro.myhomeplay.device.control.DeviceFragment;
import com.weldatro.myhomeplay.device.control.FragmentFactory;
import com.weldatro.myhomeplay.listeners.RefreshCallback;
import com.weldatro.myhomeplay.listeners.ResultCallback;
import com.weldatro.myhomeplay.utility.DeviceType;

import java.util.ArrayList;

/**
 * Panels and detail fragments report back through the callbacks implemented here: a selection with
 * its source panel, a changed item, a close, and a setup timeout.
 */
public class HomepageFragment  extends FirmwareBlockFragment implements ResultCallback, RefreshCallback {

    /**
     * Holds an MhpDevice, an MhpSmartAction or null, and is compared by identity in
     * updateSelection.
     */
    private Object selectedItem = null;
    /**
     * The panel fragment that reported the current selection; its highlight is cleared through
     * clearPanelSelection.
     */
    private Fragment selectedPanel = null;
    /**
     * The detail fragment shown in one of the four containers; this fragment adds itself as its
     * listener and detaches its controller when replacing it.
     */
    private DeviceFragment detailFragment;
    /**
     * Filled by initPagers; lights combine three device types.
     */
    private ArrayList<MhpDevice> lightDevices = null;
    private ArrayList<MhpDevice> shutterDevices = null;
    private ArrayList<MhpDevice> thermometerDevices = null;

    SmartActionPagerAdapter scenarioAdapter = null;
    ActuatorPagerAdapter lightAdapter = null;
    ActuatorPagerAdapter shutterAdapter = null;
    ActuatorPagerAdapter thermometerAdapter = null;

    ViewPager lightPager = null;
    ViewPager scenarioPager = null;
    ViewPager thermometerPager = null;
    ViewPager shutterPager = null;

    /**
     * Kept across onCreateView calls, so a re-created view reuses the inflated layout and skips
     * the database and firmware setup.
     */
    private View rootView = null;
    private MhpGateway gateway = null;
    /**
     * These banner views are package-visible so DownloadProgressTask can update them.
     */
    TextView descriptionText = null;
    RelativeLayout descriptionLayout = null;
    TextView totalText = null;
    ImageView backgroundImage = null;
    View connectingView = null;
    /**
     * Set by DownloadReceiver after it starts firmwareUpdater, so later progress broadcasts do not
     * start it again.
     */
    boolean firmwareUpdating;

    PlantSetupFlow firmwareUpdater;

    /**
     * The three receivers are registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

    private BroadcastReceiver closeItemReceiver = new HomepageRefreshReceiver(this);
    private BroadcastReceiver errorReceiver = new GatewayStatusReceiver(this);

    /**
     * Changes the selection as one step: it stores or removes the item's uii in preferences, tears
     * down the old detail fragment, clears panel highlights, then builds a detail fragment for the
     * new item's type and places it in the matching container. A mixed call, such as an item with
     * type none, does nothing at all.
     */
    private void updateSelection(Object item, DeviceType type, Fragment panel) {
        boolean clean = item == null;
        // item, panel and type must be either all set or all cleared
        if (clean == (panel == null) && clean == (type == DeviceType.none)) {
            // Identity check: selecting the same object again leaves everything as it is, so
            // repeated taps do not rebuild the detail.
            if (item != selectedItem) {
                selectedItem = item;
                if (clean)
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().remove("homepage_item_selected").commit();
                else {
                    // Items that are neither devices nor smart actions keep INVALID_UII, so no uii
                    // is written and any earlier stored value is left as is.
                    long uii = MhpDevice.INVALID_UII;
                    if (item instanceof MhpDevice) {
                        uii = ((MhpDevice) item).get_uii();
                    } else if (item instanceof MhpSmartAction) {
                        uii = ((MhpSmartAction) item).get_uii();
                    }
                    if (MhpDevice.isUiiValid(uii)) {
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                .putLong("homepage_item_selected", uii).commit();
                    }
                }
                // The removal transaction is skipped while this fragment or its activity is going
                // away, but the listener and controller are still released so the old detail stops
                // calling back.
                if (detailFragment != null) {
                    if(!isRemoving() && !isDetached() && !getActivity().isFinishing())
                        getActivity().getFragmentManager().beginTransaction().remove(detailFragment).commit();
                    detailFragment.removeListener(this);
                    detailFragment.detachController();
                    detailFragment = null;
                }
                // The old panel is cleared before selectedPanel is switched, and the new panel is
                // cleared after, so both end up with no highlighted item.
                clearPanelSelection();
                if (panel != selectedPanel) {
                    selectedPanel = panel;
                    clearPanelSelection();
                }
                if (!clean) {
                    // FragmentFactory can return null for a type, and then no detail is shown,
                    // though the selection is still recorded.
                    detailFragment = FragmentFactory.createFragment(type);
                    if (detailFragment != null) {
                        detailFragment.addListener(this);
                        // The item is passed through the activity's intent extras, under "device"
                        // for devices and "smart_action" for smart actions. Light, waterproof
                        // light and dimmer switches share the light container. Type none never
                        // reaches here because the clean path skips this block.
                        switch (type) {
                            case Light_switch:
                            case Waterproof_Light_switch:
                            case Dimmer_switch:
                                getActivity().getIntent().putExtra("device", (MhpDevice) item);
                                detailFragment.setContainerId(R.id.light_container);
                                getActivity().getFragmentManager().beginTransaction().replace(R.id.light_container, detailFragment)
                                        .commit();
                                break;
                            case Shutter_switch:
                                getActivity().getIntent().putExtra("device", (MhpDevice) item);
                                detailFragment.setContainerId(R.id.shutter_container);
                                getActivity().getFragmentManager().beginTransaction().replace(R.id.shutter_container, detailFragment)
                                        .commit();
                                break;
                            case Thermometer:
                                getActivity().getIntent().putExtra("device", (MhpDevice) item);
                                detailFragment.setContainerId(R.id.termo_container);
                                getActivity().getFragmentManager().beginTransaction().replace(R.id.termo_container, detailFragment)
                                        .commit();
                                break;
                            case smartAction:
                                detailFragment.setContainerId(R.id.scenario_container);
                                getActivity().getIntent().putExtra("smart_action", (MhpSmartAction) item);
                                getActivity().getFragmentManager().beginTransaction().replace(R.id.scenario_container, detailFragment)
                                        .commit();
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the four pagers from the plant's database rows. Each adapter is given its item list
     * and a page count of three items per page. All pagers share one layout with full width and a
     * height taken from R.integer.home_pager. This needs rootView and plant to be set, so it can
     * only follow onCreateView.
     */
    final void initPagers() {
        PlantDataSource myPlantDataSource = new PlantDataSource(getActivity());
        myPlantDataSource.openDatabase();
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getInteger(R.integer.home_pager));
        ArrayList<MhpSmartAction> scenarioDevices =
                myPlantDataSource.findSmartActionsByPlant(plant.get_idincrement());
        // Three items per page, rounded up: 7 items give ceil(2.33) = 3 pages, 3 give 1, and 0
        // give 0.
        int pages = (int) Math.ceil(scenarioDevices.size() / 3.0);
        scenarioAdapter = new SmartActionPagerAdapter(getFragmentManager(), pages, scenarioDevices);
        scenarioAdapter.setListener(this);
        scenarioPager = (ViewPager) rootView.findViewById(R.id.pager_scenario);
        scenarioPager.setLayoutParams(p);
        scenarioPager.setAdapter(scenarioAdapter);
        scenarioPager.setBackgroundResource(R.drawable.smartaction_bck);
        // Lights are concatenated in this order: plain switches, then waterproof switches, then
        // dimmers. That order fixes their positions across the pages.
        lightDevices =
                myPlantDataSource.findDevicesByPlantAndType(plant.get_idincrement(),
                        DeviceType.Light_switch.toString());
        lightDevices.addAll(myPlantDataSource.findDevicesByPlantAndType(plant.get_idincrement(),
                DeviceType.Waterproof_Light_switch.toString()));
        lightDevices.addAll(myPlantDataSource.findDevicesByPlantAndType(plant.get_idincrement(),
                DeviceType.Dimmer_switch.toString()));
        pages = (int) Math.ceil(lightDevices.size() / 3.0);
        lightAdapter = new ActuatorPagerAdapter(getFragmentManager(), pages, lightDevices);
        lightAdapter.setListener(this);
        lightPager = (ViewPager) rootView.findViewById(R.id.pager_light);
        lightPager.setLayoutParams(p);
        lightPager.setAdapter(lightAdapter);
        lightPager.setBackgroundResource(R.drawable.light_bck);
        shutterDevices =
                myPlantDataSource.findDevicesByPlantAndType(plant.get_idincrement(),
                        DeviceType.Shutter_switch.toString());
        pages = (int) Math.ceil(shutterDevices.size() / 3.0);
        shutterAdapter =
                new ActuatorPagerAdapter(getFragmentManager(), pages, shutterDevices);
        shutterAdapter.setListener(this);
        shutterPager = (ViewPager) rootView.findViewById(R.id.pager_shutter);
        shutterPager.setLayoutParams(p);
        shutterPager.setAdapter(shutterAdapter);
        shutterPager.setBackgroundResource(R.drawable.shutter_bck);
        thermometerDevices =
                myPlantDataSource.findDevicesByPlantAndType(plant.get_idincrement(),
                        DeviceType.Thermometer.toString());
        pages = (int) Math.ceil(thermometerDevices.size() / 3.0);
        thermometerAdapter =
                new ActuatorPagerAdapter(getFragmentManager(), pages, thermometerDevices);
        thermometerAdapter.setListener(this);
        thermometerPager = (ViewPager) rootView.findViewById(R.id.pager_termo);
        thermometerPager.setLayoutParams(p);
        thermometerPager.setAdapter(thermometerAdapter);
        thermometerPager.setBackgroundResource(R.drawable.temperature_bck);
        myPlantDataSource.closeDatabase();
    }

    /**
     * Passing null to the panel's update method removes its highlighted item. The casts pick the
     * overload taking the panel's own item type.
     */
    private void clearPanelSelection() {
        if (selectedPanel != null) {
            if (selectedPanel instanceof SmartActionsFragment) {
                ((SmartActionsFragment) selectedPanel).updateAction((MhpSmartAction) null);
            } else if (selectedPanel instanceof DevicesFragment) {
                ((DevicesFragment) selectedPanel).updateDevice((MhpDevice) null);
            }
        }
    }

    @Override
    public void onTimeout() {
        // While attached, SetupCompletedRunnable runs on the UI thread, whatever thread delivers
        // the timeout.
        Activity activity = getActivity();
        // A timeout that arrives after detach is ignored, since there is no activity to run on.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new SetupCompletedRunnable(this));
    }

    /**
     * Persists an item changed in a detail fragment, then forwards it to selectedPanel so the
     * panel redraws it. The panel is cast to the type the item's kind implies, which relies on the
     * panel having reported this selection. For type none the database is opened and closed with
     * no change.
     */
    @Override
    public void onResult(Object object, DeviceType type) {
        Logger.info("MhpHomepageFragment", "changeDevice");

        // PlantDataSource needs the activity as its context, so without one the change is neither
        // saved nor shown.
        if(getActivity() == null){
            Logger.error("MhpHomepageFragment", "Context is NULL!!!");
            return;
        }

        PlantDataSource myPlantDataSource = new PlantDataSource(getActivity());
        myPlantDataSource.openDatabase();
        switch (type) {
            case smartAction:
                myPlantDataSource.updateSmartAction((MhpSmartAction) object);
                ((SmartActionsFragment) selectedPanel)
                        .updateAction((MhpSmartAction) object);
                break;
            case Light_switch:
            case Waterproof_Light_switch:
            case Dimmer_switch:
            case Shutter_switch:
            case Thermometer:
                myPlantDataSource.updateDevice((MhpDevice) object);
                ((DevicesFragment) selectedPanel).updateDevice((MhpDevice) object);
                break;
            case none:
                break;
        }
        myPlantDataSource.closeDatabase();
    }

    /**
     * Called by a panel when the user picks an item; the fragment argument becomes the selected
     * panel.
     */
    @Override
    public void onResult(Object object, DeviceType type, Fragment fragment) {
        Logger.info("MhpHomepageFragment", "create new device");
        updateSelection(object, type, fragment);
    }

    /**
     * Clears the selection with the all-null form that updateSelection accepts.
     */
    @Override
    public void onClose() {
        updateSelection(null, DeviceType.none, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removing the key before any view exists means a selection saved by an earlier instance
        // is not carried into this one.
        super.onCreate(savedInstanceState);
        // Invalidate item Selection
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit().remove("homepage_item_selected").commit();
    }

    /**
     * Sets up the action bar and reads the plant on every call. After the first call it posts
     * AdapterAttachRunnable and returns the cached view. The first call inflates the layout, loads
     * the gateway, creates the setup flow, binds the banner views and starts the firmware check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug("MhpHomepageFragment", "onCreateView");
        getActivity().setTitle(getActivity().getResources().getString(R.string.my_installation));
        View customNav = getActivity().getActionBar().getCustomView();
        ((TextView) customNav.findViewById(R.id.actionbar_title)).setText(getResources()
                .getString(R.string.connection));
        ImageView rightButton = (ImageView) customNav.findViewById(R.id.btn_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.plus_icon);
        // The plant is read before the cached-view check, so both paths use the plant from the
        // current intent.
        plant = (MhpPlant) getActivity().getIntent().getParcelableExtra("current_plant");
        // This listener is replaced by InstallationClickListener in onResume.
        rightButton.setOnClickListener(new RecapClickListener(this));
        if (rootView != null) {
            getActivity().runOnUiThread(new AdapterAttachRunnable(this));
            return rootView;
        }
        rootView = inflater.inflate(R.layout.page_home_operation, container, false);

        PlantDataSource myPlantDataSource = new PlantDataSource(getActivity());
        myPlantDataSource.openDatabase();
        gateway = myPlantDataSource.findGatewayByIdIncrement(plant.getGatewayIdIncrement());
        myPlantDataSource.closeDatabase();

        firmwareUpdater = new PlantSetupFlow((BaseActivity)getActivity(), plant, gateway);
        descriptionText = (TextView) rootView.findViewById(R.id.description);
        totalText = (TextView) rootView.findViewById(R.id.total);
        descriptionLayout = (RelativeLayout) rootView.findViewById(R.id.description_lay);
        backgroundImage = (ImageView) rootView.findViewById(R.id.downloand_bg);
        connectingView = rootView.findViewById(R.id.connetting);
        // By default, "noUpdate" is absent and an update-check broadcast is sent with the plant
        // and gateway. When it is true, the update check is skipped and the setup flow starts at
        // once with this fragment as listener.
        if (!getActivity().getIntent().getBooleanExtra("noUpdate", false)) {
            Logger.debug("MhpHomepageFragment", "Broadcasting message");
            Intent intent = new Intent("com.legrand.START_UPDATER");
            intent.putExtra("current_plant", plant);
            intent.putExtra("current_gateway", gateway);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        } else {
            Logger.debug("MhpHomepageFragment", "No need to check upgrade firmware");
            firmwareUpdater.setListener(this);
            firmwareUpdater.start();
        }
        // The extra is removed so that the skip applies only to this launch.
        getActivity().getIntent().removeExtra("noUpdate");
        // A recovery failure flagged on the launching intent shows the same failure banner that
        // DownloadProgressTask shows for a corrupted broadcast.
        if (getActivity().getIntent().getBooleanExtra("recevery_corrupted", false)) {
            descriptionLayout.setVisibility(View.VISIBLE);
            totalText.setText("");
            descriptionText.setText(getActivity().getResources().getString(R.string.installation_fail));
            backgroundImage.setImageResource(R.drawable.up_download_err);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        // The selection is cleared before super.onDetach, while getActivity still returns the
        // activity that updateSelection uses for preferences and transactions.
        onClose();
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Clears the selection and hides the banner, then unregisters all three receivers, so no
        // progress updates reach the views while paused.
        onClose();
        descriptionLayout.setVisibility(View.GONE);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(closeItemReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(errorReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receivers are registered on each resume to match the unregistering in onPause. The
        // action bar then switches to the plant name and the installation button.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(closeItemReceiver, new IntentFilter("com.legrand.close_current_item"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver, new IntentFilter("com.legrand.UPDATE_DOWNLOAD"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(errorReceiver, new IntentFilter("com.legrand.ERROR"));
        View customNav = getActivity().getActionBar().getCustomView();
        ((TextView) customNav.findViewById(R.id.actionbar_title)).setText(plant.get_name());
        ImageView rightButton = (ImageView) customNav.findViewById(R.id.btn_right);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.plus_icon);
        rightButton.setOnClickListener(new InstallationClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // The connecting view is made visible on every start; it is bound in onCreateView, which
        // runs before onStart.
        connectingView.setVisibility(View.VISIBLE);
    }

}
