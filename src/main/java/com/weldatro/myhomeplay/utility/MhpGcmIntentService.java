/*
 * Handles intents passed in by MhpGcmBroadcastReceiver on the IntentService worker thread, sorts
 * them by GCM message type and posts a system notification for each recognised type that has
 * extras. Send errors and deleted-message reports show the whole extras bundle as text. Ordinary
 * messages show their "message" extra, or a default string resource when it is absent. Every
 * intent, shown or not, ends with completeWakefulIntent, so the wake lock taken by the receiver is
 * released.
 */
package com.weldatro.myhomeplay.utility;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;

public class MhpGcmIntentService extends IntentService {

	private static final String logTag = MhpGcmIntentService.class.getSimpleName();

    private NotificationManager notificationManager;
    /**
     * Static and incremented after each notify, so while the process lives each notification gets
     * a new id and is added beside earlier ones rather than replacing them.
     */
    private static int notificationId = 1;

    public MhpGcmIntentService() {
        super("MhpGcmIntentService");
    }

    private void showNotification(String pNotificationText) {
        this.notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                                                   R.drawable.ic_launcher);
	
        int notificationBarIconHeight =  (int) getResources().getDimension(android.R.dimen.notification_large_icon_height);
        int notificationBarIconWidth =  (int) getResources().getDimension(android.R.dimen.notification_large_icon_width);
		
        // Scales the launcher icon to half the platform's large-icon size in each dimension, so
        // for example 128x128 pixels becomes 64x64.
        Bitmap iconScaled = Bitmap.createScaledBitmap(icon, notificationBarIconWidth/2, notificationBarIconHeight/2, false);
		
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_stat_icon_mhp).setLargeIcon(iconScaled).setContentTitle(getResources().getString(R.string.android_notifications_title)).setStyle(new NotificationCompat.BigTextStyle().bigText(pNotificationText)).setContentText(pNotificationText);
        this.notificationManager.notify(notificationId++, builder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        com.google.android.gms.gcm.GoogleCloudMessaging gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // Intents without extras post nothing but still fall through to release the wake lock.
        if (extras.isEmpty() == false) {
            if ("send_error".equals(messageType)) {
                showNotification("Send error: " + extras.toString());
            } else if ("deleted_messages".equals(messageType)) {
                showNotification("Deleted messages on server: " + extras.toString());
            } else if ("gcm".equals(messageType)) {
            	String message = extras.getString("message",getResources().getString(R.string.android_notifications_content));

                Logger.debug(MhpGcmIntentService.logTag, "[NOTIFICATION] Received Bundle: " + extras.toString());
                showNotification(message);
            }
        }
        MhpGcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
