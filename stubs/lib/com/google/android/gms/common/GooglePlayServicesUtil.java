// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Play services, not served).
// Availability is read from the device: the Play services package must be installed and enabled.
// The error dialog offers the Play services page of the store, started for the caller's request code.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GooglePlayServicesUtil {

    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            boolean enabled = context.getPackageManager().getApplicationInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0).enabled;
            // Unlike Play services, which also compares the installed version and can answer
            // SERVICE_VERSION_UPDATE_REQUIRED, this stub answers only from whether the package is
            // installed and enabled.
            return enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static boolean isUserRecoverableError(int errorCode) {
        // Play services also counts SERVICE_VERSION_UPDATE_REQUIRED as recoverable, while this
        // stub accepts only these two codes.
        return errorCode == ConnectionResult.SERVICE_MISSING || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        final Intent intent = errorCode == ConnectionResult.SERVICE_DISABLED
                ? new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + GOOGLE_PLAY_SERVICES_PACKAGE))
                : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE));
        return new AlertDialog.Builder(activity)
                .setMessage(errorCode == ConnectionResult.SERVICE_DISABLED
                        ? "Play services are disabled."
                        : "Play services are missing.")
                .setPositiveButton(errorCode == ConnectionResult.SERVICE_DISABLED ? "Settings" : "Store",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivityForResult(intent, requestCode);
                            }
                        })
                .setOnCancelListener(cancelListener)
                .create();
    }
}
