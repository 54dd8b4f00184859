/*
 * Handles a click on the backup control: it copies two fixed database names to Downloads through
 * AboutFragment.backupDatabase, then logs the name of every database the application context
 * lists.
 */
package com.weldatro.myhomeplay.about;

import android.view.View;

class DbListClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    DbListClickListener(AboutFragment aboutFragment) {
        fragment = aboutFragment;
    }

    @Override
    public void onClick(View v) {
        // export db
        AboutFragment.backupDatabase(fragment.getActivity().getApplicationContext(), "plantSQLite");
        AboutFragment.backupDatabase(fragment.getActivity().getApplicationContext(), "plantGwSQLite");

        // Logs each name that databaseList reports, which shows which databases exist beside the
        // two that were copied.
        String mDatabaseNames[] = fragment.getActivity().getApplicationContext().databaseList();
        for (int i =0; i<mDatabaseNames.length; i++) {
            ixralin.btcommlib.log.Logger.debug("***** DB LIST *****", mDatabaseNames[i]);
        }


    }
}
