/*
 * Click handler that starts the fragment's firmware updater unless showInOutWarning(true) returns
 * true or no updater exists. It registers the fragment as the updater's listener, shows the
 * progress container and sets the action bar's custom title to the connection string.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.view.View;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

class ConnectionStartClickListener implements View.OnClickListener {
    final GatewaySetupFragment fragment;

    ConnectionStartClickListener(GatewaySetupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A true result from showInOutWarning ends the click here, so no state, listener or view
        // is changed.
        if (!fragment.showInOutWarning(true)) {

            if (fragment.firmwareUpdater == null) {
                return;
            }

            // The state is set before start(), so callbacks to the fragment (the listener below)
            // already see waitForDateTime.
            fragment.state = GatewayState.waitForDateTime;

            // setActive(false) and addListener both run before start(), so the fragment is already
            // registered when the updater begins.
            fragment.firmwareUpdater.setActive(false);
            fragment.firmwareUpdater.addListener(fragment);
            fragment.firmwareUpdater.start();

            fragment.progressContainer.setVisibility(View.VISIBLE);
            TextView titleView = (TextView) fragment.getActivity().getActionBar().getCustomView()
                    .findViewById(R.id.actionbar_title);
            titleView.setText(fragment.getResources().getString(R.string.connection));
        }
    }
}
