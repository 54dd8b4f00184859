/*
 * Hosts the main screen: a navigation drawer whose row positions map to pages or other activities,
 * and a content_frame showing either the plant home or the HomepageFragment for one plant.
 * onCreate builds the drawer, then calls showToast with the item_selected extra. For -1 that call
 * resolves a plant from the intent, the stored preferences or the only plant in the database. Two
 * local broadcast receivers are registered in onCreate and unregistered in onDestroy. The firmware
 * updater in homeController is closed on menu clicks, pause and destroy, and resumed in onResume
 * when a homepage or firmware fragment is showing.
 */
package com.weldatro.myhomeplay.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixralin.btcommlib.data.ApiConstants;
import ixralin.btcommlib.log.Logger;
import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.adapters.DrawerAdapter;
import com.weldatro.myhomeplay.adapters.LogoutMenuAdapter;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.dialog.BugReportFragment;
import com.weldatro.myhomeplay.firmware2.FirmwareUpdater;
import com.weldatro.myhomeplay.firmware2.HomepageFragment;
import com.weldatro.myhomeplay.firmware2.PlantHomeFragment;
import com.weldatro.myhomeplay.firmwareupdate.FirmwareDownloadCompleteFragment;
import com.weldatro.myhomeplay.firmwareupdate.FirmwareInstalledFragment;
import com.weldatro.myhomeplay.firmwareupdate.FwUpgradeFragment;
import com.weldatro.myhomeplay.gateway.setup2.PlantListFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MhpHomepageActivity extends BaseActivity {
	static Integer refreshDelayMs = 2000;

	private DrawerAdapter drawerAdapter = null;
	/**
	 * Current page title. onBackPressed compares it with plant_title_page to decide whether Back
	 * returns to the plant home or leaves the app.
	 */
	CharSequence title = null;
	TextView titleView = null;
	DrawerLayout drawerLayout = null;
	private RelativeLayout drawerContainer = null;
	private ListView drawerList = null;

	private ListView bottomDrawerList = null;

	private String[] drawerItems = null;

	private final String logTag = "MhpHomePageActivity";

	RelativeLayout resultContainer = null;

	/**
	 * Firmware updater. It may be null, so every use in this class is guarded.
	 */
	FirmwareUpdater homeController = null;

	/**
	 * Registered for START_UPDATER in onCreate and unregistered in onDestroy. It is built with
	 * this activity.
	 */
	private BroadcastReceiver startUpdaterReceiver = new PlantMessageReceiver(this);

	private BroadcastReceiver updateStatusReceiver = new SessionRefreshReceiver(this);

	TimerTask refreshTask = null;
	Timer refreshTimer = null;

	/**
	 * Method that shows an item into the frame layout
	 */
	void showToast(int position) {
		// Clicking on a menu item stops the firmware updater

		if(homeController != null) {
			// Stopped before the page changes, so the updater is not left running behind the new
			// content.
			homeController.closeUpdater();
		}

		// Positions follow the drawer order drawn by DrawerAdapter: 0 is the plant home, 1 the
		// installation list, 2 the account activity, 3 a view intent for the help URL, 4 the about
		// activity, and 5 the bug report. -1 comes only from onCreate when no item_selected extra
		// was given.
		switch (position) {
        case -1:
            showInitialPage();
            break;
		case 0:
			drawerAdapter.setSelectedPosition(0);
			title = getResources().getString(R.string.plant_title_page);

			PlantHomeFragment homepageFragment = new PlantHomeFragment();
			getFragmentManager().beginTransaction().replace(R.id.content_frame, homepageFragment).commit();
			break;
		case 1:

			drawerAdapter.setSelectedPosition(1);
			title = getResources().getString(R.string.manage_installations);
			PlantListFragment installationsFragment = new PlantListFragment();
			getFragmentManager().beginTransaction().replace(R.id.content_frame, installationsFragment).commit();
			break;
		case 2:
			Intent intent = new Intent(this, MhpMyAccountActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case 3:
			startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.help.example/productDetail.action?productId=061")));
			break;
		case 4:
			startActivity(new Intent(this, MhpAboutActivity.class));
			break;
		case 5:
			drawerAdapter.setSelectedPosition(5);
			title = getResources().getString(R.string.report_a_bug);

			FragmentManager fragmentManager = getFragmentManager();
			BugReportFragment reportFragment = new BugReportFragment();
			// HomepageSessionCallback receives the bug report fragment's results and is bound to
			// this activity.
			reportFragment.setListener(new HomepageSessionCallback(this));
			fragmentManager.beginTransaction().replace(R.id.content_frame, reportFragment).commit();
			break;
		}

		// Runs for every position, including -1 at startup: it checks the row and closes the
		// drawer.
		drawerList.setItemChecked(position, true);
		drawerLayout.closeDrawer(drawerContainer);
	}

	private void showInitialPage(){
		// An explicit selection in the intent takes priority. The extra is removed so that it is
		// used once.
		long plantId =  this.getIntent().getLongExtra("installation_selected", -1);
		String defaultInstallationID = "";
		this.getIntent().removeExtra("installation_selected");

		// Get plantId from preferences
		if (plantId == -1){
			// Falls back to the stored default plant. Its pid is kept to verify that the row found
			// by id is still the same installation.
			plantId =  PreferenceManager.getDefaultSharedPreferences(this).getLong("default_plant", -1);
			defaultInstallationID = PreferenceManager.getDefaultSharedPreferences(this).getString("default_plant_pid", "--");
		}

		PlantDataSource datasource = new PlantDataSource(this);
		datasource.openDatabase();

		MhpPlant plant = null;
		if (plantId > 0) {
			plant = datasource.findPlantByIdIncrement(plantId);
			// Drops the stored default when the row is gone or its plant id differs from the
			// stored pid. The pid check is skipped for intent-supplied ids. For example, if
			// default_plant 7 now points to a row with another pid, both keys are cleared and the
			// code falls through to the single-plant check.
			if (plant == null ||  ( defaultInstallationID.length() != 0 && !defaultInstallationID.equals(plant.get_plantID()))) {
				PreferenceManager.getDefaultSharedPreferences(this).edit().remove("default_plant").remove("default_plant_pid").apply();
				plant = null;
			}
		}

		if (plant == null) {
			// ask for selected installation
			drawerAdapter.setSelectedPosition(0);
			// get all plants
			ArrayList<MhpPlant> plants = datasource.findAllPlants();
			// If we have only one installation, start that installation
			if (plants.size() == 1) {
				plant = plants.get(0);
			}
		}

		if (plant == null) {
			// Nothing selected then return to the home page

			datasource.closeDatabase();

			PlantHomeFragment plantHomeFragment = new PlantHomeFragment();
			replaceFragment(R.id.content_frame, plantHomeFragment);

		} else {

			// define gateway
			MhpGateway gateway = datasource.findGatewayByIdIncrement(plant.getGatewayIdIncrement());
			// The database is closed on both branches before the fragments are swapped.
			datasource.closeDatabase();

			// Publishes the chosen gateway application-wide, then asks SocketLinkManager to
			// invalidate all links asynchronously.
			MhpApplication.getInstance().setGateway(gateway);

			SocketLinkManager.getInstance().invalidateAllAsync();

			setActionBarTitle( getResources().getString(R.string.connection ));

			// start homepage
			Intent intent = this.getIntent();
			// HomepageFragment is created without arguments; the plant travels on the activity
			// intent under current_plant.
			intent.putExtra("current_plant", plant);
			replaceFragment(R.id.content_frame, new HomepageFragment());
		}
	}

	public void onConnected(){
		// Posts to the UI thread, so this may be called from any thread.
		this.runOnUiThread(new StartTimerRunnable(this));
	}
	public void onDisconnected(){
		this.runOnUiThread(new HideTimerRunnable(this));
	}

	@Override
	public void onBackPressed() {
	    //detect if the stated page is the default page
	    if (!android.text.TextUtils.equals(title, getResources().getString(R.string.plant_title_page))){
	        // Pops one fragment only when the back stack has entries. After that it always resets
	        // to the plant home page and clears the gateway.
	        if (getFragmentManager().getBackStackEntryCount() > 0) {
	            super.onBackPressed();
	        }

			drawerAdapter.setSelectedPosition(0);
			title = getResources().getString(R.string.plant_title_page);
			// Re-setting the adapter makes the list rebuild its rows, so the highlight moves to
			// item 0.
			drawerList.setAdapter(drawerAdapter);

			MhpApplication.getInstance().setGateway( null );

			PlantHomeFragment plantHomeFragment = new PlantHomeFragment();
			getFragmentManager().beginTransaction().replace(R.id.content_frame, plantHomeFragment).commit();

	    }else {
	        //go onHome
			Intent startMain= new Intent(Intent.ACTION_MAIN);
			// Launching the home category sends the app to the background instead of finishing
			// this activity.
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_home);

		// Local broadcasts only; the matching unregister calls are in onDestroy.
		LocalBroadcastManager.getInstance(this).
		registerReceiver(this.startUpdaterReceiver,
				new IntentFilter("com.legrand.START_UPDATER"));

		LocalBroadcastManager.getInstance(this)
				.registerReceiver(updateStatusReceiver,
						new IntentFilter("com.legrand.GET_UPDATE_STATUS"));

		//home action bar
		ViewGroup actionView = (ViewGroup) this.getActionBar().getCustomView();
		View imageButton = actionView.findViewById(R.id.btn_right);
		imageButton.setVisibility(View.VISIBLE);

		resultContainer = (RelativeLayout) actionView.findViewById(R.id.smartaction_result_container);
		titleView = (TextView) actionView.findViewById(R.id.actionbar_title);
		ImageView burgerBtn = (ImageView) actionView.findViewById(R.id.btn_left);
		burgerBtn.setVisibility(View.VISIBLE);
		burgerBtn.setImageResource(R.drawable.hamburger);
		burgerBtn.setOnClickListener(new DrawerToggleListener(this));
		drawerContainer = (RelativeLayout) findViewById(R.id.drawer_layout_relative);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerListener(new DrawerListener(this));
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerItems = getResources().getStringArray(R.array.set_up_array);

		// When secure mode is off, the bug report entry is appended after the array items. With a
		// five-entry array it becomes position 5, which showToast case 5 and DrawerAdapter's
		// report icon rely on.
		if(!ApiConstants.secureEnabled){
			String tmpItems[] = new String [drawerItems.length + 1];
			for (int i = 0; i < drawerItems.length; i++) {
				tmpItems[i] = drawerItems[i];
			}
			tmpItems[drawerItems.length] = getResources().getString(R.string.report_a_bug_menu_item);
			drawerItems = tmpItems;
		}

		// drawer shadow on the start edge
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.START);

		// The adapter and list must exist before the showToast call below, which selects a row and
		// closes the drawer through them.
		drawerAdapter = new DrawerAdapter(getApplicationContext(), R.layout.drawer_list_item, drawerItems );
		drawerList.setAdapter(drawerAdapter);
		drawerList.setOnItemClickListener(new MenuItemClickListener(this));

		// Gets -1 when no item_selected extra is present, which leads to showInitialPage. The
		// extra is then removed.
		showToast(getIntent().getIntExtra("item_selected", -1));
		getIntent().removeExtra("item_selected");

		bottomDrawerList = (ListView) findViewById(R.id.left_drawer_bottom);
		String []array = {getResources().getString(R.string.logout)};
		LogoutMenuAdapter newAdapter = new LogoutMenuAdapter(getApplicationContext(), R.layout.drawer_list_item,array );
		bottomDrawerList.setAdapter(newAdapter);
		// Logout lives in a separate bottom list with its own adapter and click listener.
		bottomDrawerList.setOnItemClickListener(new LogoutItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug(logTag, "onDestroy");
		LocalBroadcastManager.getInstance(this)
		.unregisterReceiver(this.startUpdaterReceiver);

		LocalBroadcastManager.getInstance(this)
		.unregisterReceiver(this.updateStatusReceiver);
		if(homeController != null) {
			homeController.closeUpdater();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if(homeController != null) {
			homeController.closeUpdater();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Fragment currentFragment = this.getFragmentManager().findFragmentById(R.id.content_frame);

		if(currentFragment != null){
			// Only these four exact classes resume the updater; subclasses do not match the equals
			// check.
			if(currentFragment.getClass().equals(HomepageFragment.class) || currentFragment.getClass().equals(FirmwareInstalledFragment.class) || currentFragment.getClass().equals(FirmwareDownloadCompleteFragment.class) || currentFragment.getClass().equals(FwUpgradeFragment.class)) {
				if(homeController != null){
					// Rebinds the updater to this activity instance before resending the upgrade
					// request.
					homeController.setActivity(this);
					homeController.sendUpgradeRequest();
				}
			}
		}
	}

	public void setTitle(CharSequence value) {
		// Keeps title in sync so that onBackPressed sees which page is shown.
		title = value;
		getActionBar().setTitle(title);
	}


}
