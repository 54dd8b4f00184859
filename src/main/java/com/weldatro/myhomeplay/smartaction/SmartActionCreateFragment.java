/*
 * Builds the page where a smart action item is set up for each chosen device. On view creation it
 * reads the chosen devices and any saved item list from the activity intent, matches the two lists
 * by device uii, writes the result back to the intent, and shows the devices in an expandable
 * list. The adapter has this fragment as its listener between onResume and onPause. The listener
 * classes in this package share expandedGroup and deviceListView to track the one open group.
 */
package com.weldatro.myhomeplay.smartaction;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.listeners.ResultCallback;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.DeviceType;
import com.weldatro.myhomeplay.utility.ItemType;
import com.weldatro.myhomeplay.utility.LightCommand;

import java.util.ArrayList;

public class SmartActionCreateFragment extends Fragment implements ResultCallback {
    private ArrayList<MhpDevice> deviceList = null;
    private ArrayList<MhpSmartActionItem> smartActionItems = null;
    private ExpandableDeviceListAdapter deviceAdapter = null;
    /**
     * Holds the position of the last expanded group, or -1 before any group is expanded.
     * GroupExpandListener collapses the previous group and updates this value.
     */
    int expandedGroup = -1;

    /**
     * Hide the software keyboard if showed.
     */
    final void hideSoftKeyboard() {
        InputMethodManager imm =
                (InputMethodManager)getActivity().getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE
                );
        // The input method needs the window token of the focused view. When no view has focus, the
        // keyboard is not hidden through the window.
        if (getActivity().getWindow().getCurrentFocus() != null) { // Only when a view has the focus
            imm.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
        }
        // Focus is also cleared, so no field stays focused once the keyboard is hidden.
        View focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
        }
    }

    private View rootView = null;
    ExpandableListView deviceListView = null;

    /**
     * Sets the device's address and uii on the item, then sets description, category, default
     * command and open type by device type. A dimmer or a light switch gets an Off command in the
     * Light category, and a shutter gets a Stop command in Automation. Any other type gets only
     * the address and uii.
     */
    private void configureSmartActionItem(MhpDevice device, MhpSmartActionItem item) {
        item.set_where(device.get_deviceAddr());
        item.set_deviceUii(device.get_uii());
        // SMART action item is configured here
        if (device.get_type().equals(DeviceType.Dimmer_switch.toString())) {
            item.set_description("Dimmer");
            item.set_who(DeviceCategory.Light.toString());
            item.set_what(LightCommand.Off.toString());
            item.set_openType(ItemType.Cmd.toString());
        } else if ((device.get_type().equals(DeviceType.Light_switch.toString())) ||
                (device.get_type().equals(DeviceType.Waterproof_Light_switch.toString()))) {
            item.set_description("Light");
            item.set_who(DeviceCategory.Light.toString());
            item.set_what(LightCommand.Off.toString());
            item.set_openType(ItemType.Cmd.toString());
        } else if (device.get_type().equals(DeviceType.Shutter_switch.toString())) {
            item.set_description("Shutter");
            item.set_who(DeviceCategory.Automation.toString());
            item.set_what(LightCommand.Stop.toString());
            item.set_openType(ItemType.Cmd.toString());
        }
    }

    @Override
    public void onResult(Object b, DeviceType type) {

    }

    @Override
    public void onResult(Object result, DeviceType deviceType, Fragment callback) {
    }


    @Override
    public void onClose() {
		/* Just close the list */
        if (deviceListView != null) {
            // Collapses the group recorded as last expanded; expandedGroup keeps its value.
            deviceListView.collapseGroup(expandedGroup);
        }
    }


    @Override
    public View onCreateView
            (

                    LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.page_smart_action_item_list, container, false);
        // Either extra may be absent. "device_list" is written by DoneClickListener, and
        // "smart_action_item_list" is written further down in this method.
        deviceList = getActivity().getIntent().getParcelableArrayListExtra("device_list");
        smartActionItems = getActivity().getIntent().getParcelableArrayListExtra("smart_action_item_list");

        // Matching runs only when both lists exist, in three passes keyed on device uii.
        if (smartActionItems != null && deviceList != null) {
            ArrayList<MhpSmartActionItem> toRemove = new ArrayList<MhpSmartActionItem>();

            ArrayList<MhpSmartActionItem> toAdd = new ArrayList<MhpSmartActionItem>();
            for (MhpSmartActionItem localitem : smartActionItems) {
                for (MhpDevice localDev : deviceList) {
                    if (localDev.get_uii() == localitem.get_deviceUii()) {
                        // Only an item whose get_open() is empty is reconfigured from its device,
                        // and only then does the scan stop. Other matched items are left
                        // unchanged.
                        if (localitem.get_open().isEmpty()) {
                            configureSmartActionItem(localDev, localitem);

                            break;
                        }
                    }
                }

            }

            // Items whose uii matches no selected device are gathered first and removed
            // afterwards, because removing inside a for-each loop over the same list would throw
            // ConcurrentModificationException.
            for (MhpSmartActionItem localitem : smartActionItems) {
                boolean remove = true;
                for (MhpDevice localDev : deviceList) {
                    if (localDev.get_uii() == localitem.get_deviceUii()) {
                        remove = false;
                        break;
                    }
                }

                if (remove) {
                    toRemove.add(localitem);
                }
            }
            smartActionItems.removeAll(toRemove);


            // Each selected device that has no remaining item gets a new configured one. For
            // example, devices with uii 1, 2 and 3 and items for 2 and 4 end with items for 2, 1
            // and 3, in that order.
            for (MhpDevice localDev : deviceList) {
                boolean add = true;

                for (MhpSmartActionItem localitem : smartActionItems) {


                    if (localDev.get_uii() == localitem.get_deviceUii()) {
                        add = false;
                        break;
                    }

                }

                if (add) {
                    MhpSmartActionItem item = new MhpSmartActionItem();
                    configureSmartActionItem(localDev, item);
                    toAdd.add(item);

                }
            }

            // New items go after the kept ones, so the kept items stay in their earlier order.
            smartActionItems.addAll(toAdd);
        }

        // When no item list was saved, one newly configured item is built for each device, in
        // device order.
        if (smartActionItems == null) {
            smartActionItems = new ArrayList<MhpSmartActionItem>();
            for (MhpDevice device : deviceList) {
                MhpSmartActionItem item = new MhpSmartActionItem();
                configureSmartActionItem(device, item);
                smartActionItems.add(item);
            }
        }

        // Writing the list back means the next call of this method starts from these matched
        // items.
        getActivity().getIntent().putExtra("smart_action_item_list", smartActionItems);


        deviceListView = (ExpandableListView) rootView.findViewById(R.id.device_list);
        // The adapter shows deviceList, not smartActionItems. This fragment is registered as its
        // listener here, and again in onResume.
        deviceAdapter = new ExpandableDeviceListAdapter(getActivity(), deviceList);
        deviceAdapter.setListener(this);
        deviceListView.setAdapter(deviceAdapter);
        View actionBarCustomView = (getActivity()).getActionBar().getCustomView();
        TextView title = (TextView) actionBarCustomView.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.create_smart_action));

        // The action bar's right button becomes the confirm button. It opens the recap page
        // through AddActionClickListener.
        ImageView addAction = (ImageView) actionBarCustomView.findViewById(R.id.btn_right);
        addAction.setImageResource(R.drawable.actionbar_ok);
        addAction.setVisibility(View.VISIBLE);
        addAction.setOnClickListener(new AddActionClickListener(this));

        // All three listeners hide the soft keyboard. The expand listener also keeps only one
        // group open at a time.
        deviceListView.setOnGroupExpandListener(new GroupExpandListener(this));
        deviceListView.setOnScrollListener(new ScrollListener(this));
        deviceListView.setOnGroupClickListener(new GroupClickListener(this));

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter is null if no view was created. Clearing here and setting again in onResume
        // limits the listener to the time the fragment is resumed.
        if (deviceAdapter != null) {
            deviceAdapter.clearListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (deviceAdapter != null) {
            deviceAdapter.setListener(this);
        }
    }
}
