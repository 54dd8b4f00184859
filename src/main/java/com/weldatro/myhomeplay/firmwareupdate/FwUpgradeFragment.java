/*
 * Progress screen for a firmware upgrade. It titles the action bar, hides the right button,
 * disables back, and shows the step and total from its arguments. While resumed, it listens
 * through LocalBroadcastManager for upgrade-status broadcasts. Its UpgradeStatusReceiver updates
 * the two text views on the UI thread.
 */
package com.weldatro.myhomeplay.firmwareupdate;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;
import ixralin.btcommlib.log.Logger;

public class FwUpgradeFragment extends BaseErrorFragment {


    /**
     * Set in onCreateView and later updated by UpgradeStepUpdater; both are null until the view
     * exists.
     */
    TextView step = null;
    TextView total = null;
    /**
     * One receiver per fragment. It is registered in onResume and unregistered in onPause, so
     * updates arrive only while the screen is in front.
     */
    private BroadcastReceiver upgradeReceiver = new UpgradeStatusReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("MhpFWUpgradingFragmet", "onCreate");
        View root = inflater.inflate(R.layout.page_fw_installation, container, false);
        ActionBar actionBar = getActivity().getActionBar();
        View customActionView = actionBar.getCustomView();
        TextView titleView = (TextView) customActionView.findViewById(R.id.actionbar_title);
        Resources res = getResources();
        String title = res.getString(R.string.new_firmware);
        titleView.setText(title);
        // The action bar custom view is shared across screens, and the plant list makes btn_right
        // visible, so it is hidden here.
        View leftButtonView = customActionView.findViewById(R.id.btn_right);
        leftButtonView.setVisibility(View.INVISIBLE);
        // Focus in touch mode plus the key listener lets this fragment receive key events;
        // backBehavior is then set to disabled for the back key.
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        root.setOnKeyListener(this);
        backBehavior = BackButtonBehavior.disabled;
        // Steps arrive as strings. When the arguments lack them, the defaults "0" and "1" apply,
        // shown as " 0 " and " 1".
        String currentStep = getArguments().getString("current_step", "0");
        String totalSteps = getArguments().getString("total_step", "1");
        Logger.info("MhpFWUpgradingFragmet", "It is in upgrade, current step: " + currentStep + " of " + totalSteps);
        step = (TextView)root.findViewById(R.id.step);
        total = (TextView)root.findViewById(R.id.total);
        step.setText(" "+currentStep+" ");
        total.setText(" "+totalSteps);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(upgradeReceiver);

    }


    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(upgradeReceiver, new IntentFilter("com.legrand.UPGRADE_STATUS"));

    }
}
