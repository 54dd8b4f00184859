package com.weldatro.myhomeplay.utility;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.a.j;

public class MhpGcmBroadcastReceiver extends j {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicitly specify that MhpGcmIntentService will handle the intent.
        ComponentName componentName = new ComponentName(context.getPackageName(),
                                                        MhpGcmIntentService.class.getName());
        // Pass the intent on to MhpGcmIntentService.
        a(context, intent.setComponent(componentName));
        setResultCode(Activity.RESULT_OK);
    }
}
