/*
 * Battery bind page. It reads the device parcel from the activity intent, creates a BindController
 * for it, and listens to that controller while resumed. The OK button's listener calls bind(). The
 * result returns through onDeviceReceived, which moves on to the close-learn page on success and
 * logs anything else that handleRestError did not already take.
 */
package com.weldatro.myhomeplay.product.create;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.controller.bind.BindController;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;

public class BatteryBindFragment extends BaseErrorFragment implements
        ChannelListener {

    /**
     * Package-private so the click listener can call it. It stays null when the intent carries no
     * device, and bind clicks then only log.
     */
    BindController controller = null;
    private MhpDevice device = null;

    @Override
    public void onDeviceReceived(ChannelResult result) {
        // A true return from handleRestError ends all further handling of this result here.
        if (!this.handleRestError(result)) {
            // Errors the base class does not take are only logged, so the page stays and the user
            // can press OK again.
            if (result.isError()) {
                Logger.error("MhpBattBindFragment", "Error: " + result.toString());
            } else {

                Logger.debug("MhpBattBindFragment", "Binding completed");

                // On success the flow continues to the close-learn page, whose OK leads to the
                // new-product page.
                Fragment fr = new BattCloseLearnFragment();

                getFragmentManager().beginTransaction()
                        .replace(R.id.main_fragment, fr)
                        .addToBackStack(null).commit();

            }
        }
    }

    @Override
    public void onFrame(OpenMode openMode, Object frame) {

        // Frames are ignored on this page; only device results move the flow forward.
        Logger.debug("MhpBattBindFragment", "Nothing to do");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.page_batt_bind, container,
                false);

        View actionBarView = getActivity().getActionBar().getCustomView();
        TextView tvActionBarTitle = (TextView) actionBarView
                .findViewById(R.id.actionbar_title);
        tvActionBarTitle.setText(getResources().getString(
                R.string.new_product));

        view.findViewById(R.id.btn_ok).setOnClickListener(
                new BattBindClickListener(this));

        device = getActivity().getIntent().getParcelableExtra(
                MhpUtilities.deviceLabel);
        // Without a device, no controller exists and both onResume and onPause skip registration.
        if (device != null) {
            controller = new BindController(device);
        }

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);

        backBehavior = BackButtonBehavior.disabled;

        return view;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering mirrors onResume, using the same two calls in the same order.
        if (controller != null) {
            controller.removeListener(this);
            controller.removeListener();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (controller != null) {
            controller.addListener(this);
            controller.addListener();
        }
    }

}
