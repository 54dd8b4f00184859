/*
 * Shows the replace-gateway page. The OK button runs the replacement in ReplaceGatewayOkListener,
 * and the back key opens an abort confirmation instead of leaving directly. onCreateView reads the
 * current plant from the activity intent. onResume gives the root view focus so the key listener
 * receives back presses.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.models.MhpPlant;

/**
 * A fragment that shows the Replace Gateway page.
 */
public class ReplaceGatewayFragment extends Fragment implements View.OnKeyListener {

	/**
	 * Read by ReplaceGatewayOkListener, so onCreateView must run before OK is tapped.
	 */
	MhpPlant currentPlant = null;
	
	/* Root view of the page */
	private View rootView = null;
	
	/* Dialog that confirm cancel the connection*/
	AlertDialogView abortDialog = null;
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		this.rootView = inflater.inflate(R.layout.page_replace_gtw, container, false);
		
		// Setup title text
		View actionBar = this.getActivity().getActionBar().getCustomView();
		((TextView)actionBar.findViewById(R.id.actionbar_title)).setText(this.getResources().getString(R.string.network_setup));
		
		this.currentPlant = this.getActivity().getIntent().getParcelableExtra("current_plant");

		// Initialize views
		this.rootView.findViewById(R.id.btn_ok).setOnClickListener(new ReplaceGatewayOkListener(this));

		return this.rootView;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only a back key press opens the dialog, but true is returned for every key, so no key
        // event on this view goes any further.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK)) {
        	Logger.d("MhpReplaceGatewayFragment","Back Button Management, Abort Behavior...");
        	this.getActivity().runOnUiThread(new AbortDialogRunnable(this));
        }
        return true;
	}
	
	@Override
	public void onResume(){
		// Done on each resume so the root view holds focus again and the listener keeps receiving
		// keys when the page returns.
		this.rootView.setFocusableInTouchMode(true);
		this.rootView.requestFocus();
		this.rootView.setOnKeyListener(this);
		super.onResume();
	};
}
