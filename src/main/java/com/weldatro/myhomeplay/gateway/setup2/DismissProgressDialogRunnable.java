/*
 * Closes the progress dialog that ShowProgressDialogRunnable stores in replaceDialog; it does
 * nothing when no dialog exists or it is already hidden, so running it again has no further
 * effect.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import ixralin.btcommlib.log.Logger;

class DismissProgressDialogRunnable implements Runnable {
    final ItemOperationFragment fragment;

    DismissProgressDialogRunnable(ItemOperationFragment itemOperationFragment) {
        this.fragment = itemOperationFragment;
    }

    public void run() {
        Logger.debug("MhpItemOperationFragment", "dismiss _progDiag");
        if (this.fragment.replaceDialog != null && this.fragment.replaceDialog.isShowing()) {
            Logger.debug("MhpItemOperationFragment", "Dialog is dismissed");
            this.fragment.replaceDialog.dismiss();
        }
    }
}
