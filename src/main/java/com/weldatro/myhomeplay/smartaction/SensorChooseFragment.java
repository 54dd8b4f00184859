/*
 * Lets the user pick the sensor device that fires a trigger. It lists the plant's devices that
 * match the trigger's type and preselects the one already stored in the trigger. Row taps go
 * through SensorItemClickListener, and confirmation goes through SensorConfirmClickListener; both
 * read this fragment's adapter, and the confirm listener also writes to its trigger.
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
import com.weldatro.myhomeplay.database.models.MhpTrigger;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.DeviceType;

import java.util.ArrayList;

public class SensorChooseFragment extends Fragment {

  private View rootView = null;

  /**
   * The trigger object taken from the intent; package-private so the listener classes can use it.
   */
  MhpTrigger trigger = null;
  private MhpPlant plant = null;

  /**
   * Holds the selected position that both listener classes work with.
   */
  DeviceSelectionListAdapter deviceAdapter = null;

  ListView deviceList = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

    this.rootView = inflater.inflate(R.layout.page_smart_choose_sensor, parent, false);

    final View customNav = this.getActivity().getActionBar().getCustomView();

    TextView title = (TextView) customNav.findViewById(R.id.actionbar_title);

    title.setText(this.getResources().getString(R.string.create_smart_action));

    ImageView rightButton = (ImageView) customNav.findViewById(R.id.btn_right);

    rightButton.setImageResource(R.drawable.actionbar_ok);
    rightButton.setVisibility(View.VISIBLE);
    rightButton.setOnClickListener(new SensorConfirmClickListener(this));

    // Both trigger and plant are dereferenced below, so the intent is expected to carry both.
    this.trigger = this.getActivity().getIntent().getParcelableExtra("current_trigger");
    this.plant = this.getActivity().getIntent().getParcelableExtra("current_plant");

    this.deviceList = (ListView) this.rootView.findViewById(R.id.device_list);

    PlantDataSource plantDs = new PlantDataSource(this.getActivity());
    plantDs.openDatabase();

    ArrayList<MhpDevice> devices = null;

    // Motion triggers list devices of both motion detector types in one list, the first type's
    // devices before the second's; thermometer triggers list only thermometers.
    if (this.trigger.get_type().equals(ActionCategory.motionDetection.toString())) {
      devices = plantDs.findDevicesByPlantAndType(this.plant.get_idincrement(), DeviceType.Motion_detector.toString());
      devices.addAll(plantDs.findDevicesByPlantAndType(this.plant.get_idincrement(),
          DeviceType.Motion_detector_II.toString()));
    } else if (this.trigger.get_type().equals(ActionCategory.termo.toString())) {
      devices = plantDs.findDevicesByPlantAndType(this.plant.get_idincrement(), DeviceType.Thermometer.toString());
    }

    this.deviceAdapter = new DeviceSelectionListAdapter(this.getActivity(), R.layout.item_smart_choose_list, devices);
    this.deviceList.setAdapter(this.deviceAdapter);

    this.deviceList.setOnItemClickListener(new SensorItemClickListener(this));

    if (this.trigger != null) {
      // Compared against each device's get_uii; the first match becomes selected, and with no
      // match the adapter keeps its default selection.
      long selectedDevice = this.trigger.get_deviceTrigger();

      for (int i = 0; i < devices.size(); i++) {
        if (devices.get(i).get_uii() == selectedDevice) {
          this.deviceAdapter.setSelectedPosition(i);
          break;
        }
      }
    }

    // Closed only after the device lists have been loaded.
    plantDs.closeDatabase();

    return this.rootView;
  }
}
