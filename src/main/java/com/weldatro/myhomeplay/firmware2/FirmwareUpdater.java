/*
 * Runs the gateway firmware-update flow on the app side. It shows the matching page, dialog or
 * broadcast for each firmware status notification that reaches onNotifyValue, and it handles
 * channel replies in onDeviceReceived and version frames in onFrame. The `state` field records
 * which answer is awaited, and `gatewayStatus` keeps the previous status so that a repeated or
 * final notification takes a different branch. Most paths need a live `activity`, which the
 * constructor or setActivity supplies and closeUpdater clears. Two timers poll while the gateway
 * works: an upgrade timer while downloading or updating, and a status timer after an indoor
 * connection reset.
 */
package com.weldatro.myhomeplay.firmware2;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.weldatro.myhomeplay.AlertDialogView;
import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.activity.MhpHomepageActivity;
import com.weldatro.myhomeplay.firmware.FirmwareVersionController;
import com.weldatro.myhomeplay.controller.firmware.FwActionsController;
import com.weldatro.myhomeplay.controller.firmware.FwUpdateController;
import com.weldatro.myhomeplay.controller.plant.PlantConfigurationController;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.listeners.ValueCallback;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.firmwareupdate.FirmwareDownloadCompleteFragment;
import com.weldatro.myhomeplay.firmwareupdate.FirmwareInstalledFragment;
import com.weldatro.myhomeplay.firmwareupdate.FwUpgradeFragment;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.FirmwareStatus;
import com.weldatro.myhomeplay.utility.OpenMode;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.log.Logger;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class manages the firmware update process of the gateway:
 * it reacts to the firmware status notifications, shows the matching pages and dialogs,
 * sends the upgrade request and polls the gateway with timers.
 */
public class FirmwareUpdater implements ValueCallback, ChannelListener {
  static final String TAG = "MhpFWUpdate";

  /**
   * Used twice: as the delay before each queued retry message and as both the first delay and the
   * period of the upgrade poll timer.
   */
  private static final Integer retryDelayMs = 5000;

  /**
   * Time interval for polling the status command
   */
  static int statusPeriodMs = 1000;
  /**
   * Delay before starting the status polling process
   */
  private static int statusDelayMs = 5000;
  /**
   * Timeout
   */
  static int upgradeTimeoutMs = 450000;
  /**
   * Number of retry, before firmware update fails
   */
  private static int maxRetries = 5;
  /**
   * Starts at 1 and goes back to 1 after a success or after retries run out. With maxRetries 5 it
   * counts 1→2→3→4→5, so at most four delayed retries are queued before the error broadcast.
   */
  private int retryCount = 1;

  /**
   * Built in initialize from the gateway ID. sendUpgradeRequest registers this object on it, and
   * closeUpdater removes it again.
   */
  private FwUpdateController gatewayController = null;
  private MhpGateway gateway = null;
  /**
   * Created on the first FWUpdating notification and reused afterwards. Later step updates go out
   * as broadcasts instead of as new arguments.
   */
  private FwUpgradeFragment updatingFragment = null;
  /**
   * Set to null by closeUpdater. Most status branches dereference it, so they need setActivity to
   * run again after a close.
   */
  Activity activity = null;
  /**
   * Deactivated and stripped of its listeners in closeUpdater.
   */
  FwActionsController upgradeController = null;

  /**
   * A different callback object is set on it before each start or restart of the configuration, so
   * the callback in place decides what happens after the configuration finishes.
   */
  PlantConfigurationController upgradeNotifier = null;

  /**
   * When it is true an operation is performed an the time out task
   * must be stopped as soon as possible
   */
  boolean pendingStop = false;

  MhpPlant plant = null;
  /**
   * Holds the isFromMenu flag. When it is true, status changes lead to the plant page or a
   * close-menu broadcast rather than to the update fragments.
   */
  boolean openedFromPlant = false;

  /**
   * Dismissed and cleared when a reply arrives in the waitForResponse state, whether that reply is
   * an error or not.
   */
  AlertDialogView waitDialog = null;

  /**
   * Kept so that showIndoorModeDialog does not stack a second dialog while one is still showing.
   */
  AlertDialogView indoorModeDialog = null;

  /**
   * True while the upgrade timer is running
   */
  boolean upgradeTimerRunning = false;

  /**
   * Deferred task handler
   */
  private Handler handler = null;

  /**
   * This is the state of the update process.
   * Not all states reflect firmware state. Some of them are only UI information
   */
  FirmwareState state = FirmwareState.noState;
  /**
   * This variable save the last gateway status
   */
  FirmwareStatus gatewayStatus = FirmwareStatus.noStatus;
  /**
   * Registered in initialize and in setActivity, and unregistered in closeUpdater.
   */
  private BroadcastReceiver resetReceiver = new FirmwareResetReceiver(this);

  /**
   * This parse the frame sent for returning the FWUpdate status
   *
   * @param object OpenMessage
   * @return ArrayList<String> contain all parameter for open message
   */
  private ArrayList<String> parseResponse(Object object) {
    // Returns an empty list unless the object is an EventStatusDimension that carries the upgrade
    // WHO and the FWUpdate dimension. Callers check the size before indexing, so an empty list
    // simply means there is no payload.
    ArrayList<String> list = new ArrayList<String>();
    if (object instanceof EventStatusDimension) {
      EventStatusDimension eventStatus = (EventStatusDimension) object;
      // check WHO
      if (!eventStatus.getWho().equals(DeviceCategory.Upgrade.toString())) {
        Logger.debug(TAG, "It is not for me");
      } else {
        // check HOW
        if (eventStatus.getDimension().equals(CommandCode.FWUpdate.toString())) {
          if (eventStatus.getDimValues().length > 0) {
            Logger.info(TAG, "Receive response from gateway: " + eventStatus.getPayload());
            // Copies the dimension values in their original order. Callers read index 0 as the
            // status value and the later indexes by position.
            for (int i = 0; i < eventStatus.getDimValues().length; i++) {
              list.add(eventStatus.getDimValues()[i]);
            }
          }
        }
      }
    } else {
      Logger.debug(TAG, "It is not for me");
    }
    return list;
  }


  /**
   * Same as the four-argument constructor with isFromMenu false, so status changes show the update
   * fragments.
   */
  public FirmwareUpdater(MhpPlant plant, MhpGateway gateway, Activity activity) {
    this.initialize(plant, gateway, activity, false);
  }

  public FirmwareUpdater(MhpPlant plant, MhpGateway gateway, Activity activity, boolean isFromMenu) {
    this.initialize(plant, gateway, activity, isFromMenu);
  }

  /**
   * Initialize all component of firmware update
   *
   * @param plant   MhpPlant
   * @param gateway MhpGateway
   * @param act     Activity
   */
  private void initialize(MhpPlant plant, MhpGateway gateway, Activity act, boolean FromMenu) {
    // The activity is cast to BaseActivity for the controllers, so any other Activity type throws
    // ClassCastException here. The gateway must be non-null because its ID is read right away.
    this.openedFromPlant = FromMenu;
    this.gateway = gateway;
    this.plant = plant;
    this.retryCount = 1;
    this.activity = act;
    this.gatewayController = new FwUpdateController(String.valueOf(this.gateway.get_gatewayID()), (BaseActivity) this.activity);
    this.upgradeController = new FwActionsController();
    this.upgradeNotifier = new PlantConfigurationController((BaseActivity) this.activity);
    // The receiver is bound through this activity, which is why closeUpdater unregisters it before
    // clearing the field.
    IntentFilter filter = new IntentFilter("com.legrand.RESET_STATE");
    LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.resetReceiver, filter);

    // Initialize deferred task handler
    handler = new RetryHandler(this);
  }

  /**
   * Shortcut method for launching dialogs in UI thread
   *
   * @param text     String
   * @param listener DialogInterface.OnDismissListener
   */
  private void showMessage(String text, DialogInterface.OnDismissListener listener) {
    // Does nothing once closeUpdater has cleared the activity. Otherwise the dialog is posted to
    // the UI thread, so callers need not be on it.
    if (this.activity != null) {
      this.activity.runOnUiThread(new ShowInfoDialogRunnable(this, text, listener));
    }
  }

  /**
   * @param atHome boolean
   */
  void showUpdateMessage(boolean atHome) {
    // atHome picks between the two messages, and the same flag is handed to the dismiss listener.
    showMessage(this.activity.getString(atHome? R.string.update_gateway_when_at_home : R.string.no_fw_update_found_unplug_and_plug_gateway), new CertificateDismissListener(this, atHome));
  }

  /**
   * Start homepage activity of the current plant, or notify the page if it is already open
   *
   * @param recoveryCorrupted boolean
   * @param run               boolean
   */
  private void gotoCurrentPlant(boolean recoveryCorrupted, boolean run) {
    if (this.activity != null) {
      // When the homepage fragment is already in content_frame, the page is refreshed by broadcast
      // instead of being restarted.
      Fragment currentFragment = this.activity.getFragmentManager().findFragmentById(R.id.content_frame);
      if (currentFragment != null && currentFragment.getClass().equals(HomepageFragment.class)) {
        Logger.info(TAG, "Is allready open");
        // The broadcast has empty progress values and carries only the corrupted flag. It is
        // skipped while the last status is FWDownloading, because download progress is already
        // being broadcast then.
        if (!this.gatewayStatus.equals(FirmwareStatus.FWDownloading)) {
          Intent intent = new Intent("com.legrand.UPDATE_DOWNLOAD");
          intent.putExtra("current", "");
          intent.putExtra("total", "");
          intent.putExtra("percent", "");
          intent.putExtra("recevery_corrupted", recoveryCorrupted);
          LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
        }
      } else if (this.activity.getIntent().getParcelableExtra("current_plant") != null) {
        Intent intent = new Intent(this.activity, MhpHomepageActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the current back stack, so the homepage becomes
        // the only activity in its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MhpPlant currentPlant = this.activity.getIntent().getParcelableExtra("current_plant");
        if (currentPlant != null) {
          Logger.debug(TAG, "Goto current plant, NO_UPDATE: " + run);
          intent.putExtra("installation_selected", currentPlant.get_idincrement());
          // run ends up in the "noUpdate" extra. showUpgradeResult passes true, while the status
          // branches pass false so that the homepage checks the update status again.
          intent.putExtra("noUpdate", run);
          intent.putExtra("recevery_corrupted", recoveryCorrupted);
        }
        this.activity.startActivity(intent);
      } else {
        Logger.error(TAG, "No plant is set, some errors are occurred");
      }
    }
  }

  /**
   * Major values above 1 return true, or major 1 with minor above 4, or exactly 1.4 with
   * subMinor above 1. For example 1.5.0 -> true, 1.4.2 -> true, 1.4.1 -> false, 2.0.0 -> true,
   * 3.0.0 -> true, and any 0.x.x -> false.
   */
  public static boolean isVersionNewer(int major, int minor, int subMinor) {
    // With && binding tighter than ||, the three clauses are tested in turn. For 1.4.2, the first
    // clause fails (1 is not above 1), the second fails (4 is not above 4) and the third holds (2
    // > 1).
    return ((major > 1) ||
            ((major == 1) && minor > 4) ||
            ((major == 1) && minor == 4) && subMinor > 1);
  }

  private void showFrameError(ChannelResult result) {

    String errorString;
    // Only e_GenericError gets the temporary-connectivity text; every other code gets the generic
    // device error text.
    switch (result.getErrorCode()) {

      case e_GenericError:
        errorString = this.activity.getResources().getString(R.string.internet_connection_temp_unavailable);
        break;

      default:
        errorString = this.activity.getResources().getString(R.string.dialog_device_error_text);
    }
    // Either way the dialog goes through showMessage, so nothing is shown once the activity is
    // gone.
    showMessage(errorString, new UpdateDialogDismissListener(this));
  }

  /**
   * Show new firmware dialog
   *
   * @param recovery boolean
   */
  private void showRecoveryPage(boolean recovery) {
    // Needs a live activity because the dialog runnable is posted to its UI thread.
    if (this.activity == null) {
      Logger.error(TAG, "Activity not found");
    } else {
      this.activity.runOnUiThread(new ShowNewFirmwareDialogRunnable(this, recovery));
    }
  }

  /**
   * Go to the current plant without a new update check
   *
   * @param recoveryCorrupted boolean
   */
  void showUpgradeResult(boolean recoveryCorrupted) {
    // Always passes run=true, so the homepage is told not to start a new update check.
    gotoCurrentPlant(recoveryCorrupted, true);
  }

  /**
   * Shortcut for a plant-page return with no corrupted recovery image.
   */
  final void gotoCurrentPlantPage() {
    Logger.warn(TAG, "gotoCurrentPlant");
    showUpgradeResult(false);
  }

  /**
   * Clean all registered listeners
   */
  public void closeUpdater() {
    // Order matters: controllers are deregistered and the timers stopped first, the receiver is
    // released while the activity is still set, and queued retry messages are dropped last, so
    // nothing can call back into a half-closed updater.
    Logger.info(TAG, "closeUpdater");
    if (this.gatewayController != null) {
      this.gatewayController.registerForMode();
      this.gatewayController.removeListener(this);
    }
    this.stopUpgradeTimer();
    this.state = FirmwareState.noState;
    // Unregistered while the activity is still known; setActivity registers it again.
    if (this.activity != null) {
      LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.resetReceiver);
    }
    this.activity = null;

    if (this.upgradeController != null) {
      this.upgradeController.setActive(false);
      this.upgradeController.removeListener();
      this.upgradeController.removeListener(this);

    }

    this.stopStatusTimer();
    this.stopUpgradeTimer();

    // Stop deferred tasks
    if (this.handler != null) {
      // A null token removes every pending message and callback, including delayed retries queued
      // by onDeviceReceived.
      this.handler.removeCallbacksAndMessages(null);
    }
    this.pendingStop = true;
  }

  /**
   * Sends the numeric error code together with the flag set (EnumSet is Serializable). It needs a
   * non-null activity for the broadcast manager.
   */
  void sendErrorBroadcast(ErrorCode error, EnumSet<FirmwareFlag> firmwareStatusCode) {
    Intent errorIntent = new Intent("com.legrand.ERROR");
    errorIntent.putExtra("error_code", error.getCode());
    errorIntent.putExtra("gateway_status_properties", firmwareStatusCode);
    LocalBroadcastManager.getInstance(this.activity).sendBroadcast(errorIntent);
  }

  @Override
  public void onDeviceReceived(ChannelResult result) {
    // Only the two reply-waiting states react. In any other state the channel result is ignored.
    switch (this.state) {
      default:
        break;
      case waitForResponse:
        // A failed reply moves to the error state and shows a frame error dialog. A good reply
        // goes straight on to sendUpgradeRequest.
        if (result.isError()) {
          this.state = FirmwareState.error;
          Logger.error(TAG, "Some error is occured");
          if (this.waitDialog != null) {
            this.waitDialog.dismiss();
            this.waitDialog = null;
          }
          this.showFrameError(result);
        } else {
          Logger.error(TAG, "ACK receive, dismiss dialog and update upgrade status");
          // noState is only temporary: sendUpgradeRequest switches it to waitForUpdateRsp when the
          // controller exists.
          this.state = FirmwareState.noState;
          if (this.activity != null) {
            this.sendUpgradeRequest();
          }
          if (this.waitDialog != null) {
            this.waitDialog.dismiss();
            this.waitDialog = null;
          }
        }
        break;
      case waitForUpdateRsp:
        if (result.isError()) {
          Logger.error(TAG, "Error: " + result.toString());
          Logger.error(TAG, "Status: " + this.gatewayStatus);
          // While the last status is FWUpdating, an error is not counted as a retry. Outdoors
          // nothing more happens. Indoors, only the three unreachable-gateway codes reset the
          // link, and any other code is just logged.
          if (this.gatewayStatus.equals(FirmwareStatus.FWUpdating)) {
            MhpApplication app = MhpApplication.getInstance();
            Location location = app.getLocation();
            Logger.info(TAG, "I'm in outdoor, I need to continue polling");
            this.pendingStop = true;
            if (location.equals(Location.Indoor)) {
              ErrorCode error = result.getErrorCode();
              // Reset the connection only when the gateway could not be reached
              if (error.equals(ErrorCode.e_ConnNotAvailable) ||
                  error.equals(ErrorCode.e_NotConnected) ||
                  error.equals(ErrorCode.e_UnableSendFrame)) {
                // Invalidates the open sockets and stops the connection, then swaps the upgrade
                // timer for the status timer, then restarts the connection. Polling therefore
                // resumes after statusDelayMs on the fresh link.
                SocketLinkManager channel = SocketLinkManager.getInstance();
                channel.invalidateAllAsync();
                app.stopConnection();
                this.stopUpgradeTimer();
                this.startStatusTimer();
                app.startConnection();
              } else {
                Logger.error(TAG, "Some errors is occured");
              }
            }
          } else {
            Logger.error(TAG, "Some errors is occured, not FWUpdating");
            this.pendingStop = true;
            Logger.debug(TAG, "Retry");
            // Each failure below the limit queues message 0 on the handler after retryDelayMs and
            // returns. The fifth failure falls through to the error broadcast.
            if (this.retryCount < FirmwareUpdater.maxRetries) {
              this.retryCount++;
              this.handler.sendEmptyMessageDelayed(0, FirmwareUpdater.retryDelayMs);
              return;
            }
            // Resetting here gives a later attempt the full retry budget again.
            this.retryCount = 1;
            Intent errorIntent = new Intent("com.legrand.ERROR");
            errorIntent.putExtra("error_code", ErrorCode.e_InstallationNotAvailable.getCode());
            // Reports e_InstallationNotAvailable without any flag set, unlike sendErrorBroadcast.
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(errorIntent);
          }
        } else {
          // A successful reply clears the retry count so that earlier failures do not shorten the
          // next attempt.
          this.pendingStop = true;
          this.retryCount = 1;
        }
        break;
    }
  }

  /**
   * Reattaches the updater to a homepage activity, for example after closeUpdater, and registers
   * the reset receiver on it again.
   */
  public void setActivity(MhpHomepageActivity activity) {
    this.activity = activity;
    LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.resetReceiver, new IntentFilter("com.legrand.RESET_STATE"));

  }

  @Override
  public void onNotifyValue(FirmwareStatus gatewayStatus, Object o) {
    Logger.debug("163 - debug", "FWUpdateStatus received: " + gatewayStatus.toString());
    // The upgrade poll timer is kept only while the gateway reports downloading or updating. Any
    // other status stops it.
    if (!gatewayStatus.equals(FirmwareStatus.FWDownloading) && !gatewayStatus.equals(FirmwareStatus.FWUpdating)) {
      this.stopUpgradeTimer();
    }
    // A no-error broadcast goes out first for FWUpdating, FWInstallOK, FWInstallKO,
    // FWNotRunningNormal and any other status outside the five listed. Some of the five listed
    // statuses send their own broadcast inside their branch.
    if ((gatewayStatus != FirmwareStatus.FWRunningNormal) && (gatewayStatus != FirmwareStatus.FWNewAvailable) && (gatewayStatus != FirmwareStatus.FWDownloading) && (gatewayStatus != FirmwareStatus.FWReadyToIntall) &&
        (gatewayStatus != FirmwareStatus.FWBroken)) {
      this.sendNoErrorBroadcast();
    }
    ArrayList<String> parameter;
    int minor;
    int major;
    int sub;
    Intent intent;
    Bundle bundle;
    Fragment currentFragment;
    FirmwareInstalledFragment fragment;
    FirmwareVersionController controller;
    switch (gatewayStatus) {
      default:
        break;
      case FWRunningNormal:
        Logger.info(TAG, "The Last status is: " + this.gatewayStatus.toString());
        // From the plant menu, the menu is closed with already_update set and the error state is
        // cleared, and nothing else is shown.
        if (this.openedFromPlant) {
          Intent upgradeIntent = new Intent("com.legrand.CLOSE_MENU");
          upgradeIntent.putExtra("already_update", true);
          LocalBroadcastManager.getInstance(this.activity).sendBroadcast(upgradeIntent);
          sendNoErrorBroadcast();

        } else {
          // When the previous status was not FWUpdating, this is an ordinary check and the version
          // decides what happens. Otherwise an install has just finished, which the code after
          // this block handles.
          if (!this.gatewayStatus.equals(FirmwareStatus.FWUpdating)) {
            this.gatewayStatus = FirmwareStatus.noStatus;
            Logger.info(TAG, "The gateway is running normally, nothing to do");
            parameter = this.parseResponse(o);
            // Expected values: [0] status value, [1] recovery-corrupted flag ("1" = corrupted),
            // [2..4] major, minor, sub. At least 5 values are required. A non-numeric version part
            // makes Integer.parseInt throw NumberFormatException.
            if (parameter.size() > 4 && parameter.get(0).equals(FirmwareStatus.FWRunningNormal.getValue().toString())) {
              major = Integer.parseInt(parameter.get(2));
              minor = Integer.parseInt(parameter.get(3));
              sub = Integer.parseInt(parameter.get(4));
              Logger.debug(TAG, "RecCorrupted: " + (parameter.get(1).equals("1")) + " Version: " + major + "." + minor + "." + sub);
              Location location = MhpApplication.getInstance().getLocation();
              // A newer version gets the reset callback and a restart. An older one gets a
              // location-specific callback, for example 1.4.1 indoors gets UpdateCallbackFalse and
              // startConfiguration. If the location is neither Indoor nor Outdoor, no
              // configuration call is made.
              boolean isNew = isVersionNewer(major, minor, sub);
              if (isNew) {
                this.upgradeNotifier.setListener(new UpdaterResetCallback(this));
                this.upgradeNotifier.restartConfiguration();
              }
              if (location.equals(Location.Outdoor) && !isNew) {
                this.upgradeNotifier.setListener(new UpdateCallbackTrue(this));
                this.upgradeNotifier.restartConfiguration();
              }
              if (location.equals(Location.Indoor) && !isNew) {
                this.upgradeNotifier.setListener(new UpdateCallbackFalse(this));
                this.upgradeNotifier.startConfiguration();
              }
              // After the configuration call, the plant page always opens with the corrupted flag
              // taken from value [1].
              this.showUpgradeResult(parameter.get(1).equals("1"));
            } else {
              // A short or mismatched payload skips the configuration step and just returns to the
              // plant page.
              this.gotoCurrentPlantPage();
            }
            break;
          }
          // Reached only when the previous status was FWUpdating, meaning the gateway is back up
          // after an install.
          sendNoErrorBroadcast();
          parameter = this.parseResponse(o);
          // A payload with at least five values whose flag [1] is "1" reports a corrupted recovery
          // image on the plant page instead of showing the installed page.
          if(parameter.size()>4 && parameter.get(1).equals("1")){
            Logger.debug(TAG, "RecCorrupted: " + (parameter.get(1).equals("1")) + " Version: " + parameter.get(2) + "." + parameter.get(3) + "." + parameter.get(4));
            this.showUpgradeResult(true);
            break;
          }else{
            /*If the gateway is not corrupted go to installation firmware ok*/
            this.gatewayStatus = FirmwareStatus.FWInstallOK;
            // error_type 0 asks the installed page for the success case.
            fragment = new FirmwareInstalledFragment();
            bundle = new Bundle();
            bundle.putInt("error_type", 0);
            fragment.setArguments(bundle);
            // Whichever container holds a fragment is replaced, with main_fragment preferred over
            // content_frame; one of the two must hold a fragment.
            Fragment mainFragment = this.activity.getFragmentManager().findFragmentById(R.id.main_fragment);
            if (mainFragment == null)
              currentFragment = this.activity.getFragmentManager().findFragmentById(R.id.content_frame);
            else
              currentFragment = mainFragment;
            this.activity.getFragmentManager().beginTransaction().replace(currentFragment.getId(), fragment).commit();
            break;
          }
        }
        break;
      case FWNewAvailable:
        Logger.debug(TAG, "New firmware is available, start start new firmware available page");
        this.gatewayStatus = FirmwareStatus.FWNewAvailable;
        // The version answer arrives later through onFrame, which acts only because state is now
        // waitForVersionResponse.
        controller = new FirmwareVersionController(String.valueOf(this.gateway.get_gatewayID()), (BaseActivity) this.activity);
        this.state = FirmwareState.waitForVersionResponse;
        controller.addListener(this);
        controller.requestFirmwareVersion();
        break;
      case FWDownloading:
        Logger.debug(TAG, "The gateway at the moment is in download firmware mode");
        this.gatewayStatus = FirmwareStatus.FWDownloading;
        if (this.activity != null) {

          parameter = this.parseResponse(o);
          // A four-value download payload is padded with a "0" percent so the size check below
          // passes. For example, [status, x, 10, 100] broadcasts current 10, total 100 and percent
          // 0.
          if (parameter.size() == 4) {
            parameter.add("0");
          }
          if ((parameter.size() > 4) && parameter.get(0).equals(FirmwareStatus.FWDownloading.getValue().toString())) {
            intent = new Intent("com.legrand.UPDATE_DOWNLOAD");
            intent.putExtra("current", parameter.get(2));
            intent.putExtra("total", parameter.get(3));
            intent.putExtra("percent", parameter.get(4));
            LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
          }
        } else {
          Logger.error(TAG, "Activity not found");
        }
        // Outside the plant menu the poll timer is started, and a repeated start is a no-op. From
        // the menu the homepage is opened with noUpdate false instead.
        if (!this.openedFromPlant) {
          this.startUpgradeTimer();
        } else {
          Logger.debug(TAG, "Goto current plant, I need to check the upgrade status");
          gotoCurrentPlant(false, false);
        }
        break;
      case FWReadyToIntall:
        Logger.debug(TAG, "New firmware is downloaded, goto installation firmware page");
        this.gatewayStatus = FirmwareStatus.FWReadyToIntall;
        // If the plant hides the install page and this was not opened from the menu, the version
        // is requested first, and onFrame then configures the certificates and returns to the
        // plant page.
        if ((this.plant != null && this.plant.is_upgradeInstallNotShow()) && (!this.openedFromPlant)) {
          controller = new FirmwareVersionController(String.valueOf(this.gateway.get_gatewayID()), (BaseActivity) this.activity);
          this.state = FirmwareState.waitForVersionResponse;
          controller.addListener(this);
          controller.requestFirmwareVersion();
          this.sendNoErrorBroadcast();
        } else {
          if (this.openedFromPlant) {
            this.gotoCurrentPlant(false, false);
          } else {
            FirmwareDownloadCompleteFragment downloadCompleteFragment = new FirmwareDownloadCompleteFragment();
            Fragment mainFragment = this.activity.getFragmentManager().findFragmentById(R.id.main_fragment);
            if (mainFragment == null)
              currentFragment = this.activity.getFragmentManager().findFragmentById(R.id.content_frame);
            else
              currentFragment = mainFragment;
            this.activity.getFragmentManager().beginTransaction().replace(currentFragment.getId(), downloadCompleteFragment).commit();
          }
        }
        break;
      case FWUpdating:
        Logger.debug(TAG, "The gateway is not available, at the moment is in upgrade status, goto the associate fragment");
        this.gatewayStatus = FirmwareStatus.FWUpdating;
        if (this.activity == null) {
          Logger.error(TAG, "Activity not found");
        }
        if (this.openedFromPlant) {
          this.gotoCurrentPlant(false, false);
        } else {
          // The first FWUpdating notification builds the fragment with its step arguments. Later
          // ones only broadcast the current and total step.
          if (this.updatingFragment == null) {
            this.updatingFragment = new FwUpgradeFragment();
            bundle = new Bundle();
            parameter = this.parseResponse(o);
            if (parameter.size() > 2 && parameter.get(0).equals(FirmwareStatus.FWUpdating.getValue().toString())) {
              bundle.putString("current_step", parameter.get(1));
              bundle.putString("total_step", parameter.get(2));
            }
            this.updatingFragment.setArguments(bundle);
          } else {
            parameter = this.parseResponse(o);
            if (parameter.size() > 2 && parameter.get(0).equals(FirmwareStatus.FWUpdating.getValue().toString())) {
              intent = new Intent("com.legrand.UPGRADE_STATUS");
              intent.putExtra("current_step", parameter.get(1));
              intent.putExtra("total_step", parameter.get(2));
              LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
            }
          }
          currentFragment = this.activity.getFragmentManager().findFragmentById(R.id.content_frame);
          // The fragment is swapped in only when content_frame is empty or shows something else,
          // so repeated notifications do not reload the page.
          if (currentFragment == null || !currentFragment.getClass().equals(FwUpgradeFragment.class)) {
            Logger.info(TAG, "Is allready open");
            Fragment mainFragment = this.activity.getFragmentManager().findFragmentById(R.id.main_fragment);
            if (mainFragment == null)
              currentFragment = this.activity.getFragmentManager().findFragmentById(R.id.content_frame);
            else
              currentFragment = mainFragment;
            this.activity.getFragmentManager().beginTransaction().replace(currentFragment.getId(), this.updatingFragment).commit();
          }
          // The upgrade timer keeps polling while the install runs; calling this again leaves an
          // already running timer alone.
          this.startUpgradeTimer();
        }
        break;
      case FWInstallOK:
        Logger.debug(TAG, "The installation is completed, Start new firmware");
        if (this.openedFromPlant) {
          Intent ugradeIntent = new Intent("com.legrand.CLOSE_MENU");
          ugradeIntent.putExtra("already_update", true);
          LocalBroadcastManager.getInstance(this.activity).sendBroadcast(ugradeIntent);
        } else {
          // If the previous status was noStatus or FWInstallOK, the result has already been shown
          // or was never tracked, so only the plant page opens. Otherwise the installed page is
          // shown once and gatewayStatus is set so that a repeat goes to the plant page.
          if (this.gatewayStatus.equals(FirmwareStatus.noStatus) || this.gatewayStatus.equals(FirmwareStatus.FWInstallOK)) {
            this.gotoCurrentPlant(false, false);
          } else {
            this.gatewayStatus = FirmwareStatus.FWInstallOK;
            parameter = this.parseResponse(o);
            if (parameter.size() > 4 && parameter.get(0).equals(FirmwareStatus.FWInstallOK.getValue().toString())) {
              Logger.debug(TAG, "RecCorrupted: " + (parameter.get(1).equals("1")) + " Version: " + parameter.get(2) + "." + parameter.get(3) + "." + parameter.get(4));
            }
            fragment = new FirmwareInstalledFragment();
            bundle = new Bundle();
            bundle.putInt("error_type", 0);
            fragment.setArguments(bundle);
            Fragment mainFragment = this.activity.getFragmentManager().findFragmentById(R.id.main_fragment);
            if (mainFragment == null)
              currentFragment = this.activity.getFragmentManager().findFragmentById(R.id.content_frame);
            else
              currentFragment = mainFragment;
            this.activity.getFragmentManager().beginTransaction().replace(currentFragment.getId(), fragment).commit();
          }
        }
        break;
      case FWInstallKO:
        Logger.warn(TAG, "The installation failed, start with the old firmware");
        this.gatewayStatus = FirmwareStatus.FWInstallKO;
        parameter = this.parseResponse(o);
        if (parameter.size() > 4 && parameter.get(0).equals(FirmwareStatus.FWInstallKO.getValue().toString())) {
          Logger.debug(TAG, " Version: " + parameter.get(2) + "." + parameter.get(3) + "." + parameter.get(4));
        }
        // A failed install always returns to the plant page with the corrupted flag set; the
        // version values are only logged.
        this.showUpgradeResult(true);
        break;
      case FWNotRunningNormal:
        Logger.error(TAG, "The installation failed, the gateway is broken");
        this.gatewayStatus = FirmwareStatus.FWNotRunningNormal;
        fragment = new FirmwareInstalledFragment();
        bundle = new Bundle();
        // error_type 3 marks the not-running-normally page.
        bundle.putInt("error_type", 3);
        fragment.setArguments(bundle);
        currentFragment = this.activity.getFragmentManager().findFragmentById(R.id.main_fragment);
        if (currentFragment == null)
          currentFragment = this.activity.getFragmentManager().findFragmentById(R.id.content_frame);
        this.activity.getFragmentManager().beginTransaction().replace(currentFragment.getId(), fragment).commit();
        break;
      case FWBroken:
        Logger.error(TAG, "The installation failed, the gateway is broken");
        this.gatewayStatus = FirmwareStatus.FWBroken;
        fragment = new FirmwareInstalledFragment();
        bundle = new Bundle();
        // error_type 2 selects the broken-gateway page.
        bundle.putInt("error_type", 2);
        fragment.setArguments(bundle);
        Fragment mainFragment = this.activity.getFragmentManager().findFragmentById(R.id.main_fragment);
        if (mainFragment == null)
          currentFragment = this.activity.getFragmentManager().findFragmentById(R.id.content_frame);
        else
          currentFragment = mainFragment;
        this.activity.getFragmentManager().beginTransaction().replace(currentFragment.getId(), fragment).commit();
        break;
    }

  }

  @Override
  public void onFrame(OpenMode mode, Object o) {
    int sub;
    Integer minor;
    Integer major;
    boolean isNew;
    // Only a frame that arrives in waitForVersionResponse is read. It must be an
    // EventStatusDimension with at least three numeric dimension values, otherwise the cast or the
    // parsing throws.
    switch (this.state) {
      default:
        break;
      case waitForVersionResponse:
        EventStatusDimension openMessage = (EventStatusDimension) o;
        major = Integer.parseInt(openMessage.getDimValues()[0]);
        minor = Integer.parseInt(openMessage.getDimValues()[1]);
        sub = Integer.parseInt(openMessage.getDimValues()[2]);
        Logger.debug(FirmwareUpdater.TAG, this.activity.getString(R.string.firmware_version_msg) + " " + major + "." + minor + "." + sub);
        isNew = FirmwareUpdater.isVersionNewer(major, minor, sub);
        // When the firmware is ready to install, the certificates are configured with the version
        // result and the plant page opens whatever the version is.
        if (this.gatewayStatus == FirmwareStatus.FWReadyToIntall) {
          this.upgradeNotifier.setListener(new ManagedCertificatesCallback(this, isNew));
          this.upgradeNotifier.startConfiguration();
          this.gotoCurrentPlantPage();
          this.state = FirmwareState.noState;
        } else {
          if (isNew) {
            // A newer version on a plant that hides the upgrade prompt goes silently to the plant
            // page, unless the updater was opened from the menu.
            if (this.plant != null && this.plant.is_upgradeNotShow() && !this.openedFromPlant) {
              this.gotoCurrentPlantPage();
              this.sendNoErrorBroadcast();
              break;
            } else {
              if (this.openedFromPlant) {
                // Close the open menu
                Intent closeIntent = new Intent("com.legrand.CLOSE_MENU");
                LocalBroadcastManager.getInstance(this.activity).sendBroadcast(closeIntent);
              }
              // Otherwise any open menu is closed first and the new-firmware page is shown in
              // recovery mode.
              this.showRecoveryPage(true);
            }
          } else {
            // An older version picks the callback and the configuration call by location; any
            // other location does nothing.
            Location location = MhpApplication.getInstance().getLocation();
            if (location.equals(Location.Outdoor)) {
              this.upgradeNotifier.setListener(new UpdateCallback(this));
              this.upgradeNotifier.restartConfiguration();
            }
            if (location.equals(Location.Indoor)) {
              this.upgradeNotifier.setListener(new UpdateAvailableCallback(this));
              this.upgradeNotifier.startConfiguration();
            }
          }
        }
        this.state = FirmwareState.noState;
    }
  }

  /**
   * Reports no error while passing along the given flags.
   */
  void sendNoErrorBroadcastWithFlags(EnumSet<FirmwareFlag> flags) {
    sendErrorBroadcast(ErrorCode.e_NoError, flags);
  }

  /**
   * Reports no error with an empty flag set.
   */
  void sendNoErrorBroadcast() {
    sendErrorBroadcast(ErrorCode.e_NoError, EnumSet.noneOf(FirmwareFlag.class));
  }

  public void sendUpgradeRequest() {
    // I need to send frame to the gateway with the request to go to update mode
    if (this.gatewayController != null) {
      // Registration and the listener are set up before startUpdate, and the state moves to
      // waitForUpdateRsp so that onDeviceReceived handles the gateway's reply.
      this.gatewayController.registerIfIndoor();
      this.gatewayController.addListener(this);
      this.gatewayController.startUpdate();
      this.state = FirmwareState.waitForUpdateRsp;

    } else {
      Logger.error(FirmwareUpdater.TAG, "Could not send frame to the gateway, Controller is null");
      // This error broadcast has no error_code extra, unlike the other error broadcasts here.
      Intent intent = new Intent("com.legrand.ERROR");
      LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
    }
  }

  public void showIndoorModeDialog() {
    // A new dialog is built only when none exists or the previous one has been dismissed.
    if (this.indoorModeDialog == null || !this.indoorModeDialog.isShowing()) {
      this.indoorModeDialog = new AlertDialogView(this.activity);
      this.indoorModeDialog.showTitle(this.activity.getResources().getString(R.string.alert_massage));
      this.indoorModeDialog.showMessage(this.activity.getResources().getString(R.string.indoor_mode));
      this.indoorModeDialog.showCenterButton(this.activity.getResources().getString(R.string.ok));
      // The centre button's listener receives this updater.
      this.indoorModeDialog.findViewById(R.id.btn_center).setOnClickListener(new DismissClickListener(this));
      this.indoorModeDialog.show();
    }
  }

  /**
   * The running flag is always set, but a timer is created only when none exists. The task first
   * runs after 5000 ms and then every 5000 ms.
   */
  public void startUpgradeTimer() {
    Logger.debug(TAG, "Start upgrade timer");
    this.upgradeTimerRunning = true;
    if (this.pollTimer == null) {
      this.pollTimer = new Timer();
      this.pollTask = new AckTimeoutTask(this);
      this.pollTimer.schedule(this.pollTask, FirmwareUpdater.retryDelayMs, FirmwareUpdater.retryDelayMs);
    }
  }

  /**
   * Both fields stay null while no upgrade polling runs; stopUpgradeTimer clears them.
   */
  TimerTask pollTask = null;
  Timer pollTimer = null;

  /**
   * Also sets pendingStop, so a poll that is already running can see that polling was stopped.
   * Both the timer and the task are cancelled and cleared, so a later start builds new ones.
   */
  public void stopUpgradeTimer() {
    Logger.debug(TAG, "Stop timer");
    this.pendingStop = true;
    this.upgradeTimerRunning = false;
    if (this.pollTimer != null) {
      Logger.debug("TIMER", "t canceled");
      this.pollTimer.cancel();
      this.pollTimer = null;
    }
    if (this.pollTask != null) {
      this.pollTask.cancel();
      this.pollTask = null;
    }
  }

  TimerTask statusTask = null;
  Timer statusTimer = null;
  /**
   * Reset to 0 each time the status timer starts.
   */
  int statusTicks = 0;

  /**
   * Always restarts: any existing status timer is cancelled, together with its scheduled task. The
   * new task first runs after 5000 ms and then every 1000 ms.
   */
  public void startStatusTimer() {
    // Start timer
    if (this.statusTimer != null) {
      this.statusTimer.cancel();
      this.statusTimer = null;
    }
    this.statusTimer = new Timer();
    this.statusTicks = 0;
    this.statusTask = new FirmwareTimeoutTask(this);
    this.statusTimer.schedule(this.statusTask, FirmwareUpdater.statusDelayMs, FirmwareUpdater.statusPeriodMs);
  }

  /**
   * Safe to call when no status timer runs, because both fields are null-checked; closeUpdater
   * calls it on every close.
   */
  public void stopStatusTimer() {
    if (this.statusTimer != null) {
      Logger.debug("TIMER", "t canceled");
      this.statusTimer.cancel();
      this.statusTimer = null;
    }
    if (this.statusTask != null) {
      this.statusTask.cancel();
      this.statusTask = null;
    }
  }

}
