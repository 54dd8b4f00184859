/*
 * Handles the OK button of the smart-action delete prompt: it closes the dialog, deletes the
 * action's items and triggers from the plant database, then deletes the action itself, and starts
 * sending the change through the fragment.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;

import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpSmartActionItem;
import com.weldatro.myhomeplay.database.models.MhpTrigger;

import java.util.Iterator;

class DeleteActionConfirmListener implements View.OnClickListener {
    final DeleteItemClickListener deleteListener;

    DeleteActionConfirmListener(DeleteItemClickListener deleteItemClickListener) {
        this.deleteListener = deleteItemClickListener;
    }

    public void onClick(View view) {
        this.deleteListener.fragment.waitDialog.dismiss();
        PlantDataSource _db = new PlantDataSource(this.deleteListener.fragment.getActivity());
        _db.openDatabase();
        // Children go first: every item stored under the action's id is deleted, and the count
        // each delete returns is logged.
        Iterator itemIterator = _db.findSmartActionItemsBySmartAction(((MhpSmartAction) this.deleteListener.fragment.target).get_idIncrement()).iterator();
        while (itemIterator.hasNext()) {
            Logger.debug("MhpItemOperationFragment", _db.deleteSmartActionItem((MhpSmartActionItem) itemIterator.next()) + " items removed");
        }
        Iterator triggerIterator = _db.findTriggersBySmartAction(((MhpSmartAction) this.deleteListener.fragment.target).get_idIncrement()).iterator();
        while (triggerIterator.hasNext()) {
            _db.deleteTrigger((MhpTrigger) triggerIterator.next());
        }
        // The action row is deleted last, only after everything listed under its id has been
        // removed.
        _db.deleteSmartAction((MhpSmartAction) this.deleteListener.fragment.target);
        _db.closeDatabase();
        // Sending starts only after the database has been closed.
        this.deleteListener.fragment.startSending();
    }
}
