/*
 * Shows one plant's smart actions and devices in an expandable list and starts the flows that add
 * to them. Data from PlantDataSource is loaded in onCreateView, reloaded in onResume and
 * getErrorLogView, and handed to a ProductListAdapter whose callbacks land in onModel and
 * onCancel. Adding a device takes two steps: onModel asks OpenNetwController to open the network
 * and sets state, and onDeviceReceived later launches the add-product activity. expandedGroup is
 * shared with the group listeners and collapse tasks so that at most one group stays open.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.MhpAddProductProcedureActivity;
import com.weldatro.myhomeplay.activity.MhpSmartActionActivity;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.controller.network.OpenNetwController;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.dialog.FirmwareBlockFragment;
import com.weldatro.myhomeplay.listeners.ModelCallback;
import com.weldatro.myhomeplay.utility.OpenMode;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import java.util.ArrayList;

public class PlantDetailFragment extends FirmwareBlockFragment implements InvitationListener, ModelCallback, ChannelListener {

    /**
     * Holds the plant's stored devices followed by one blank MhpDevice. The list is rebuilt from
     * the database on each load rather than edited in place.
     */
    private ArrayList<MhpDevice> devices = null;
    private ArrayList<MhpSmartAction> smartActions = null;
    private View contentView = null;
    ExpandableListView expandableList = null;
    ProductListAdapter adapter = null;
    private OpenNetwController netStateHelper = null;
    /**
     * Position of the open group, or -1 when none is open. GroupExpandListener writes it and the
     * collapse tasks reset it.
     */
    int expandedGroup = -1;
    /**
     * Tracks a pending network-open request. Only waitForOpenNetw is acted on by onDeviceReceived.
     */
    private PlantState state = PlantState.nostate;

    /**
     * Reloads the plant's smart actions and devices from the database into the adapter, then
     * collapses the open group. Nothing happens until onCreateView has built the adapter for a
     * non-null plant. The collapse goes through runOnUiThread and is skipped once getActivity
     * returns null.
     */
    @Override
    public void getErrorLogView() {
        Logger.debug("MhpMyInstallationSetup3Fragment", "onDataChange");
        if ((adapter != null) && (plant != null))
        {
            PlantDataSource mhpPlantDataSource = new PlantDataSource(getActivity());
            mhpPlantDataSource.openDatabase();
            adapter.getLeftButton();
            smartActions = mhpPlantDataSource.findSmartActionsByPlant(plant.get_idincrement());
            adapter.addSmartActions(smartActions);
            devices = mhpPlantDataSource.findDevicesByPlant(plant.get_idincrement());
            // Example: a plant with 2 stored devices gives the adapter 3 device entries, the last
            // one blank; a plant with no devices still gives 1.
            devices.add(new MhpDevice());
            adapter.addDevices(devices);
            adapter.notifyDataSetChanged();
            if (getActivity() != null) {
                getActivity().runOnUiThread(new CollapseGroupTask(this));
            }
            mhpPlantDataSource.closeDatabase();
        }
    }

    /**
     * Handles the reply to the network-open request. Results that handleRestError reports as
     * handled are dropped, and any state other than waitForOpenNetw ignores the result.
     */
    @Override
    public void onDeviceReceived(ChannelResult result) {
        if(!handleRestError(result)) {
            switch (state) {
                case waitForOpenNetw:
                    // State is reset first, so a later result is not taken for this request.
                    this.state = PlantState.nostate;
                    if (!result.isError()) {
                        // The network opened, so the add-product flow starts with this plant as
                        // the current_plant extra.
                        Intent intentCodeConf = new Intent(this.getActivity(), MhpAddProductProcedureActivity.class);
                        intentCodeConf.putExtra("current_plant", this.plant);
                        this.getActivity().startActivity(intentCodeConf);
                    } else
                    {
                        Logger.error("MhpMyInstallationSetup3Fragment", "could not open zigbee netwrok");
                    }

                    break;
            }

        }
    }

    /**
     * Runs when the adapter reports a tapped menu entry; nothing happens while
     * showInOutWarning(true) returns true. For device entries, the network must be opened first,
     * so only the request is sent here and the activity is started later in onDeviceReceived. For
     * smart-action entries, MhpSmartActionActivity starts at once.
     */
    @Override
    public void onModel(MenuEntry menuEntry) {
        Logger.debug("MhpMyInstallationSetup3Fragment", "onNewItem");

        if (!showInOutWarning(true)){
            if (netStateHelper != null) {
                // Registered before openNetwork so the reply reaches onDeviceReceived.
                netStateHelper.addListener(this);
                netStateHelper.addListener();
            }
            if(menuEntry.getTargetClass() == MhpDevice.class) {
                if (netStateHelper != null) {
                    netStateHelper.openNetwork();
                    // Marks the request as pending so onDeviceReceived acts on the next result.
                    this.state = PlantState.waitForOpenNetw;
                }

            }
            else if(menuEntry.getTargetClass() == MhpSmartAction.class) {
                Intent intentCodeConf = new Intent(this.getActivity(), MhpSmartActionActivity.class);
                intentCodeConf.putExtra("current_plant", this.plant);
                this.startActivity(intentCodeConf);

            }
        }

    }
    /**
     * When this is never called, onCreateView and onResume fall back to the activity's
     * current_plant intent extra.
     */
    public void setPlant(MhpPlant plant){
        this.plant = plant;
    }

    @Override
    public void onFrame(OpenMode openMode, Object object) {

    }

    /**
     * Collapses the open group on the UI thread, but only when the list exists and the fragment is
     * attached.
     */
    @Override
    public void onCancel() {
        Logger.debug("MhpMyInstallationSetup3Fragment", "onCloseView");

        if (expandableList != null)
        {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new CollapseGroupTaskOnClose(this));
            }
        }

    }


    /**
     * The view is built once and cached in contentView, so a later call returns it unchanged, with
     * its listeners and loaded data. The adapter is not attached to the list here; onResume calls
     * setAdapter, and the lifecycle runs it after this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (plant == null)
            plant = this.getActivity().getIntent().getParcelableExtra("current_plant");

        if (this.contentView != null) {
            return this.contentView;
        } else {
            this.contentView = inflater.inflate(R.layout.page_install_management, container, false);

            View actionBarLayout = this.getActivity().getActionBar().getCustomView();
            ((TextView) actionBarLayout.findViewById(R.id.actionbar_title)).setText(this.getResources().getString(R.string.plant_title_page));
            // A new controller is created each time the view is built; onResume and onPause
            // register and unregister this fragment on it.
            netStateHelper = new OpenNetwController();
            PlantDataSource mhpPlantDataSource = new PlantDataSource(getActivity());
            // Without a plant, the list, adapter and data are left unset.
            if (plant != null) {
                ((TextView) actionBarLayout.findViewById(R.id.actionbar_title)).setText(plant.get_name());
                mhpPlantDataSource.openDatabase();
                smartActions = mhpPlantDataSource.findSmartActionsByPlant(plant.get_idincrement());
                mhpPlantDataSource.closeDatabase();

                expandableList = (ExpandableListView) contentView.findViewById(R.id.lv_installation_mngmt_smartactions);
                adapter = new ProductListAdapter(getActivity());
                adapter.addSmartActions(smartActions );
                expandableList.setOnItemClickListener(new DeviceItemClickListener(this));
                expandableList.setOnGroupClickListener(new GroupClickListener(this));
                expandableList.setOnGroupExpandListener(new GroupExpandListener(this));
                mhpPlantDataSource.openDatabase();
                devices = mhpPlantDataSource.findDevicesByPlant(plant.get_idincrement());
                mhpPlantDataSource.closeDatabase();
                devices.add(new MhpDevice());
                adapter.addDevices(devices);
            }

            adapter.setProductListener(this);
            adapter.setListener(this);


            return this.contentView;



        }


    }

    /**
     * Unregisters from the network controller and the adapter so no callbacks reach the fragment
     * while it is paused; onResume registers them again.
     */
    @Override
    public void onPause() {
        Logger.info("MhpMyInstallationSetup3Fragment", "onPause");
        super.onPause();
        if (netStateHelper != null) {
            netStateHelper.removeListener(this);
            netStateHelper.removeListener();
        }
        if (adapter != null){
            adapter.removeProductListener(this);
            adapter.removeListener(this);
        }
    }

    /**
     * Re-registers the listeners and reloads both lists from the database each time the fragment
     * resumes, so the screen reflects what the database holds at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("MhpMyInstallationSetup3Fragment", "onResume");
        if (plant == null)
            plant = this.getActivity().getIntent().getParcelableExtra("current_plant");

        PlantDataSource mhpPlantDataSource = new PlantDataSource(getActivity());
        mhpPlantDataSource.openDatabase();
        if ((expandableList != null) &&  (adapter != null))
        {
            adapter.setProductListener(this);
            adapter.setListener(this);
            adapter.getLeftButton();
            smartActions = mhpPlantDataSource.findSmartActionsByPlant(plant.get_idincrement());
            adapter.addSmartActions(smartActions);
            devices = mhpPlantDataSource.findDevicesByPlant(plant.get_idincrement());
            devices.add(new MhpDevice());
            adapter.addDevices(devices);
            expandableList.invalidate();
            // setAdapter runs on every resume, binding the list to the adapter that was just
            // refilled.
            expandableList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        mhpPlantDataSource.closeDatabase();

        if (netStateHelper != null) {
            netStateHelper.addListener(this);
            netStateHelper.addListener();
        }
    }
}
