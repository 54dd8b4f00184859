/*
 * Background task that registers the device with Google Cloud Messaging for the splash activity
 * and saves the registration id when it changes. It stores the GCM instance on the activity and
 * compares the id from register with the stored one, writing only on a difference. It passes a
 * status message to onRegistrationComplete on the UI thread, which is empty here and can be
 * overridden.
 */
package com.weldatro.myhomeplay;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import ixralin.btcommlib.log.Logger;

class GcmRegistrationTask extends AsyncTask<Void, Void, String> {
	final MhpSplashScreenActivity activity;
	
	GcmRegistrationTask(MhpSplashScreenActivity activity) {
		this.activity = activity;
	}
	
	protected String registerGcm(Void... saveUnused) {
		String msg;
		try {
			// Runs off the UI thread, yet writes the activity's gcm field and reads its
			// appContext, which onCreate must have set first.
			this.activity.gcm = GoogleCloudMessaging.getInstance(this.activity.appContext);
			String regId = this.activity.getStoredRegistrationId(this.activity.appContext);

			String newRegId = this.activity.gcm.register(this.activity.appContext.getResources().getString(R.string.project_number));
			// The stored id is "" when absent or cleared after a version change, so any returned
			// id is then written. An equal id skips the database write.
			if (regId != null && regId.equals(newRegId)) {
				msg = "GCM registration not expired";
				Logger.debug(MhpSplashScreenActivity.TAG, msg);
			} else {
				msg = "Device registered, registration ID=" + newRegId;
				this.activity.storeRegistrationId(this.activity.appContext, newRegId);
				Logger.debug(MhpSplashScreenActivity.TAG, msg);
			}
		} catch (IOException ex) {
			// On an IOException nothing is stored and the message carries the error text.
			msg = "Error :" + ex.getMessage();
		}
		return msg;
	}

	@Override
	protected String doInBackground(Void... saveUnused) {
		return registerGcm(saveUnused);
	}

	protected void onRegistrationComplete(String result) {
	}

	@Override
	protected void onPostExecute(String result) {
		this.onRegistrationComplete(result);
	}
}
