/*
 * Shows the confirmation page after an account is created. It inflates the page and sets the title
 * in the shared action bar. It fills in the user name from the hosting activity's intent. It then
 * gives the OK button to AccountCreatedOkListener, which pops the whole back stack.
 */
package com.weldatro.myhomeplay.account.setup;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;

public class AccountCreatedFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        Logger.info("MhpAccountCreatedFragment", "onCreateView");

        final View view = inflater.inflate(R.layout.page_account_created, container, false);

        // The activity must already have installed a custom action-bar view that contains
        // actionbar_title, or the lookup below has nothing to work on.
        final ActionBar actionBar = getActivity().getActionBar();
        final View v = actionBar.getCustomView();

        final TextView title = (TextView) v.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.account_created));

        final View button = view.findViewById(R.id.btn_ok);
        button.setOnClickListener(new AccountCreatedOkListener(this));

        final TextView name = (TextView) view.findViewById(R.id.txt_account_created_user);
        // The name comes from the "username" extra of the activity's launching intent, not from
        // fragment arguments.
        name.setText(getActivity().getIntent().getStringExtra("username"));
        return view;
    }

}
