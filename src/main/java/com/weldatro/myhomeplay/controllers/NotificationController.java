/*
 * Manages the current plant's email and push notification subscriptions. The constructor loads the
 * user, app storage and the current_plant extra, then fills the two request objects. syncAll asks
 * both repositories for existing subscriptions; the list callbacks fill in ids and the registered
 * flags and count down pendingSyncs. updateSubscriptions then creates, deletes or skips each
 * channel based on those flags. Its callbacks count down pendingCallbacks, and the fragment back
 * stack is popped at zero. This means syncAll should complete before updateSubscriptions.
 */
package com.weldatro.myhomeplay.controllers;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import ixralin.btcommlib.data.retrofitModels.DeviceRegistration;
import ixralin.btcommlib.data.retrofitModels.NotificationSettings;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.activity.ActivityHost;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpAppDataStorage;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.database.models.MhpUser;

import java.util.ArrayList;
import java.util.UUID;

/**
 * A controller which provides management for email and push notification subscriptions.
 */

public class NotificationController extends ErrorHandlingController {

    private final static String TAG = NotificationController.class.getSimpleName();

    /**
     * The list of possible notification events is defined by the constant values in this class.
     * In order to subscribe to the events, call updateSubscriptions, enabling the
     * property you need.
     */

    public static String lowBatteryEvent = "LOWBATTERY";
    public static String tempTriggerEvent = "TEMPTRIGG";
    public static String movementSensorEvent = "MVSENSOR";
    public static String plantChangedEvent = "PLANTCHG";
    public static String sshEnabledEvent = "SSHENABLED";
    public static String firmwareAvailableEvent = "FWAVAIL";
    public static String firmwareDownloadedEvent = "FWDLOADED";
    public static String firmwareDownloadErrorEvent = "FWDLOADERR";
    public static String firmwareInstallStartedEvent = "FWINSTGO";
    public static String firmwareInstallFailedEvent = "FWINSTKO";
    public static String firmwareInstallOkEvent = "FWINSTOK";
    /**
     * This event and sshEnabledEvent are added only to the email event list.
     */
    public static String warningOpenEvent = "WARNOPEN";
    public static String dateTimeErrorEvent = "DATETIMERR";

    private Activity activity;

    private boolean usePhoneId;

    ContractRepository emailService;
    private NotificationRepository pushService;

    NotificationSettings emailRequest;
    DeviceRegistration pushRequest;

    /**
     * Set to 2 by updateSubscriptions, one unit per channel; reaching 0 pops the back stack.
     */
    private int pendingCallbacks;
    /**
     * Set to 2 by syncAll, one unit per lookup; reaching 0 delivers the registration flags.
     */
    private int pendingSyncs;

    /**
     * Written by the sync callbacks and read by updateSubscriptions to decide whether a channel
     * needs creating, deleting or nothing.
     */
    boolean emailRegistered;
    boolean pushRegistered;

    private MhpAppDataStorage storage;

    /**
     * The server id of the plant carried in the launching intent, passed on every repository call.
     */
    String plantId;
    MhpUser user;

    public NotificationController(ActivityHost activity, boolean usePush, boolean usePhoneId) {
        super(activity);
        this.usePhoneId = usePhoneId;
        this.emailService = new ContractRepository(activity);
        this.pushService = new NotificationRepository(activity);
        this.emailRequest = new NotificationSettings();
        this.pushRequest = new DeviceRegistration();
        this.pendingCallbacks = 0;
        this.pendingSyncs = 0;
        this.emailRegistered = false;
        this.pushRegistered = false;
        this.activity = (Activity) activity;

        this.emailRequest.setNotificationType(this.getEventsString(NotificationChannel.EMAIL));
        this.pushRequest.setNotificationType(this.getEventsString(NotificationChannel.PUSH));

        // Needs this.activity assigned above, since it reads shared preferences and system
        // services through it.
        initDeviceIdentity();
        PlantDataSource db = new PlantDataSource(this.activity);
        db.openDatabase();
        this.user = db.findUser();
        this.storage = db.findAppDataStorage();
        db.closeDatabase();
        // Requires the launching intent to carry a current_plant parcelable.
        this.plantId = ((MhpPlant)this.activity.getIntent().getParcelableExtra("current_plant"))
                .get_plantID();

        if (this.user != null) {
            this.emailRequest.setEmail(this.user.get_emailAddress());
        } else {
            Logger.error(TAG, "User is null");
            // Construction continues after the error page is shown. The email stays unset, so
            // updateSubscriptions skips the email half.
            handleRestErrorDefault(400);
        }

        if (usePush) {
            if (this.storage != null) {
                this.pushRequest.setRegistrationId(storage.get_pushRegId());
                Logger.info(TAG, "SET PUSH=" + this.pushRequest.toString());
            } else {
                Logger.error(TAG, "Storage is null");
                // The registration id stays unset, so updateSubscriptions skips the push half.
                handleRestErrorDefault(400);
            }
        }
    }

    /**
     * Push gets 11 event codes and email gets 13. Each code is prefixed with a comma, and
     * substring(1) drops the leading one, giving for example "LOWBATTERY,MVSENSOR,PLANTCHG,...".
     */
    private String getEventsString(NotificationChannel channel) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(lowBatteryEvent);
        arrayList.add(movementSensorEvent);
        arrayList.add(plantChangedEvent);
        arrayList.add(tempTriggerEvent);
        arrayList.add(firmwareAvailableEvent);
        arrayList.add(firmwareDownloadedEvent);
        arrayList.add(firmwareDownloadErrorEvent);
        arrayList.add(firmwareInstallStartedEvent);
        arrayList.add(firmwareInstallFailedEvent);
        arrayList.add(firmwareInstallOkEvent);
        arrayList.add(dateTimeErrorEvent);

        if (channel == NotificationChannel.EMAIL) {
            arrayList.add(warningOpenEvent);
            arrayList.add(sshEnabledEvent);
        }

        String value = "";
        for (int i=0; i< arrayList.size(); i++) {
            value += "," + arrayList.get(i);
        }

        Logger.debug("d1", value.substring(1));
        return value.substring(1);
    }

    /**
     * Called once per channel, either directly or from an update or delete callback.
     */
    final void onPendingComplete() {
        pendingCallbacks--;
        if (pendingCallbacks == 0) {
            activity.getFragmentManager().popBackStack();
        }
    }

    /**
     * Both lookups pass the same SyncCallback, so whichever finishes last delivers the flags.
     */
    void onSyncDone(SyncCallback callback) {
        pendingSyncs--;
        if (pendingSyncs == 0) {
            callback.onSynced(emailRegistered, pushRegistered);
        }
    }

    /**
     * A stored name is reused so the device name stays the same across launches; PushListCallback
     * matches registrations by that name. A new name is the phone's device id, when allowed,
     * followed by the Bluetooth adapter name.
     */
    private void initDeviceIdentity() {
        /*Get a unique identifier though the phone for push.*/
        String ch = loadDeviceName();
        if (ch != null) {
            pushRequest.setDeviceName(ch);
        } else {
            String dev = "";
            if (this.usePhoneId) {
                TelephonyManager mgr = (TelephonyManager) this.activity
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (mgr != null) {
                    dev += mgr.getDeviceId();
                }
            }

            BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
            if (bt != null && bt.getName() != null) {
                dev += bt.getName();
            }

            if (dev.isEmpty()) {
                // Falls back to a random UUID when neither source contributed anything.
                dev = UUID.randomUUID().toString();
            }
            pushRequest.setDeviceName(dev);
            saveDeviceName(dev);
        }
    }

    /**
     * Uses the same preferences file and key that loadDeviceName reads.
     */
    private void saveDeviceName(String name) {
        String pref = "com.weldatro.myhomeplay" + ".NOTIFICATION_PREF";
        String prefDeviceName = "device_name";

        SharedPreferences mPrefs = this.activity.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        prefsEditor.putString(prefDeviceName, name);
        prefsEditor.apply();
    }

    /**
     * Returns null when no name has been saved yet, which makes initDeviceIdentity build one.
     */
    private String loadDeviceName() {
        String pref = "com.weldatro.myhomeplay" + ".NOTIFICATION_PREF";
        String prefDeviceName = "device_name";

        SharedPreferences mPrefs = this.activity.getSharedPreferences(pref, Context.MODE_PRIVATE);
        return mPrefs.getString(prefDeviceName, null);
    }

    /**
     * The counter is set before either request is issued, so an early response cannot hit zero
     * while the other is still outstanding.
     */
    public void syncAll(SyncCallback callback) {
        pendingSyncs = 2;
        emailService.fetchContracts(plantId, new EmailListCallback(this, callback));
        pushService.fetchPushRegistrations(plantId, new PushListCallback(this, callback));
    }

    /**
     * Each channel half ends in exactly one count-down, either at once or through the callback it
     * hands to a repository. Wanted and unregistered means create; wanted and registered means
     * nothing to do. Unwanted, registered and with a known id means delete, via acceptContract for
     * email or updateEmailRegistration for push; any other case needs no request.
     */
    public void updateSubscriptions(boolean email, boolean push) {
        // Set before any branch runs, because the email half may call onPendingComplete
        // synchronously.
        pendingCallbacks = 2;

        if (emailRequest.getEmail() != null) {
            if (email) {
                if (!emailRegistered) {
                    emailService.updateContract(plantId, emailRequest, new EmailUpdateCallback(this));
                } else {
                    onPendingComplete();
                }
            } else if (emailRequest.getIdProgr() != null && emailRegistered) {
                emailService.acceptContract(plantId, emailRequest.getIdProgr(), new EmailDeleteCallback(this));
            } else {
                onPendingComplete();
            }
        }
        else {
            onPendingComplete();
        }

        if (pushRequest.getDeviceName() != null && pushRequest.getRegistrationId() != null) {
            if (push) {
                if (!pushRegistered) {
                    pushService.updatePushRegistration(plantId, pushRequest, new PushUpdateCallback(this));
                } else {
                    onPendingComplete();
                }
            } else if (pushRequest.getPushNotifId() != null && pushRegistered) {
                pushService.updateEmailRegistration(plantId, pushRequest.getPushNotifId(),
                        new PushDeleteCallback(this));
            } else {
                onPendingComplete();
            }
        }
        else {
            onPendingComplete();
        }
    }
}
