/*
 * Handles the edit button for the fragment's target. For a device it asks the device processor to
 * open the network and moves operationState to waitForOpenNetw. For a smart action it loads the
 * action's triggers, items and their devices from the plant database. It then starts
 * MhpSmartActionActivity with these as extras.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.activity.MhpSmartActionActivity;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;

import java.util.ArrayList;
import java.util.Iterator;

class EditItemClickListener implements View.OnClickListener {
    final ItemOperationFragment fragment;

    EditItemClickListener(ItemOperationFragment itemOperationFragment) {
        this.fragment = itemOperationFragment;
    }

    public void onClick(View v) {
        if (!this.fragment.showInOutWarning(true)) {
            if (this.fragment.target != null && this.fragment.target.getClass() == MhpDevice.class) {
                // Without a deviceProcessor the click is ignored and operationState keeps its
                // value.
                if (this.fragment.deviceProcessor != null) {
                    this.fragment.deviceProcessor.openNetwork();
                    this.fragment.operationState = OperationState.waitForOpenNetw;
                }
            } else if (this.fragment.target != null && this.fragment.target.getClass() == MhpSmartAction.class) {
                Logger.debug("MhpItemOperationFragment", "Edit smart action");
                Intent intent = new Intent(this.fragment.getActivity(), MhpSmartActionActivity.class);
                // The plant is copied from the host activity's own current_plant extra, the same
                // extra used below to scope the device lookups.
                intent.putExtra("current_plant", (Parcelable) this.fragment.getActivity().getIntent().getParcelableExtra("current_plant"));
                intent.putExtra("current_smart", (MhpSmartAction) this.fragment.target);
                PlantDataSource _db = new PlantDataSource(this.fragment.getActivity());
                _db.openDatabase();
                ArrayList<MhpTrigger> _triggers = _db.findTriggersBySmartAction(((MhpSmartAction) this.fragment.target).get_idIncrement());
                if (_triggers.size() > 0) {
                    // Only the first trigger found is passed; when the action has none,
                    // current_trigger is left out of the intent.
                    intent.putExtra("current_trigger", _triggers.get(0));
                }
                ArrayList<MhpSmartActionItem> _smdactitems = _db.findSmartActionItemsBySmartAction(((MhpSmartAction) this.fragment.target).get_idIncrement());
                intent.putExtra("smart_action_item_list", _smdactitems);
                MhpPlant _plant = (MhpPlant) this.fragment.getActivity().getIntent().getParcelableExtra("current_plant");
                ArrayList<MhpDevice> _devices = new ArrayList<>();
                Iterator itemIterator = _smdactitems.iterator();
                while (itemIterator.hasNext()) {
                    // device_list is built in item order, so entry i is the device found by the
                    // uii of item i within the current plant; two items on one device give two
                    // entries.
                    _devices.add(_db.findDeviceByUii(((MhpSmartActionItem) itemIterator.next()).get_deviceUii(), _plant.get_idincrement()));
                }
                intent.putExtra("device_list", _devices);
                // The database is closed before the activity starts, so every lookup above must
                // finish first.
                _db.closeDatabase();
                this.fragment.startActivity(intent);
            }
        }
    }
}
