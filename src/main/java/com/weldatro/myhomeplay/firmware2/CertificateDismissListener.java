package com.weldatro.myhomeplay.firmware2;

import android.content.DialogInterface;

import java.util.EnumSet;

/**
 * allOf follows the enum, so a flag added to FirmwareFlag joins this set. The at-home message
 * sends every flag (an update waits for the user at home), the other one only the certificates
 * flag.
 */
class CertificateDismissListener implements DialogInterface.OnDismissListener {
    final boolean certificatesManaged;
    final FirmwareUpdater updater;

    CertificateDismissListener(FirmwareUpdater firmwareUpdater, boolean certificatesManaged) {
        this.updater = firmwareUpdater;
        this.certificatesManaged = certificatesManaged;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EnumSet<FirmwareFlag> set = EnumSet.of(FirmwareFlag.FIRMWARE_NOT_MANAGING_IXRALIN_CERTIFICATES);
        if (this.certificatesManaged) {
            set = EnumSet.allOf(FirmwareFlag.class);
        }
        this.updater.sendNoErrorBroadcastWithFlags(set);
    }
}
