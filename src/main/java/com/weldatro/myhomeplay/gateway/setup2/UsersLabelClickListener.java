/*
 * Replaces the users page with InviteUserFragment in the main fragment container when the users
 * label is tapped.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.app.FragmentTransaction;
import android.view.View;

import com.weldatro.myhomeplay.R;

class UsersLabelClickListener implements View.OnClickListener {

	final InstallationUsersFragment fragment;

	UsersLabelClickListener(
			InstallationUsersFragment installationUsersFragment) {
		this.fragment = installationUsersFragment;
	}

	@Override
	public void onClick(View v) {			
		/*If user taps on the users label we display InviteUserFragment*/						
	    InviteUserFragment inviteUserFragment = new InviteUserFragment();
	    android.app.FragmentManager fragmentManager = this.fragment.getFragmentManager();
	    FragmentTransaction fragTrans = fragmentManager
	    		.beginTransaction()
	            .replace(R.id.main_fragment, inviteUserFragment);
	    // Because the transaction is added to the back stack, popping the stack brings the users
	    // page back.
	    fragTrans.addToBackStack(null).commit();					
	}

}
