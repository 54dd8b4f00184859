/*
 * Open-learn page that waits for an event frame from a bind frame controller. While the page is
 * resumed, the fragment is registered as a channel listener. onFrame sets openDetected when a
 * frame in Open mode is an EventStatus, and the OK button's listener reads that flag to decide
 * whether to go on to binding. The controller is built from the activity intent extras in
 * onCreateView, before onResume registers with it.
 */
package com.weldatro.myhomeplay.product.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.controller.bind.BindFrameController;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.open.message.EventStatus;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import com.weldatro.myhomeplay.utility.OpenMode;

public class BattOpenLearnFragment extends BaseErrorFragment implements
        ChannelListener {

    private static final String TAG = BattOpenLearnFragment.class
            .getSimpleName();
    private BindFrameController controller = null;
    /**
     * Package-private so the click listener can read and clear it. Once set, it stays true until
     * that listener consumes it.
     */
    boolean openDetected = false;

    @Override
    public void onDeviceReceived(ChannelResult result) {
        // do Nothing
    }

    @Override
    public void onFrame(OpenMode openMode, Object frame) {
        // Only frames reported in Open mode are examined; frames in any other mode leave the flag
        // untouched.
        if (openMode.equals(OpenMode.Open)) {
            Logger.debug(TAG, "notifyEvent");

            if (frame instanceof EventStatus) {
                openDetected = true;
                Logger.debug(TAG, "Open Binding Found!");
            } else {
                Logger.debug(TAG, "Event Type not found...");
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.page_batt_open_learn,
                container, false);

        View actionBarView = getActivity().getActionBar().getCustomView();
        TextView tvActionBarTitle = (TextView) actionBarView
                .findViewById(R.id.actionbar_title);
        tvActionBarTitle.setText(getResources().getString(
                R.string.new_product));

        view.findViewById(R.id.btn_ok).setOnClickListener(
                new BattOpenLearnClickListener(this));

        // A new controller is created on every onCreateView, so recreating the view replaces it.
        // onResume then registers with whichever controller is current.
        controller = new BindFrameController(getActivity().getIntent()
                .getExtras());

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);

        backBehavior = BackButtonBehavior.disabled;

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume in the same two-call order, one call with this fragment and one without
        // arguments, so the fragment is not left registered while paused.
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
