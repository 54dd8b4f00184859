/*
 * Handles the confirm button of the network key dialog. It saves the typed key on the parent
 * screen and rejects an empty key when the chosen network's description contains WEP or WPA. An
 * invalid WEP key leaves the dialog open. Otherwise it dismisses the dialog and replaces the main
 * fragment with CommissioningFragment, passing the KEY, SSID and TYPE arguments.
 */
package com.weldatro.myhomeplay.gateway.setup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.utility.ViewErrorUtils;

class ConnectNetworkListener implements View.OnClickListener {

	final NetworkClickListener owner;
	final AlertDialogView dialog;
	/**
	 * Position in the parent's networks list; it picks the description that the empty-key check
	 * reads.
	 */
	final int index;

	ConnectNetworkListener(NetworkClickListener owner, AlertDialogView dialog, int index) {
		super();
		this.owner = owner;
		this.dialog = dialog;
		this.index = index;
	}

	@Override
	public void onClick(View view) {

		// Stored before validation, so isValidKey checks exactly the text that is later passed as
		// KEY.
		this.owner.parent.pendingKey = this.dialog.getKeyEditText().getText().toString();
		Fragment mhpCommissioningFragment = new CommissioningFragment();
		Bundle dataRegister = new Bundle();
		// contains() matches substrings, so an empty key on a network described as "WPA2" is
		// rejected too.
		if ((this.dialog.getKeyEditText().getText().toString().isEmpty())
				&& ((this.owner.parent.networks.get(this.index)).getDescription().contains("WEP") || (this.owner.parent.networks
						.get(this.index)).getDescription().contains("WPA"))) {
			// Password Mandatory field
			ViewErrorUtils.markError(this.dialog.getKeyEditText());
			this.dialog.getErrorLogView().setText(this.owner.parent.getResources().getString(R.string.empty_pwd));
			this.dialog.getErrorLogView().setVisibility(View.VISIBLE);
		} else if (this.owner.parent.selectedEncryption.equals(SecurityType.WEP)
				&& !this.owner.parent.isValidKey(this.owner.parent.pendingKey)) {
			// An invalid WEP key stays in the dialog, with the mark NetworkKeyTextWatcher set.
			return;
		} else {

			this.dialog.dismiss();

			dataRegister.putString("KEY", this.owner.parent.pendingKey);
			dataRegister.putString("SSID", this.owner.parent.selectedSsid);
			dataRegister.putSerializable("TYPE", this.owner.parent.selectedEncryption);
			mhpCommissioningFragment.setArguments(dataRegister);
			// Added to the back stack so that back returns to the network screen.
			this.owner.parent.getActivity().getFragmentManager().beginTransaction()
					.replace(R.id.main_fragment, mhpCommissioningFragment).addToBackStack(null).commit();
		}
	}
}
