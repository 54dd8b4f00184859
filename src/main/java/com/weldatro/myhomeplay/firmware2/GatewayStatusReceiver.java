/*
 * Reacts to a gateway-status broadcast by turning the integer "error_code" extra into a REST
 * ChannelResult. On error it hands the result and its code to the fragment's handleError and
 * stops. The success path runs only while the fragment has an activity, an action bar with a
 * custom view, and a connecting view.
 */
package com.weldatro.myhomeplay.firmware2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.EnumSet;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;

/**
 * On a good status it copies firmware flags into the plant, then starts the plant setup flow with
 * all its steps.
 */
class GatewayStatusReceiver extends BroadcastReceiver {
    private final HomepageFragment fragment;

    GatewayStatusReceiver(HomepageFragment f) {
        fragment = f;
    }

    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to 1, which goes through toErrorCode like any received code.
        int rawChannelResultCode = intent.getIntExtra("error_code", 1);
        ChannelResult result = new ChannelResult(SessionType.Rest, ChannelResult.toErrorCode(rawChannelResultCode));
        if (result.isError()) {
            Logger.debug("MhpHomepageFragment", "Could not open the installation, error code: " + result.toString());
            this.fragment.handleError(result, result.getErrorCode());
            return;
        }

        Logger.debug("MhpHomepageFragment", "Installation OK");
        // If any of these is null, the status is logged as OK but nothing further happens, so a
        // broadcast that arrives after the fragment detaches is dropped.
        if ((fragment.getActivity() != null) && (fragment.getActivity().getActionBar() != null) && (fragment.getActivity().getActionBar().getCustomView() != null) && (fragment.connectingView != null)) {

            @SuppressWarnings("unchecked")
            EnumSet<FirmwareFlag> gatewayProperties =  (EnumSet<FirmwareFlag>) intent.getSerializableExtra("gateway_status_properties");
            // Flags other than these two are ignored, and this loop only sets plant flags to true;
            // it never clears them.
            for (FirmwareFlag anEnum : gatewayProperties) {
                switch (anEnum) {
                    case FIRMWARE_UPDATE_AVAILABLE:
                        fragment.plant.setFirmwareUpdateAvailable(true);
                        break;
                    case FIRMWARE_NOT_MANAGING_IXRALIN_CERTIFICATES:
                        fragment.plant.setFirmwareNotManagingIxralinCertificates(true);
                        break;
                }
            }
            // The listener is set before start, so the flow's results reach the fragment.
            fragment.firmwareUpdater.setListener(fragment);
            fragment.firmwareUpdater.start();
        }
    }
}
