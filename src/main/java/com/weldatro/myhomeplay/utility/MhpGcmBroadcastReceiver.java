/*
 * Receives push-message broadcasts and hands each intent on to MhpGcmIntentService while holding a
 * wake lock, which the service releases through completeWakefulIntent when it finishes.
 */
package com.weldatro.myhomeplay.utility;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class MhpGcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicitly specify that MhpGcmIntentService will handle the intent.
        ComponentName componentName = new ComponentName(context.getPackageName(),
                                                        MhpGcmIntentService.class.getName());
        // Pass the intent on to MhpGcmIntentService.
        startWakefulService(context, intent.setComponent(componentName));
        // Reports success back to the sender of an ordered broadcast.
        setResultCode(Activity.RESULT_OK);
    }
}
