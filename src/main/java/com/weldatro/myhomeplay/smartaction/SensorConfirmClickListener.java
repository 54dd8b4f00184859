/*
 * Confirms the chosen sensor. It stores the selected device's id in the shared trigger, writes the
 * trigger's open frame command according to its type, and opens the device selection screen on the
 * back stack.
 */
package com.weldatro.myhomeplay.smartaction;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.utility.ActionCategory;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.LightCommand;

class SensorConfirmClickListener implements OnClickListener {

  final SensorChooseFragment fr;

  SensorConfirmClickListener(final SensorChooseFragment parent) {
    this.fr = parent;
  }

  @Override
  public void onClick(View v) {
    MhpDevice selectedDevice = this.fr.deviceAdapter.getSelectedDevice();

    if (selectedDevice != null) {
      // Mutates the same trigger object the fragment holds.
      this.fr.trigger.set_deviceTrigger(selectedDevice.get_uii());

      // Generate command
      String command;
      if (this.fr.trigger.get_type().equals(ActionCategory.motionDetection.toString())) {
        // The "[where]" placeholder stays in the command string; it is not filled in here.
        command =
            "*" + DeviceCategory.Motion.getValue() + "*" + LightCommand.detectedMovement.getValue() + "*[where]##";
        this.fr.trigger.set_openFrame(command);
      } else if (this.fr.trigger.get_type().equals(ActionCategory.termo.toString())) {
        // Pads the threshold to four characters, so 21 gives "0210" and 5 gives "0050".
        String formatedTemp = "0" + String.format("%02d", this.fr.trigger.get_threshold()) + "0";
        command =
            "*#" + DeviceCategory.Termo.getValue() + "*[where]*" + CommandCode.termoLevel.getValue() + "*"
                + formatedTemp + "##";
        this.fr.trigger.set_openFrame(command);
      }

      SmartSelectDevicesFragment frag = new SmartSelectDevicesFragment();

      FragmentManager fragmentManager = this.fr.getFragmentManager();
      FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
      fragmentTransaction.replace(R.id.main_fragment, frag);
      // Added to the back stack, so pressing back returns to the sensor choice.
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    } else {
      // With no selection nothing is changed and the screen stays as it is.
      Logger.log("MhpChooseSensorFragment", "No device is selected");
    }
  }

}
