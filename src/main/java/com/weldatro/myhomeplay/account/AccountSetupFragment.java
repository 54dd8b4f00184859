/*
 * Shows the account menu page and sets the action bar title. It gives each of three rows its own
 * listener: account information opens CreateAccountFragment, change password opens
 * ChangePasswordFragment, and delete account shows a confirmation dialog. Each listener gets this
 * fragment so it can reach its FragmentManager, activity and resources.
 */
package com.weldatro.myhomeplay.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

public class AccountSetupFragment extends BaseErrorFragment {

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup root, Bundle savedInstance) {
        View fragmentView = inflator.inflate(R.layout.page_accunt_setup, root, false);

        ((TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title)).setText(getResources().getString(R.string.my_account));

        fragmentView.findViewById(R.id.account_information).setOnClickListener(new AccountInfoClickListener(this));
        fragmentView.findViewById(R.id.change_password).setOnClickListener(new ChangePasswordClickListener(this));
        fragmentView.findViewById(R.id.delete_account).setOnClickListener(new DeleteAccountClickListener(this));
        return fragmentView;
    }
}
