/*
 * Shows the gateway setup instructions page and sets the custom action bar title. It wires the OK
 * button to GatewayInstructionsNextListener, which moves on to the WiFi scan screen.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

/**
 * Gateway setup instructions page
 * 
 */
public class GatewayInstructionsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        View rootView = inflater.inflate(R.layout.page_accesspoint_method_2,
                container, false);

        // Set action bar title
        TextView title = (TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title);
        title.setText(this.getResources().getString(R.string.setup_the_gateway));

        View connect = rootView.findViewById(R.id.btn_ok);
        connect.setOnClickListener(new GatewayInstructionsNextListener(this));

        return rootView;
    }
}
