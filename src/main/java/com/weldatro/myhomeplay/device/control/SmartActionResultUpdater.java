/*
 * Runnable posted to the UI thread after a smart action reply: it turns the action bar's result
 * area into a failure or success display, then calls onConnected on the host. The host must be an
 * MhpHomepageActivity, or that cast throws ClassCastException.
 */
package com.weldatro.myhomeplay.device.control;

import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.MhpHomepageActivity;

import ixralin.btcommlib.channel.ChannelResult;

class SmartActionResultUpdater implements Runnable{
	final private SmartActionFragment fragment;
	final private ChannelResult result;
	
	SmartActionResultUpdater(SmartActionFragment fragment,ChannelResult result){
		this.fragment=fragment;
		this.result=result;
	}
	
	@Override
	public void run() {//update gui
		// Nothing is drawn, and onConnected is not called, unless the fragment still holds both
		// its action bar view and its smart action.
		if (this.fragment.actionBarView != null && this.fragment.smartAction != null) {
			// On error, the background, icon and text switch to their failure resources; on
			// success, the text reads the action name followed by the executed string.
			if (this.result.isError()) {// command cannot be executed
				this.fragment.actionBarView.findViewById(R.id.smartaction_bck)
						.setBackgroundResource(R.drawable.smartaction_ko_bck);
				this.fragment.actionBarView.findViewById(
						R.id.smartaction_result_icon).setBackgroundResource(
						R.drawable.smartaction_ko_icon);
				((TextView) this.fragment.actionBarView
						.findViewById(R.id.smartaction_result_text)).setText(this.fragment
						.getResources()
						.getString(R.string.unable_to_execute));
			} else {// command executed
				this.fragment.actionBarView.findViewById(R.id.smartaction_bck)
						.setBackgroundResource(R.drawable.smartaction_ok_bck);
				this.fragment.actionBarView.findViewById(
						R.id.smartaction_result_icon).setBackgroundResource(
						R.drawable.smartaction_ok_icon);
				if (this.fragment.smartAction != null) {
					((TextView) this.fragment.actionBarView.findViewById(R.id.smartaction_result_text)).setText(this.fragment.smartAction.get_name() + " "
									+ this.fragment.getResources().getString(
											R.string.executed));
				} else {
					((TextView) this.fragment.actionBarView
							.findViewById(R.id.smartaction_result_text))
							.setText(this.fragment.getResources().getString(
									R.string.executed));
				}
			}
			((MhpHomepageActivity) this.fragment.getActivity()).onConnected();
		}
	}
	
}
