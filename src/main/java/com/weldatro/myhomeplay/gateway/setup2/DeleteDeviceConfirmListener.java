/*
 * Handles the OK button of the device delete prompt: before deleting, it scans every smart action
 * of the plant for items or triggers that use the device's uii. If nothing uses the device, it
 * deletes the device and starts sending. Otherwise it leaves the device in place and posts
 * DeleteDeviceResultRunnable, which shows the alert matching the fragment's state.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;

import java.util.ArrayList;
import java.util.Iterator;

class DeleteDeviceConfirmListener implements View.OnClickListener {
    final DeleteItemClickListener deleteListener;

    DeleteDeviceConfirmListener(DeleteItemClickListener deleteItemClickListener) {
        this.deleteListener = deleteItemClickListener;
    }

    public void onClick(View view) {
        this.deleteListener.fragment.waitDialog.dismiss();
        MhpDevice device = (MhpDevice) this.deleteListener.fragment.target;
        // The state is reset first, so no result from an earlier check survives; it ends as
        // ALERT_NONE only when no action refers to the device.
        this.deleteListener.fragment.state = ItemOperationFragment.ALERT_NONE;
        PlantDataSource _db = new PlantDataSource(this.deleteListener.fragment.getActivity());
        _db.openDatabase();
        Iterator actionIterator = _db.findSmartActionsByPlant(this.deleteListener.fragment.plant.get_idincrement()).iterator();
        while (actionIterator.hasNext()) {
            MhpSmartAction action = (MhpSmartAction) actionIterator.next();
            ArrayList<MhpSmartActionItem> _smdactitems = _db.findSmartActionItemsBySmartActionAndDevice(action.get_idIncrement(), device.get_uii());
            if (_smdactitems.size() > 0) {
                this.deleteListener.fragment.state = ItemOperationFragment.ALERT_SMART_ACTION;
            }
            ArrayList<MhpTrigger> _triggers = _db.findTriggersBySmartActionAndDevice(action.get_idIncrement(), device.get_uii());
            // The trigger check runs after the item check, and later actions overwrite earlier
            // ones, so the last hit wins. If action A has a trigger for the device and action B
            // has only an item, the state ends as ALERT_SMART_ACTION.
            if (_triggers.size() > 0) {
                this.deleteListener.fragment.state = ItemOperationFragment.ALERT_TRIGGER;
            }
        }
        _db.closeDatabase();
        // The database is reopened only on the delete path; the alert path leaves it closed.
        if (this.deleteListener.fragment.state == ItemOperationFragment.ALERT_NONE) {
            _db.openDatabase();
            _db.deleteDevice(device);
            _db.closeDatabase();
            this.deleteListener.fragment.startSending();
        } else if (this.deleteListener.fragment.getActivity() != null) {
            this.deleteListener.fragment.getActivity().runOnUiThread(new DeleteDeviceResultRunnable(this));
        }
    }
}
