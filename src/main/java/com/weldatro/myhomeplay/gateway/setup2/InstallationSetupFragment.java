/*
 * Shows the setup page of one plant: a favourite checkbox, a go-to-plant button, links to the
 * gateway menus and the plant's users, requested on every resume. Leaving goes through goBack,
 * which either pops the back stack or first runs PlantConfigurationController.configurePlant for
 * the plant. Channel callbacks also end in goBack. An error result calls it directly; a frame
 * calls it after the firmware version it carries has set the plant's certificate flag.
 */
package com.weldatro.myhomeplay.gateway.setup2;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.controller.plant.PlantConfigurationController;
import com.weldatro.myhomeplay.controllers.PlantController;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.dialog.FirmwareBlockFragment;
import com.weldatro.myhomeplay.firmware2.FirmwareUpdater;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;

public class InstallationSetupFragment extends FirmwareBlockFragment implements ChannelListener {
	static String ownerTag = "me";

	private PlantController plantService;
	private View rootView;
	ListView usersList = null;
	UsersListAdapter usersAdapter = null;
	ArrayList<String> userNames = null;
	AlertDialogView progressDialog = null;

	private CheckBox favouriteCheckBox = null;

	public void goBack(){
		// When showInOutWarning(true) returns true the page is popped at once; otherwise the plant
		// is configured and SmartActionsRefreshListener receives the outcome.
		if(showInOutWarning(true))
			getFragmentManager().popBackStack();
		else
		{
			PlantConfigurationController plantConfigurationController = new PlantConfigurationController((BaseActivity)getActivity());
			plantConfigurationController.setListener(new SmartActionsRefreshListener(this));
			plantConfigurationController.configurePlant(plant);
		}
	}

	@Override
	public void onDeviceReceived(ChannelResult result) {
		// Only an error leaves the screen here; a firmware version reply leaves through onFrame.
		if(result.isError())
		{
			goBack();
		}
	}

	@Override
	public void onFrame(OpenMode openmode, Object o) {
		// The frame must be an EventStatusDimension whose first three dim values are integers,
		// read as major, minor and fix. For values 2, 1, 0 the flag becomes the negation of
		// isVersionNewer(2, 1, 0).
		EventStatusDimension dim = (EventStatusDimension) o;

		int major = Integer.parseInt(dim.getDimValues()[0]);
		int minor = Integer.parseInt(dim.getDimValues()[1]);
		int fix = Integer.parseInt(dim.getDimValues()[2]);

		plant.setFirmwareNotManagingIxralinCertificates(!FirmwareUpdater.isVersionNewer(major, minor, fix));
		goBack();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.page_my_installation_setup, container, false);
		View customActionBar = getActivity().getActionBar().getCustomView();
		// plant is inherited and may already be set; it is read from the activity's current_plant
		// extra only when it is null.
		if(plant==null)
			plant = (MhpPlant) getActivity().getIntent().getParcelableExtra("current_plant");
		plantService = new PlantController((BaseActivity)getActivity());
		TextView title = (TextView) customActionBar.findViewById(R.id.actionbar_title);
		title.setText(plant.get_name());

		favouriteCheckBox = (CheckBox) rootView.findViewById(R.id.favourte_checkbox);

		long defaultplantid = PreferenceManager.getDefaultSharedPreferences(getActivity()).getLong("default_plant", -1);

		// The box is ticked when this plant's idincrement equals the stored default_plant, which
		// reads as -1 when unset.
		if(plant.get_idincrement()==defaultplantid)
			favouriteCheckBox.setChecked(true);

		// The listener is attached after the initial setChecked, so restoring the saved state does
		// not rewrite the preferences.
		favouriteCheckBox.setOnCheckedChangeListener(new FavouriteCheckChangeListener(this));

		Button proceedBtn = (Button) rootView.findViewById(R.id.btn_ok);
		proceedBtn.setText(getActivity().getResources().getString(R.string.go_to_).toString()+" "+plant.get_name().toUpperCase());
		proceedBtn.setOnClickListener(new GoToHomepageClickListener(this));

		rootView.findViewById(R.id.inst_mng).setOnClickListener(new  GatewayMenuClickListener(this));
		rootView.findViewById(R.id.gtw_mng).setOnClickListener(new GatewaySettingsClickListener(this));

		View usersLabel = rootView.findViewById(R.id.users_label);
		usersLabel.setOnClickListener(new InviteUserClickListener(this));

		// userNames starts empty; the users themselves are requested in onResume.
		userNames = new ArrayList<String>();
		usersList = (ListView) rootView.findViewById(R.id.users_list);
		usersList.setOnItemClickListener(new ItemDeleteClickListener(this));

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		long plantIdIncrement;
		try{
			// The plant's plantID string is parsed as a long; if parsing fails, the error is
			// logged and -1 is passed to getPlantUsers instead.
			plantIdIncrement = Long.valueOf(plant.get_plantID());
		} catch (Exception e) {
			Logger.error("MhpMyInstallationSetup2Fragment", e.getMessage());
			plantIdIncrement = -1;
		}
		Activity act = getActivity();
		plantService.getPlantUsers(plantIdIncrement, new UsersListCallback(this,act));
	}
}
