/*
 * Shows the users of the plant passed in the activity intent. onCreateView sets the title, reads
 * the plant, asks PlantController for the plant's users and wires the label and OK buttons. The
 * list stays empty until InstallationUsersCallback builds the adapter and SetAdapterRunnable
 * attaches it. The OK button then opens the homepage for this plant.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controllers.PlantController;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.dialog.BackButtonBehavior;
import com.weldatro.myhomeplay.dialog.BaseErrorFragment;

/**
 * A fragment that shows the users of the current plant.
 */
public class InstallationUsersFragment extends BaseErrorFragment {

	/**
	 * The fields below without private are package-visible, so the callback, runnable and
	 * listeners in this package can read and set them.
	 */
	static String LOG_TAG = "MhpInstallationUsersListFragment";
	
	ListView usersList = null;
	UsersListAdapter usersAdapter = null;
	private Button okButton = null;
	MhpPlant currentPlant = null;
	private PlantController userRepository;
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.page_installation_users_list, container, false);
		
		// Setup title text
		View actionBar = this.getActivity().getActionBar().getCustomView();
		((TextView)actionBar.findViewById(R.id.actionbar_title)).setText(this.getResources().getString(R.string.users));
		actionBar.findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
		
		this.userRepository = new PlantController((BaseActivity) this.getActivity());
		
		this.currentPlant = this.getActivity().getIntent().getParcelableExtra("current_plant");
		
		v.findViewById(R.id.users_label).setOnClickListener(new UsersLabelClickListener(this));
		
		// If the plant id does not parse as a long, or the plant is missing, the id stays -1. The
		// failure is only logged, and the users request still goes out with -1.
		long plantID = -1L;
		try {
			plantID = Long.valueOf(this.currentPlant.get_plantID());
		} catch (Exception e) {
			Logger.e(InstallationUsersFragment.LOG_TAG, e.getMessage());
		}
		
		this.usersList = (ListView)v.findViewById(R.id.users_list);
		this.okButton = (Button)v.findViewById(R.id.btn_ok);
		this.okButton.setOnClickListener(new HomepageButtonListener(this));
		
		// The result may arrive off the UI thread; InstallationUsersCallback moves the adapter swap back
		// onto it.
		this.userRepository.getPlantUsers(plantID,
		new InstallationUsersCallback(this));
		
		/* ---- Fragment control back button ----- */
        v.setFocusableInTouchMode(true);
        // Focusing the root view lets this fragment, set as its key listener, receive back
        // presses; backBehavior is set to disabled for this page.
        v.requestFocus();
        v.setOnKeyListener(this);
        backBehavior = BackButtonBehavior.disabled;
        /*---------------------------------------*/
		
		return v;
	}

	
}
