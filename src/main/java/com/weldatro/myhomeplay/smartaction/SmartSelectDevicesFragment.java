/*
 * Shows the smart action and trigger held in the activity intent, and lists the plant's dimmer,
 * light, waterproof light and shutter switches as checkable rows. The action, trigger, plant and
 * any earlier device choice are read from the intent. Devices whose address matches an earlier
 * choice start checked. DeviceItemClickListener toggles entries in the shared items list, and
 * DoneClickListener reads it to pass the checked devices to the creation page.
 */
package com.weldatro.myhomeplay.smartaction;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.DeviceType;

import java.util.ArrayList;

public class SmartSelectDevicesFragment extends Fragment {

    /**
     * These three are read from the intent in showSelectedTrigger. plant must be set before
     * onCreateView queries the database.
     */
    private MhpSmartAction smartAction = null;
    private MhpTrigger trigger = null;
    private MhpPlant plant = null;

    private View rootView = null;

    /**
     * The adapter and items are shared with the click listeners in this package. The adapter is
     * backed by items, so toggling an entry and notifying the adapter updates that row.
     */
    DeviceSelectAdapter adapter;
    ArrayList<SelectableDevice> items = null;
    /**
     * Holds the devices stored under "device_list" by DoneClickListener. Here they are used only
     * to preset the checkboxes.
     */
    private ArrayList<MhpDevice> deviceList = null;


    private ImageView iconView = null;
    private ImageView colorIconView = null;
    private TextView nameView = null;

    ListView deviceListView = null;

    /**
     * Fills the header with the action's name, color icon and icon, and shows the trigger panel
     * that matches the action type. The header is left as it is when the intent holds no current
     * smart action, but the plant is still read.
     */
    public void showSelectedTrigger() {

        smartAction = getActivity().getIntent().getParcelableExtra("current_smart");
        trigger = getActivity().getIntent().getParcelableExtra("current_trigger");
        plant = getActivity().getIntent().getParcelableExtra("current_plant");

        if (smartAction != null) {
            nameView.setText(smartAction.get_name());
            // Header drawables are looked up by name with a "_med" suffix.
            colorIconView.setImageResource(getResources().getIdentifier(
                            smartAction.get_iconColor() + "_med",
                            "drawable",
                            getActivity().getPackageName()
                    )
            );
            iconView.setImageResource(
                    getResources().getIdentifier(
                            smartAction.get_icon() + "_med",
                            "drawable",
                            getActivity().getPackageName()
                    )
            );

            // valueOf needs the stored type to be the exact name of an ActionCategory constant and
            // throws IllegalArgumentException otherwise. A category with no case below, such as
            // hint, shows no panel.
            ActionCategory actionCategory = ActionCategory.valueOf(smartAction.get_type());
            switch (actionCategory) {
                case dateTime:
                    rootView.findViewById(R.id.time_container).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.day_container).setVisibility(View.VISIBLE);
                    // Day views are only ever switched to visible here, so an unselected day keeps
                    // the visibility set in the layout.
                    if (trigger != null) {

                        // The day flags are numbers, and any nonzero value counts as selected.
                        if (trigger.is_sunSelected() != 0) {
                            rootView.findViewById(R.id.sunday).setVisibility(View.VISIBLE);
                        }
                        if (trigger.is_monSelected() != 0) {
                            rootView.findViewById(R.id.monday).setVisibility(View.VISIBLE);
                        }
                        if (trigger.is_tueSelected() != 0) {
                            rootView.findViewById(R.id.tuesday).setVisibility(View.VISIBLE);
                        }
                        if (trigger.is_wenSelected() != 0) {
                            rootView.findViewById(R.id.wednesday).setVisibility(View.VISIBLE);
                        }
                        if (trigger.is_thuSelected() != 0) {
                            rootView.findViewById(R.id.thursday).setVisibility(View.VISIBLE);
                        }
                        if (trigger.is_friSelected() != 0) {
                            rootView.findViewById(R.id.friday).setVisibility(View.VISIBLE);
                        }
                        if (trigger.is_satSelected() != 0) {
                            rootView.findViewById(R.id.saturday).setVisibility(View.VISIBLE);
                        }
                        // Hours and minutes are padded to two digits, so 7 hours and 5 minutes
                        // show as 07:05.
                        String hours = String.format("%02d", trigger.getHours());
                        String min = String.format("%02d", trigger.getMinutes());
                        ((TextView) rootView.findViewById(R.id.time)).setText(hours + ":" + min);
                    }
                    break;
                case motionDetection:
                    rootView.findViewById(R.id.movement_container).setVisibility(View.VISIBLE);
                    break;
                case termo:
                    rootView.findViewById(R.id.temperature_container).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.temp_item_container).setVisibility(View.VISIBLE);
                    TextView temp_params = (TextView) rootView.findViewById(R.id.temp_param_label);
                    // The label reads higher than or lower than, depending on the trigger's
                    // direction flag. The threshold follows with a degree sign, for example 21°.
                    if (trigger.is_higerThan()) {
                        temp_params.setText(R.string.higher_than);
                    } else {
                        temp_params.setText(R.string.lower_than);
                    }
                    ((TextView) rootView.findViewById(R.id.temperatore_val)).setText(String.valueOf(trigger.get_threshold()) + "°");
                    break;
                case Scenario:
                    rootView.findViewById(R.id.scene_container).setVisibility(View.VISIBLE);
                    break;
            }


        }

    }


    @Override
    public View onCreateView
            (

                    LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.page_smart_select_devics, container, false);

        // This is null when no device list has been stored; then every row starts unchecked.
        deviceList = getActivity().getIntent().getParcelableArrayListExtra("device_list");
        nameView = (TextView) rootView.findViewById(R.id.item_name);
        iconView = (ImageView) rootView.findViewById(R.id.item_icon);
        colorIconView = (ImageView) rootView.findViewById(R.id.item_color_icon);

        deviceListView = (ListView) rootView.findViewById(R.id.device_list);

        // This must run before the database queries below, because it assigns plant from the
        // intent.
        showSelectedTrigger();

        View actionBarCustomView = (getActivity()).getActionBar().getCustomView();
        TextView title = (TextView) actionBarCustomView.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.create_smart_action));

        // The right action bar button is reused as the done button, this time bound to
        // DoneClickListener.
        ImageView doneBtn = (ImageView) actionBarCustomView.findViewById(R.id.btn_right);
        doneBtn.setImageResource(R.drawable.actionbar_ok);
        doneBtn.setVisibility(View.VISIBLE);
        doneBtn.setOnClickListener(new DoneClickListener(this));

        // Devices of the four supported types are queried one type at a time for the plant and
        // joined in that order. The database is closed before the rows are built.
        PlantDataSource plantDataSource = new PlantDataSource(getActivity());
        plantDataSource.openDatabase();
        ArrayList<MhpDevice> sourceList = new ArrayList<MhpDevice>();
        sourceList.addAll(
                plantDataSource.findDevicesByPlantAndType(
                        plant.get_idincrement(), DeviceType.Dimmer_switch.toString()
                )
        );
        sourceList.addAll(
                plantDataSource.findDevicesByPlantAndType(
                        plant.get_idincrement(), DeviceType.Light_switch.toString()
                )
        );
        sourceList.addAll(
                plantDataSource.findDevicesByPlantAndType(
                        plant.get_idincrement(), DeviceType.Waterproof_Light_switch.toString()
                )
        );


        sourceList.addAll(
                plantDataSource.findDevicesByPlantAndType(
                        plant.get_idincrement(), DeviceType.Shutter_switch.toString()
                )
        );


        plantDataSource.closeDatabase();

        items = new ArrayList<SelectableDevice>();
        for (MhpDevice item : sourceList) {
            if (deviceList != null) {
                boolean found = false;
                for (MhpDevice selected : deviceList) {
                    // A device counts as chosen when any stored device has an equal address
                    // string.
                    if (item.get_deviceAddr().equals(selected.get_deviceAddr())) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    items.add(new SelectableDevice(item, true));
                } else {
                    items.add(new SelectableDevice(item, false));
                }
            } else {
                items.add(new SelectableDevice(item, false));
            }
        }
        // A blank device is appended as a checked final entry. DeviceSelectAdapter hides the last
        // row, so this entry is never shown.
        items.add(new SelectableDevice(new MhpDevice(), true));

        adapter = new DeviceSelectAdapter(getActivity(), R.layout.item_smart_selectable_list, items);
        deviceListView.setAdapter(adapter);

        // Row taps toggle entries in items through DeviceItemClickListener.
        deviceListView.setOnItemClickListener(new DeviceItemClickListener(this));
        return rootView;
    }
}
