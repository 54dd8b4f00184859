/*
 * Edit screen for one device's name and icon colour, shown in place of a device fragment.
 * onCreateView reads the device from the arguments, remembers its original name and colour, and
 * wires up the colour grid, the save and close buttons and the key listeners. SaveClickListener
 * writes the database and sends the configuration through an XmlFilesManager. The replies come
 * back to onDeviceReceived, which posts EditResultRunnable to update the loading dialog and set
 * saved. If back is pressed without a successful save, the original name and colour are put back
 * into the device object; onPause detaches the sender and dismisses the dialog.
 */
package com.weldatro.myhomeplay.device.control;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.plantsetup.ColorAdapter;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;
import com.weldatro.myhomeplay.xmlfiles.XmlFilesManager;
import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;

import java.util.ArrayList;

public class EditItemFragment extends Fragment implements OnKeyListener, ChannelListener {

	EditText nameEdit;
	GridView colorsList;
	/**
	 * Device from the "device" argument; SaveClickListener edits it in place and the back key
	 * restores it when unsaved.
	 */
	MhpDevice device = null;
	AlertDialogView loadingDialog = null;
	ColorAdapter colorAdapter;
	/**
	 * Colour chosen in the grid; it starts as the device's colour and stays null when there is no
	 * device.
	 */
	String iconColor = null;
	private String originalIconColor = null;
	private String originalName = null;
	/**
	 * Set true by EditResultRunnable only on a reply without error. It decides whether back
	 * restores the originals and whether the result dialog leaves the screen.
	 */
	boolean saved = false;
	/**
	 * A new one is created on each save and kept here so onPause can detach its channel and remove
	 * this listener.
	 */
	XmlFilesManager sender = null;

	private void dismissDialog() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new DismissDialogRunnable(this));
		}
	}

	// Save Item parameters on DB
	final void saveItemToDb() {
		Logger.debug("MhpEditItemFragment", "updateItemOnDB");
		// A connection is opened and closed on each save; with no device nothing is written, but
		// the database is still opened and closed.
		PlantDataSource datasource = new PlantDataSource(getActivity());
		datasource.openDatabase();
		if (device != null)
			datasource.updateDevice(device);
		datasource.closeDatabase();
	}

	@Override
	public void onDeviceReceived(ChannelResult message) {
		// Only replies on the XOpen channel count as the save result; a reply on any other channel
		// just closes the dialog and leaves saved unchanged.
		if (SessionType.XOpen.equals(message.getChannel())) {
			// With no activity attached, the reply is dropped.
			if (getActivity() != null) {
				getActivity().runOnUiThread(new EditResultRunnable(this, message));
			}
		} else {
			Logger.warning("MhpEditItemFragment", "Possible Unmanaged Error");
			dismissDialog();
		}
	}

	@Override
	public void onFrame(OpenMode openMode, Object message) {
		// Frames carry nothing for this screen; any frame only closes the loading dialog.
		Logger.debug("MhpEditItemFragment", "Nothing to do...");
		dismissDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.item_editing, container, false);
		// Reset each time the view is created, so a view shown again starts unsaved.
		saved = false;
		device = getArguments().getParcelable("device");
		nameEdit = (EditText) v.findViewById(R.id.new_item_name);
		nameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		if (device != null) {
			this.originalIconColor = this.device.get_iconColor();
			this.iconColor = this.originalIconColor;
			this.originalName = this.device.get_name();
			nameEdit.setText(device.get_name());
		}
		// Puts the cursor at the end of the name; empty text gives position 0.
		nameEdit.setSelection(nameEdit.getText().length());
		// GridView
		colorsList = (GridView) v.findViewById(R.id.colors_list);
		ArrayList<String> colorNames = MhpUtilities.colorNames;
		colorAdapter = new ColorAdapter(getActivity(), 0, colorNames);
		colorsList.setAdapter(colorAdapter);
		// Selects the cell matching the device's current colour; if there is no device or the
		// colour is not in the list, no cell is selected.
		for (String cn : colorNames) {
			if (device != null) {
				if (cn.equals(device.get_iconColor())) {
					colorAdapter.setSelectedIndex(colorNames.indexOf(cn));
				}
			}
		}

		colorsList.setOnItemClickListener(new ColorItemClickListener(this, colorNames));
		v.findViewById(R.id.choose_back).setOnClickListener(new SaveClickListener(this));
		v.findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));

		// The root view takes focus so that the back key reaches onKey.
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		v.setOnKeyListener(this);

		nameEdit.setOnKeyListener(this);

		return v;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only ACTION_DOWN is acted on, so one back press pops once rather than again on
		// ACTION_UP.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					Logger.info("MhpEditItemFragment", "Back Button Management, GO TO Prev Page");
					if (!saved) {
						// Undoes unsaved edits on the device object; the description is reset to
						// the original name, matching how save writes the name into both fields.
						if (device != null) {
							device.set_iconColor(originalIconColor);
							device.set_name(originalName);
							device.set_description(originalName);
						}
					}
					getActivity().getFragmentManager().popBackStack();
					handled = true;
					break;
			}
		}
		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();
		// sender stays null if save was never pressed.
		if (sender != null) {
			sender.detachChannel();
			sender.removeListener(this);
		}
		dismissDialog();
	}
}
