/*
 * Screen for editing the web portal address and port. onCreateView fills two text fields from the
 * stored setting or, when none is stored, from MhpUtilities. onStop writes whatever the fields
 * hold back to the database and to MhpUtilities. The action bar's left button pops the back stack,
 * so leaving the screen that way, like any other stop, saves the fields.
 */
package com.weldatro.myhomeplay.account.setup;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpWebPortalSetting;
import com.weldatro.myhomeplay.utility.MhpUtilities;

public class WebPortalSettingFragment extends Fragment{
	/**
	 * Both fields are set in onCreateView and read in onStop, so onStop depends on the view having
	 * been created first.
	 */
	private EditText addressField = null;
	private EditText portField = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.web_portal_setting, container, false);
		// Set Fragment Title
		ActionBar actionBar = getActivity().getActionBar();
		// The activity's action bar is reused here, so its title and both buttons are reset each
		// time this view is built.
		View customView = actionBar.getCustomView();
		TextView titleText = (TextView) customView.findViewById(R.id.actionbar_title);
		titleText.setText(this.getResources().getString(R.string.account_created));
		// Hide right action bar button
		View btnRight = customView.findViewById(R.id.btn_right);
		btnRight.setVisibility(View.GONE);
		ImageView btnLeft = (ImageView) customView.findViewById(R.id.btn_left);
		btnLeft.setImageResource(R.drawable.prev_icon);
		btnLeft.setVisibility(View.VISIBLE);
		View.OnClickListener onClickListener = new PopBackStackListener(this);
		btnLeft.setOnClickListener(onClickListener);
		
		this.addressField = (EditText) view.findViewById(R.id.new_portal_address);
		this.portField = (EditText) view.findViewById(R.id.new_portal_port);
		// The database is opened only for this lookup and closed before returning.
		PlantDataSource plantDataSource = new PlantDataSource(getActivity());
		plantDataSource.openDatabase();
		MhpWebPortalSetting webPportalSetting = plantDataSource.findWebPortalSetting();
		if(webPportalSetting != null) {
			this.addressField.setText(webPportalSetting.get_ipAddress());
			this.portField.setText(webPportalSetting.get_port());
		} else {
			// With no stored setting, the defaults come from MhpUtilities, and the status code
			// integer is shown as text through String.valueOf.
			this.addressField.setText(MhpUtilities.getLastKnownValue());
			this.portField.setText(String.valueOf(MhpUtilities.getStatusCode()));
		}
		
		plantDataSource.closeDatabase();
				
		return view;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// The field text is stored exactly as typed, so empty fields store empty strings.
		PlantDataSource plantDataSource = new PlantDataSource(getActivity());
		plantDataSource.openDatabase();
		MhpWebPortalSetting mhpWebPortalSetting = new MhpWebPortalSetting();
		mhpWebPortalSetting.set_ipAddress(this.addressField.getText().toString());
		mhpWebPortalSetting.set_port(this.portField.getText().toString());
		plantDataSource.insertWebPortalSetting(mhpWebPortalSetting);
		plantDataSource.closeDatabase();
		
		MhpUtilities.setCurrentState(this.addressField.getText().toString());
		MhpUtilities.setPortNumber(portField.getText().toString());
		// Runs last, after both the database row and MhpUtilities hold the new address and port.
		SocketLinkManager.getInstance().invalidateRest();
	}
}
