/*
 * Runnable that builds and shows the new firmware dialog on the updater's activity. When
 * certificates are managed, it names the current plant and offers "do not show" and a no button;
 * otherwise it shows a fixed message with a cancel button. Both forms get an OK button, ignore
 * back and outside touches, and wire the left, right and dismiss listeners.
 */
package com.weldatro.myhomeplay.firmware2;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;

class ShowNewFirmwareDialogRunnable implements Runnable {
    final boolean certificatesManaged;
    final FirmwareUpdater updater;

    ShowNewFirmwareDialogRunnable(FirmwareUpdater firmwareUpdater, boolean certificatesManaged) {
        this.updater = firmwareUpdater;
        this.certificatesManaged = certificatesManaged;
    }

    @Override
    public void run() {
        // It does nothing when there is no activity or a waitDialog is already showing, so
        // repeated posts never stack dialogs.
        if (updater.activity != null && (updater.waitDialog == null || !updater.waitDialog.isShowing())) {
            updater.waitDialog = new AlertDialogView(updater.activity);
            updater.waitDialog.showTitle(updater.activity.getResources().getString(R.string.new_firmware_avilable));
            if (this.certificatesManaged) {
                if (updater.plant != null) {
                    updater.waitDialog.showMessage(updater.activity.getString(R.string.new_firmware_message_1) + updater.plant.get_name() + updater.activity.getResources().getString(R.string.new_firmware_message_2));
                } else {
                    // Without a plant, the message uses the literal name "NO NAME".
                    updater.waitDialog.showMessage(updater.activity.getString(R.string.new_firmware_message_1) + "NO NAME" + updater.activity.getResources().getString(R.string.new_firmware_message_2));
                }
                updater.waitDialog.showRememberOption(updater.activity.getResources().getString(R.string.do_not_show));
                updater.waitDialog.showCancelButton(updater.activity.getResources().getString(R.string.no));
            } else {
                updater.waitDialog.showMessage(updater.activity.getString(R.string.not_managing_certificates_firmware_update_message));
                updater.waitDialog.showCancelButton(updater.activity.getString(R.string.cancel));
            }
            updater.waitDialog.showOkButton(updater.activity.getResources().getString(R.string.ok));
            updater.waitDialog.setCancelable(false);
            if (this.certificatesManaged && updater.plant != null) {
                // The box is preset from the plant's stored flag, so NewFirmwareLeftButtonListener
                // writes back the same value unless the user changes it.
                updater.waitDialog.getRememberCheckBox().setChecked(updater.plant.is_upgradeNotShow());
            }
            updater.waitDialog.findViewById(R.id.btn_left).setOnClickListener(new NewFirmwareLeftButtonListener(this));
            updater.waitDialog.findViewById(R.id.btn_right).setOnClickListener(new NewFirmwareRightButtonListener(this));
            updater.waitDialog.setOnDismissListener(new NewFirmwareDismissListener(this));
            updater.waitDialog.show();
        }
    }
}
