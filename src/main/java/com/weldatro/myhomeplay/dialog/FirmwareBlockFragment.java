/*
 * Blocks operations on a plant whose firmware does not handle the required certificates, unless
 * the user is outdoors. It chooses a warning text from the firmware state, posts
 * FirmwareAlertRunnable to show it, and reports whether an alert was raised. For other plants it
 * defers to the base class check.
 */
package com.weldatro.myhomeplay.dialog;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.database.models.MhpPlant;

public class FirmwareBlockFragment extends BaseErrorFragment {

    public MhpPlant plant = null;

    /**
     * Returns false when plant is null, and also when the firmware case applies but no message was
     * chosen; in that case the base check is not run.
     */
    @Override
    public boolean showInOutWarning(boolean outInOut) {
        boolean is_alert_showed = false;
        if (plant != null) {
            boolean userIsOut = MhpApplication.getInstance().getLocation()
                    .equals(Location.Outdoor);
            if (plant.isFirmwareNotManagingIxralinCertificates() && !userIsOut) {
                String msg = null;

                if (!plant.isFirmwareUpdateAvailable()) {
                    if (this.getActivity() != null)
                        msg = this.getActivity()
                                .getString(
                                        R.string.operation_not_permited_until_firmware_is_not_upgraded);
                }
                // This check runs after the update check, so it wins when both hold. Example: no
                // update available and still downloading gives the end-of-upgrade message.
                if (plant.isDownloadingFirmware()) {
                    if (this.getActivity() != null)
                        msg = this
                                .getActivity()
                                .getString(
                                        R.string.operation_not_permited_until_end_of_upgrade);
                }
                if (msg != null) {
                    this.getActivity().runOnUiThread(
                            new FirmwareAlertRunnable(this, msg));
                }
                // True only when a message was found and the alert was posted.
                is_alert_showed = msg != null;
            } else
                is_alert_showed = super.showInOutWarning(outInOut);
        }
        return is_alert_showed;
    }

}
