package com.weldatro.myhomeplay.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import ixralin.btcommlib.connection.PortalConnectionParameters;
import ixralin.btcommlib.connection.PortalServiceFactory;
import ixralin.btcommlib.data.ApiConstants;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.GatewayIdResponse;
import ixralin.btcommlib.data.retrofitModels.GatewayInfo;
import ixralin.btcommlib.data.retrofitModels.InvitationInfo;
import ixralin.btcommlib.data.retrofitModels.LoginRequest;
import ixralin.btcommlib.data.retrofitModels.PlantInfo;
import ixralin.btcommlib.data.retrofitModels.PlantStatus;
import ixralin.btcommlib.data.retrofitModels.RemainingMinutesResponse;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.account.ChangePasswordFragment;
import com.weldatro.myhomeplay.account.setup.ContractFragment;
import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.activity.MhpWelcomeActivity;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controller.plant.PlantConfigurationController;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpSmartAction;
import com.weldatro.myhomeplay.database.models.MhpUser;
import com.weldatro.myhomeplay.utility.DesCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

public class LoginController extends ErrorHandlingController {

	private static final String TAG = "LoginController";
	
    // Plants from the back-end that still have to be processed
    ListIterator<PlantStatus> pendingPlants=null;
	
    private SharedPreferences prefs;
    
    public LoginController(ActivityHost activityHost) {
		super(activityHost);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(activityHost.getContextCompat());

	}

    
	/**
     * Removes all local data of an installation (gateway, devices, smart actions, default selection)
     * @param plant - The installation to remove
     */
    private boolean removeInstallation(MhpPlant plant) {
		Context context = this.getActivity().getContextCompat();
		PlantDataSource datasource = new PlantDataSource(context);
		
		datasource.openDatabase();
		ArrayList<MhpDevice> devices;
		ArrayList<MhpSmartAction> smartactions;

		Logger.info(TAG, "Remove all information of the installation: " 
				 + plant.get_name());

		//remove gateway 
		if( datasource.deleteGateway(plant.getGatewayIdIncrement()) > 0){
			Logger.info(TAG, "Intallation gateway is removed");
		}

		//remove devices
		devices = datasource.findDevicesByPlant(plant.get_idincrement());
		for (MhpDevice device : devices) {
			//remove devices
			if(datasource.deleteDevice(device) > 0 ){
				Logger.info(TAG, "Intallation device " + device.get_name() + " is removed");
			}
		}

		//remove smartactions and triggers actions
		smartactions = datasource.findSmartActionsByPlant(plant.get_idincrement());
		for (MhpSmartAction smartaction : smartactions) {
			//remove triggers actions
			if(datasource.deleteTriggersForAction(smartaction.get_idIncrement()) > 0){
				Logger.info(TAG, "All trigger are removed" );
			}

			if(datasource.deleteSmartActionItemsBySmartAction(smartaction.get_idIncrement()) > 0 ){
				Logger.info(TAG, "All actions are removed");
			}

			//remove smartactions
			if(datasource.deleteSmartAction(smartaction) > 0){
				Logger.info(TAG, "Smartaction " + smartaction.get_name() + " is removed");
			}
		}

        //remove default plant selection if the plant pid is the same
        String defaultPid = this.prefs.getString("default_plant_pid", "--");
        if (plant.get_plantID().equals(defaultPid)) {
            this.prefs.edit().remove("default_plant")
                    .commit();
            this.prefs.edit().remove("default_plant_pid")
                    .commit();
        }

        //remove installation
		if(datasource.deletePlantByIdIncrement(plant.get_idincrement()) > 0){
			Logger.info(TAG, "Selected installation " + plant.get_name() + " is removed");
		}
		datasource.closeDatabase();

		return true;
	}

	/**
	 * Flush the database if the last user logged-in is not the same as the user logging-in
	 * 
	 * @param username - The username that is logging-in
	 */
	private void clearSessionIfUserChanged(String username) {
        Context mContext = this.getActivity().getContextCompat();
		PlantDataSource datasource = new PlantDataSource(mContext);
		datasource.openDatabase();
		MhpUser u = datasource.findUser();
		
		// Clear all data saved for the previous user if the username has changed
		if (u != null) {
			if (!u.get_emailAddress().equals(username)) {
				// Clear all fetched data related to the previously logged-in user
				datasource.clearAllTables();
				
				// Remove previous default plant shared preferences
				prefs.edit().remove("default_plant").commit();
				prefs.edit().remove("default_plant_pid").commit();
			}
		}

		datasource.closeDatabase();
	}

	private void removeStalePlants(ArrayList<PlantStatus> plantsInBackend) {
		// Remove everything from the Local Database that is not found in plants (the now authoritative list of plants from the back-end)
		Context mContext = this.getActivity().getContextCompat();
		PlantDataSource datasource = new PlantDataSource(mContext);
		datasource.openDatabase();
		ArrayList<MhpPlant> plantsInClient = datasource.findAllPlants();
		for (MhpPlant plantInClient : plantsInClient) {
			boolean plantFound = false;
			for (PlantStatus plantInBackend : plantsInBackend) {
				if (plantInClient.get_plantID().equals(plantInBackend.getPlantId().toString())) {
					plantFound = true;
					continue;
				}
			}
			
			if (!plantFound) {
				removeInstallation(plantInClient);
			}
		}

		datasource.closeDatabase();
	}
	
	/**
	 * Sets flag to determinate whether the login process has been completed successfully
	 * This is set to true when all installations have been processed in finishPlantProcessing()
	 * 
	 * @param completed - The boolean determinating whether the login process has successfully downloaded the installations list
	 */
	private void setLoginCompleted(boolean completed) {
		prefs.edit().putBoolean("last_user_completed_login_process", completed).apply();
	}

	/**
	 * Get flag to determinate whether the login process has been completed successfully
	 * This basically represents whether local mode can be used or not
	 * 
	 * @return completed - The login has started and finished the process of downloading all devices and gateways data
	 */
	private boolean isLoginCompleted() {
		return prefs.getBoolean("last_user_completed_login_process", false);
	}
	
	public void requestInstallations() {
		PortalServiceFactory.getInstance().getDefaultService().getInvitations(
				PortalConnectionParameters.getInstance().getAuthToken(), new InstallationsCallback(this));
	}

	public void setListener(ApiResponse<ArrayList<InvitationInfo>> r) {
		if (!deleteNextPlant(r.getBody())) {
			requestPlantsRefresh();
		}
	}

	public void onGatewayListReceived(ApiResponse<ArrayList<GatewayIdResponse>> r, PlantInfo plantInfo) {
		ArrayList<GatewayIdResponse> gateways = r.getBody();
		if (gateways != null && !gateways.isEmpty()) {
			// Use the first gateway of the installation
			plantInfo.setGatewayId(gateways.get(0).getGatewayId());
			this.updatePlantOnServer(plantInfo);
		} else {
			finishPlantProcessing();
		}
	}

	public void onPlantUpdateReceived(ApiResponse<PlantInfo> r, Long plantId) {
		PlantInfo plantInfo = r.getBody();
		if (plantInfo.isEnabled()) {
			plantInfo.setPlantId(plantId);
			this.updatePlant(plantInfo);
		} else {
			finishPlantProcessing();
		}
	}

	public void onPlantDeleteResponse(ApiResponse<Void> r, ArrayList<InvitationInfo> invitations) {
		if (!deleteNextPlant(invitations)) {
			requestPlantsRefresh();
		}
	}
    
	public void onLogoutResponse(ApiResponse<Void> r, boolean resetRememberMe) {
		ActivityHost activityHost = this.getActivity();
		Context context = activityHost.getContextCompat();
		
		Logger.debug(TAG, "Logout Management");
		// Reset default values for remember me
		if (resetRememberMe) {
			PlantDataSource datasource = new PlantDataSource(context);
			datasource.openDatabase();
			MhpUser user = datasource.findUser();
			user.set_rememberMe(false);
			datasource.updateUser(user);
			datasource.closeDatabase();
		}
		
		MhpApplication.getInstance().setCurrentGateway(null);
		
		Intent intent = new Intent(this.getActivity().getContextCompat(), MhpWelcomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |  Intent.FLAG_ACTIVITY_NEW_TASK);
		activityHost.startIntent(intent);
		
		// Invalidate all connections
		SocketLinkManager.getInstance().invalidateAllAsync();
		SocketLinkManager.getInstance().invalidateRest();
		
	}
	
	public void onSignInError(LoginRequest lr, ApiResponse<RemainingMinutesResponse> r) {
		int status = r.getStatusCode();

        ActivityHost activityHost = this.getActivity();

		ArrayList<Integer> possibleFails = new ArrayList<>();
		possibleFails.add(401);
		possibleFails.add(432);
		possibleFails.add(434);

		//handle server error
		if (!ApiConstants.isErrorStatus(status)) {
			//try offline login
			PlantDataSource datasource = new PlantDataSource(activityHost.getContextCompat());
			datasource.openDatabase();
			MhpUser user = datasource.findUser();
			//set remember me to false if it is in true
			if (user != null) {
				user.set_rememberMe(false);
				datasource.updateUser(user);
			}
			datasource.closeDatabase();

			//check in local if the user and pwd are correspond
			if(user != null
					&& lr.getUsername().equals(user.get_emailAddress())
					&& lr.getPassword().equals(DesCipher.decrypt(user.get_password()))
					&& this.isLoginCompleted()) {
				Logger.info(TAG, "Work in local mode");
				this.openHomepage();
				return;
			}
		} else if (possibleFails.contains(status)) {
			Logger.error(TAG, "Invalid userd or pwd");
			PlantDataSource datasource = new PlantDataSource(activityHost.getContextCompat());
			datasource.openDatabase();

			// set remember me to false if it is in true
			MhpUser user = datasource.findUser();
            if(user != null) {
                user.set_rememberMe(false);
                datasource.updateUser(user);
            }
			datasource.closeDatabase();
			Intent intent = activityHost.getCurrentIntent();

			if (status == 434 && r != null) {
				intent.putExtra("disabled_user", true);
				RemainingMinutesResponse remainMinBody = r.getBody();
				if (remainMinBody != null) {
					int remainingMinutes = remainMinBody.getRemainingMinutes();
					if (remainingMinutes != -1) {
						intent.putExtra("disabled_user_min", "" + remainingMinutes);
					}
				}

			} else {
				intent.putExtra("invalid_pwd", true);
			}

			activityHost.getFragmentManagerCompat().popBackStack();
			return;
		}

		HashMap<Integer, Integer> dialogMap = new HashMap<>();
		dialogMap.put(1, 6);
		dialogMap.put(404, 6);

		HashMap<Integer, String[]> messageMap = new HashMap<>();
		String[] usrNotFoundMsg = new String[] {
				activityHost.getContextCompat().getResources().getString(R.string.error_msg_no_answer)
		};
		messageMap.put(404, usrNotFoundMsg);

		handleRestErrorWithMaps(status, dialogMap, messageMap);
	}

	public void onSignInResponse(LoginRequest lr, ApiResponse<RemainingMinutesResponse> r, boolean rememberMe) {
		//responseCode: 211 Contract Expired
		//responseCode: 209 Password Expired

		// The login process has not completed its business
		this.setLoginCompleted(false);

		int status = r.getStatusCode();

		//then the only argument for start the check is the email
		String email = lr.getUsername();

		//if the last user changed, clean all data in db ecc
		this.clearSessionIfUserChanged(email);
		PlantDataSource datasource = new PlantDataSource(this.getActivity().getContextCompat());
		datasource.openDatabase();
		MhpUser user = datasource.findUser();
		if (user == null) {
			user = new MhpUser();
		}

		user.set_emailAddress(email);
		user.set_password(DesCipher.encrypt(lr.getPassword()));
		user.set_rememberMe(rememberMe);

		//store the user in database
		if (null == datasource.findUser()) {
			datasource.insertUser(user);
		} else {
			datasource.updateUser(user);
		}
		datasource.closeDatabase();

		//save the cookie
		PortalConnectionParameters.getInstance().setAuthToken((String) r.getHeaders().get(ApiConstants.authTokenKey));

		//Handle the expired contract
		if (status == 211){
			Logger.debug(TAG, "Contract expired");

			// Navigate to the ContractFragment
			ContractFragment contractFragment = new ContractFragment();
			contractFragment.setNewAccount(Boolean.valueOf(false));
			contractFragment.setResultCallback(new ContractExpiredCallback(this));

            this.getActivity().replaceFragment(R.id.main_fragment, contractFragment);
        }else if(status == 209){
			Logger.debug(TAG, "PWD Expired Management");

			// Navigate to the ChangePasswordFragment
			ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
			this.getActivity().replaceFragment(R.id.main_fragment, changePasswordFragment);
		}else{
			this.requestInstallations();
		}
	}
    
	public void signIn(LoginRequest lr, boolean rememberMe) {
		Logger.debug("d1", "sendSignInRequest");
		PortalServiceFactory.getInstance().getDefaultService()
				   .signIn(lr, new SignInCallback(this, lr, rememberMe));
	}
    
    public void removePlant(PlantStatus plant) {
		Long idIncrement = plant.getPlantId();

        PortalServiceFactory.getInstance().getDefaultService().getPlantInfo(idIncrement,
				PortalConnectionParameters.getInstance().getAuthToken(),
				new PlantRemoveCallback(this, idIncrement));
	}

	public void updatePlant(PlantInfo pl) {
		PortalServiceFactory.getInstance().getDefaultService().getGatewayIds(pl.getPlantId(),
				PortalConnectionParameters.getInstance().getAuthToken(),
				new GatewayListCallback(this, pl));
    }

	public void storePlant(PlantInfo plantInfo, GatewayInfo gatewayInfo) {

		PlantDataSource datasource = new PlantDataSource(this.getActivity().getContextCompat());
		datasource.openDatabase();

		boolean added = true;

		MhpPlant mhpPlant = datasource.findPlantByPlantId(plantInfo.getPlantId().toString());
		if(mhpPlant != null){
			added = false;
		}

		boolean gatewayAdded = true;

		MhpGateway mhpGateway = datasource.findGatewayByPortalId(gatewayInfo.getGatewayId());
		if (mhpGateway != null) {
			gatewayAdded = false;
		}

		long gatewayId;

		if (gatewayAdded) {
			gatewayId = datasource.insertGateway(gatewayInfo);
		} else {
			gatewayId = mhpGateway.getIdIncrement();
			// Test if some values has changed to decide if we have to update the model
			if (!mhpGateway.equalsGatewayInfo(gatewayInfo)) {
				mhpGateway.fillFromGatewayInfo(gatewayInfo);
				datasource.updateGateway(mhpGateway);
			}
		}

		datasource.closeDatabase();

		if (added) {
			mhpPlant = new MhpPlant();
		}

		//set all values to object
		if (mhpPlant.getGatewayIdIncrement() != gatewayId || !mhpPlant.equalsPlantInfo(plantInfo)) {
			mhpPlant.setGatewayIdIncrement(gatewayId);
			mhpPlant.fillFromPlantInfo(plantInfo);
		}

		PlantConfigurationController plantConfigurationController =
				new PlantConfigurationController(this.getActivity());
		// Continue with the next plant once the configuration of this one is completed
		plantConfigurationController.setListener(new NextStepCallback(this));

		plantConfigurationController.configurePlant(mhpPlant);

	}
    
    public boolean deleteNextPlant(ArrayList<InvitationInfo> invitations) {
        InvitationInfo invitation;
        if (invitations != null && !invitations.isEmpty()) {
            invitation = invitations.get(0);
            PortalServiceFactory.getInstance().getDefaultService().acceptInvitation(invitation.getPlantId(),
					invitation.getInvitationId(),
					PortalConnectionParameters.getInstance().getAuthToken(),
					new DeletePlantCallback(this, invitations));

            invitations.remove(invitation);
			return true;
        }
		return false;
    }
    
    public void requestPlantsRefresh() {
    	PortalServiceFactory.getInstance().getDefaultService()
    			   .getPlants(PortalConnectionParameters.getInstance().getAuthToken(),
                          new InstallationListCallback(this));		
    }
    
    public void onGatewayInfoReceived(ApiResponse<GatewayInfo> r, PlantInfo plantInfo) {
		GatewayInfo gatewayInfo = r.getBody();

		if (null == gatewayInfo) {
			handleBadRequest();
		} else {
			//need to copy the info from installation
			gatewayInfo.setGatewayId(plantInfo.getGatewayId());
			this.storePlant(plantInfo, gatewayInfo);
		}
	}
    
    public void logout(boolean resetRememberMe) {
		PortalServiceFactory.getInstance().getDefaultService()
                   .logout(PortalConnectionParameters.getInstance().getAuthToken(),
                          new LogoutCallback(this, resetRememberMe));
    }


	public void updatePlantOnServer(PlantInfo pl) {
		PortalServiceFactory.getInstance().getDefaultService()
				   .getGatewayInfo(pl.getPlantId(),
						  pl.getGatewayId(),
						  PortalConnectionParameters.getInstance().getAuthToken(),
						  new GatewayInfoCallback(this, pl));
    }
    
    public void onInstallationListReceived(ApiResponse<ArrayList<PlantStatus>> r) {
        // get the items from the response
        ArrayList<PlantStatus> plants = r.getBody();

        // Keep only the active plants
        Iterator<PlantStatus> iterator = plants.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isEnabled()) {
                iterator.remove();
            }
        }

        this.removeStalePlants(plants);

        pendingPlants = plants.listIterator();

        // Now, start the processing on each plant in plants
        finishPlantProcessing();
    }

	public boolean processNextPlant() {
		boolean next;
		if (!pendingPlants.hasNext()) {
			next = false;
		} else {
			removePlant(pendingPlants.next());
			next = true;
		}
		return next;
	}

	public void finishPlantProcessing() {
		if (!this.processNextPlant()) {
			//log the event logged correctly with installations
			this.setLoginCompleted(true);
			//login successfully
			this.openHomepage();
		}
	}
    
    public void onRequestError(ApiResponse r) {
		int code = r.getStatusCode();

		//handle 404 during refresh installations list
		if (code == 404) {
			finishPlantProcessing();
		} else {
			handleRestErrorDefault(code);
		}
    }
    
    public void openHomepage() {
        ActivityHost activityHost = this.getActivity();

		//start homepage
		Intent intent = new Intent(activityHost.getContextCompat(), MhpHomepageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |  Intent.FLAG_ACTIVITY_NEW_TASK);
		activityHost.startIntent(intent);
	}

	/** {@inheritDoc} */
	@Override
	protected String[] getErrorMessages(int responseCode) {
        ActivityHost activityHost = this.getActivity();

        String[] errorMessages;
		Resources resources = activityHost.getResourcesCompat();
		
		switch (responseCode) {
		case 400:
			String msgBadRequest = resources.getString(R.string.error_comm_operation_msg);
			
			errorMessages = new String[] { msgBadRequest };
			break;
		case 401:
			String msgAuthFailed = resources.getString(R.string.error_comm_auth_msg);

			errorMessages = new String[] { msgAuthFailed };
			break;
		
		default:
			// For all unknown/unexpected error codes, refer to the basic implementation
			errorMessages = super.getErrorMessages(responseCode);
		}
		
		return errorMessages;
	}
}
