/*
 * Lists the current plant's devices in an expandable list and follows discovery results for them.
 * onCreateView loads the devices from the database, appends a blank last item and attaches the
 * adapter and the package's listener classes. Those classes read and write expandedGroup,
 * pendingAddresses, backPressed, plant and listView directly. Status frames from the controller
 * select the device they come from, except when they answer a tap recorded in pendingAddresses.
 * onResume attaches to ZigbeeDiscoveryController and starts it, and onPause detaches and stops it.
 */
package com.weldatro.myhomeplay.zigbee.wired;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.discovery.ZigbeeDiscoveryController;
import com.weldatro.myhomeplay.gateway.setup2.InstallationUsersFragment;
import com.weldatro.myhomeplay.listeners.ResultCallback;
import com.weldatro.myhomeplay.open.message.EventStatus;
import com.weldatro.myhomeplay.utility.DeviceType;
import com.weldatro.myhomeplay.utility.OpenMode;
import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;

import java.util.ArrayList;

public class ZigbeeDiscoveryFragment extends BaseErrorFragment implements ResultCallback, ChannelListener {

    /**
     * The plant's devices plus the blank item appended in onCreateView; null if the query returned
     * null.
     */
    private ArrayList<MhpDevice> devices = null;

    ExpandableListView listView = null;

    /**
     * Discovery controller for the current plant; created in onCreateView and started or stopped
     * with the fragment's lifecycle.
     */
    ZigbeeDiscoveryController deviceManager = null;

    ProductFoundAdapter adapter = null;

    /**
     * Addresses of devices the user tapped whose status frame has not arrived yet; each frame
     * removes one occurrence.
     */
    ArrayList<String> pendingAddresses = new ArrayList<String>();
    /**
     * Position of the expanded group, or -1 when none is expanded.
     */
    int expandedGroup = -1;
    MhpPlant plant = null;

    /**
     * Set by PopBackListener so that the reset runs only once.
     */
    boolean backPressed = false;

    /**
     * Only waitForConfOK lets a successful XOpen result continue to the users screen, which then
     * sets it to ended.
     */
    DiscoveryState state = DiscoveryState.nostate;

    /**
     * Hides the soft keyboard for the focused view and clears focus. Both steps are skipped when
     * nothing has focus. Callers post it to the UI thread.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getWindow().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getWindow()
                    .getCurrentFocus().getWindowToken(), 0);

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    @Override
    public void onDeviceReceived(ChannelResult result) {
        // REST and XOpen errors are handled first. Only a successful XOpen result while waiting
        // for confirmation ends discovery and opens the users screen.
        if (!handleRestError(result))
            if (!handleXOpenError(result))
                if ((result.getChannel() == SessionType.XOpen)
                        && (!result.isError())
                        && (this.state.equals(DiscoveryState.waitForConfOK))) {
                    // Set before the transaction so a repeated result only logs and does not push
                    // the screen twice.
                    this.state = DiscoveryState.ended;

                    InstallationUsersFragment f = new InstallationUsersFragment();
                    getFragmentManager().beginTransaction()
                            .replace(R.id.main_fragment, f).addToBackStack(null)
                            .commit();
                } else
                    Logger.error("MhpZigbeeDiscovery2Fragment", "Error Received: "
                            + result.toString());
    }

    /**
     * Only Open-mode EventStatus frames are handled; their "where" field is matched against each
     * device address.
     */
    @Override
    public void onFrame(OpenMode mode, Object obj) {

        Logger.debug("MhpZigbeeDiscovery2Fragment", "new frame receive: "
                + mode + ", " + obj);
        if (mode.equals(OpenMode.Open) && obj instanceof EventStatus) {
            EventStatus frame = (EventStatus) obj;
            Logger.debug("MhpZigbeeDiscovery2Fragment", "new frame receive: "
                    + frame.getPayload());
            for (MhpDevice device : devices) {
                if (device.get_deviceAddr().equals(frame.getWhere())) {

                    Logger.debug("MhpZigbeeDiscovery2Fragment", "device find: " + device.get_name() + ", " + device.get_deviceAddr());
                    int newDevice = adapter.indexOfDevice(device);

                    // A frame from a tapped device is consumed here and leaves the selection as it
                    // is.
                    if (pendingAddresses.contains(device.get_deviceAddr())) {
                        Logger.debug("MhpZigbeeDiscovery2Fragment", "lastDevice size: " + pendingAddresses.size());
                        for (String d : pendingAddresses)
                            Logger.debug("MhpZigbeeDiscovery2Fragment", "Device: " + d);
                        if (pendingAddresses.remove(device.get_deviceAddr()))
                            Logger.debug("MhpZigbeeDiscovery2Fragment", "Object removed");
                        else
                            Log.e("MhpZigbeeDiscovery2Fragment", "COULD NOT REMOVE THE OBJECT");
                    } else if (newDevice == expandedGroup) {
                        Logger.debug("MhpZigbeeDiscovery2Fragment", "Do nothing");
                        Logger.debug("MhpZigbeeDiscovery2Fragment", "Device selected: " + newDevice + ", prev device: " + expandedGroup);
                    } else {
                        Logger.debug("MhpZigbeeDiscovery2Fragment", "Device selected: " + pendingAddresses);
                        adapter.setSelectedDevice(device);
                        Logger.debug("MhpZigbeeDiscovery2Fragment", "Device selected: " + newDevice);
                        getActivity().runOnUiThread(new UpdateGroupPositionRunnable(this, newDevice));
                    }
                }
            }
        }
    }

    @Override
    public void onResult(Object result, DeviceType deviceType) {

    }

    @Override
    public void onResult(Object result, DeviceType deviceType,
                         Fragment fragment) {

    }

    /**
     * Called through the adapter when the embedded device control closes: the open group is
     * collapsed and the expanded position reset.
     */
    @Override
    public void onClose() {
        if (listView != null) listView.collapseGroup(expandedGroup);
        expandedGroup = -1;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View actionBar = getActivity().getActionBar().getCustomView();
        ((TextView) actionBar.findViewById(R.id.actionbar_title)).setText(getResources().getString(R.string.scan_network));
        actionBar.findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
        actionBar.findViewById(R.id.btn_right).setOnClickListener(new PopBackListener(this));

        View v = inflater.inflate(R.layout.page_zigbee_discovery_2, container, false);

        // The plant comes from the activity intent; plant is dereferenced below, so the intent
        // must carry "current_plant".
        plant = ((MhpPlant) getActivity().getIntent().getParcelableExtra("current_plant"));
        deviceManager = new ZigbeeDiscoveryController(getActivity(), this.plant);

        //find all devices
        PlantDataSource dataSource = new PlantDataSource(getActivity());
        dataSource.openDatabase();

        devices = dataSource
                .findDevicesByPlant(plant.get_idincrement());

        dataSource.closeDatabase();

        listView = (ExpandableListView) v.findViewById(R.id.lv_zigbee_discovery_2_devices);

        if (devices != null) {

            // With no devices, a subtitle replaces the list and back gets the abort_reset
            // behaviour.
            if (devices.size() <= 0) {
                v.findViewById(R.id.subtitle).setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                this.backBehavior = BackButtonBehavior.abort_reset;
            } else {
                //Add a item for the behavior
                MhpDevice mhpDevice = new MhpDevice();
                // A blank device is appended as the last item, and the adapter hides that row.
                // Example: 3 stored devices give 4 entries, with rows 0 to 2 shown.
                this.devices.add(mhpDevice);
                adapter = new ProductFoundAdapter(getActivity(), this.devices);
                adapter.setListener(this);
                listView.setAdapter(adapter);
            }

        }

        // These listeners are attached even when the list is hidden or has no adapter.
        listView.setOnGroupCollapseListener(new GroupCollapseListener(this));

        listView.setOnGroupExpandListener(new GroupExpandListener(this));

        listView.setOnGroupClickListener(new GroupClickListener(this));

        listView.setOnScrollListener(new ListScrollListener(this));

        v.findViewById(R.id.btn_ok).setOnClickListener(new ShowBatteryDialogListener(this));

        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(this);

        // Only the standard behaviour is replaced, so abort_reset from the empty case is kept.
        if (this.backBehavior.equals(BackButtonBehavior.standard))
            this.backBehavior = BackButtonBehavior.disabled;

        return v;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops discovery and detaches both callbacks while paused; onResume undoes each step.
        if (deviceManager!=null) {
            deviceManager.removeListener(this);
            deviceManager.stop();
        }
        if(adapter!=null)
            adapter.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().getActionBar().getCustomView().findViewById(R.id.btn_right).setVisibility(View.VISIBLE);

        // Re-attaches to the controller and restarts discovery, so status frames reach onFrame.
        if (deviceManager!=null) {
            // The listener is added before start.
            deviceManager.addListener(this);
            deviceManager.start();
        }

        if(adapter!=null)
            adapter.setListener(this);
    }

}
