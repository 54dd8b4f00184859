/*
 * Shows a static waiting page with no logic of its own; WelcomeFragment swaps it in while an
 * automatic login with remembered credentials runs.
 */
package com.weldatro.myhomeplay.account.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

public class WaitForGatewayFragment extends BaseErrorFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.page_wiatfor_gtw, container, false);
        return view;
    }

}
