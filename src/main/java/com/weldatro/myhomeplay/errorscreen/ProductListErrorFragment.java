/*
 * Shows a connection-error page with the action bar's side buttons hidden, and sends the user to
 * the installation recap screen from either the OK button or the back key. Both paths end in
 * goToProductList(), which forwards the host activity's "current_plant" extra to the new activity.
 * While resumed, the fragment is registered as a channel listener through a ListenerController
 * created in onCreateView. onResume adds it and onPause removes it in mirrored order, and the
 * received callbacks only log.
 */
package com.weldatro.myhomeplay.errorscreen;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.MhpMyInstallationRecapActivity;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.controller.listener.ListenerController;
import com.weldatro.myhomeplay.utility.OpenMode;

public class ProductListErrorFragment extends Fragment implements View.OnKeyListener, ChannelListener {
    /**
     * Package-visible so GoToProductListClickListener logs under the same tag.
     */
    static final String logTag = ProductListErrorFragment.class.getSimpleName();
    private ListenerController connectionHelper        = null;

    public ProductListErrorFragment() {
    }

    final void goToProductList() {
        Intent intent = new Intent(getActivity(), MhpMyInstallationRecapActivity.class);
        // Clear top finishes the activities above an existing recap activity in the task instead
        // of stacking a second one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The cast selects the Parcelable overload of putExtra for the plant taken from the host
        // intent.
        intent.putExtra("current_plant", (Parcelable) getActivity().getIntent().getParcelableExtra("current_plant"));
        getActivity().startActivity(intent);
    }

    @Override
    public void onDeviceReceived(ChannelResult deviceInfo) {
        Logger.debug(logTag, "onError: do nothing...");
    }

    @Override
    public void onFrame(OpenMode commandType, Object frame) {
        Logger.debug(logTag, "onNewFrame: do nothing...");
    }


    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle savedInstanceState) {
        View rootView = pInflater.inflate(R.layout.page_error_xopen, pContainer, false);

        View actionbar = getActivity().getActionBar().getCustomView();
        TextView title = (TextView) actionbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.gtw_connection_error_title));

        actionbar.findViewById(R.id.btn_right).setVisibility(View.GONE);
        actionbar.findViewById(R.id.btn_left).setVisibility(View.GONE);
        View okButton = rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new GoToProductListClickListener(this));

        // Created here, so onResume, which runs after onCreateView, finds it non-null and
        // registers the listener.
        connectionHelper = new ListenerController();

        // Back Button
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(this);
        // End Back Button
        return rootView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug(logTag, "Back Button Management, GO TO Product List Page");
            goToProductList();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded because the helper stays null until the view has been created.
        if (connectionHelper != null) {
            connectionHelper.removeListener(this);
            connectionHelper.removeListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (connectionHelper != null) {
            connectionHelper.addListener();
            connectionHelper.addListener(this);
        }
    }
}
