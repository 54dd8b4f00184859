/*
 * Deletes a device together with its uses in smart actions, starting from the fragment's
 * alertDialog. For each action of the plant it deletes the items and triggers that reference the
 * device's uii. It then deletes the device and starts sending.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;

import java.util.Iterator;

class DeleteDeviceFromActionsListener implements View.OnClickListener {
    final ItemOperationFragment fragment;

    DeleteDeviceFromActionsListener(ItemOperationFragment itemOperationFragment) {
        this.fragment = itemOperationFragment;
    }

    public void onClick(View v) {
        MhpDevice device = (MhpDevice) this.fragment.target;
        this.fragment.alertDialog.dismiss();
        PlantDataSource _db = new PlantDataSource(this.fragment.getActivity());
        _db.openDatabase();
        Iterator actionIterator = _db.findSmartActionsByPlant(this.fragment.plant.get_idincrement()).iterator();
        while (actionIterator.hasNext()) {
            MhpSmartAction action = (MhpSmartAction) actionIterator.next();
            Iterator itemIterator = _db.findSmartActionItemsBySmartActionAndDevice(action.get_idIncrement(), device.get_uii()).iterator();
            while (itemIterator.hasNext()) {
                Logger.debug("MhpItemOperationFragment", _db.deleteSmartActionItem((MhpSmartActionItem) itemIterator.next()) + " items removed");
            }
            Iterator triggerIterator = _db.findTriggersBySmartActionAndDevice(action.get_idIncrement(), device.get_uii()).iterator();
            while (triggerIterator.hasNext()) {
                // An action is deleted only when it has at least one trigger for the device, and
                // deleteSmartAction runs once for each such trigger. An action with only items for
                // the device is kept, minus those items.
                _db.deleteTrigger((MhpTrigger) triggerIterator.next());
                _db.deleteSmartAction(action);
            }
        }
        // The device row is deleted after its references, on the same open connection.
        _db.deleteDevice(device);
        _db.closeDatabase();
        this.fragment.startSending();
    }
}
