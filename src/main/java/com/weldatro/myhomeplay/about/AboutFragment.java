/*
 * Shows the About page: it sets the action bar title, shows the installed version name, and sets
 * up a logging toggle and a database backup button. The logging checkbox is hidden when
 * ApiConstants.secureEnabled is set. Otherwise it starts from the stored LogPreferences value and
 * writes changes back through LoggingCheckListener. The backup image's click goes to
 * DbListClickListener, which calls the static backupDatabase to copy database files byte for byte
 * into the public Downloads directory.
 */
package com.weldatro.myhomeplay.about;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import ixralin.btcommlib.data.ApiConstants;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.controller.LogPreferences;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AboutFragment extends Fragment {

    /**
     * Assigned only when the logging row is shown, so it stays null in secure mode.
     */
    private CheckBox loggingCheckBox;

    /**
     * Package-visible so that LoggingCheckListener can write the new checkbox state through it. It
     * is created before that listener is attached.
     */
    LogPreferences loggingPreferences;

    /**
     * Setup the logging checkbox. If secure mode is enabled the checkbox container is hidden instead.
     * @param fragmentView The root View for the fragment, necessary to access views inside the fragment's inflated view
     */
    private void setupLoggingCheckbox(View fragmentView) {
        if (ApiConstants.secureEnabled) {
            fragmentView.findViewById(R.id.logging_checkbox_container).setVisibility(View.GONE);
        } else {
            this.loggingCheckBox = (CheckBox) fragmentView.findViewById(R.id.loggingPref);

            //Restore log preferences
            loggingPreferences = new LogPreferences(getActivity());
            // With no stored preference, the checkbox keeps whatever checked state the layout
            // gives it.
            if (loggingPreferences.hasLogPreference()) {
                this.loggingCheckBox.setChecked(loggingPreferences.getLogEnabled());
            }

            // Set listener on the logging checkbox
            this.loggingCheckBox.setOnCheckedChangeListener(new LoggingCheckListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstance) {
        // Set the Actionbar title
        String title = getString(R.string.about);
        ((TextView) getActivity().getActionBar().getCustomView().findViewById(R.id.actionbar_title)).setText(title);

        // The view is inflated without attaching it to the container (false), because the Fragment
        // framework adds the returned view itself.
        Logger.info("MhpAboutFragment", "onCreateView");
        View fragmentView = inflator.inflate(R.layout.page_about, container, false);

        setupLoggingCheckbox(fragmentView);

        TextView version = (TextView) fragmentView.findViewById(R.id.version);
        // A NameNotFoundException is only logged, and the version field then keeps its layout
        // text.
        try {
            String appVersion = getActivity().getPackageManager().
                    getPackageInfo(getActivity().getPackageName(), 0).versionName;
            version.setText(appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //Back Up all Databases
        fragmentView.findViewById(R.id.imageView2).setOnClickListener(new DbListClickListener(this));

        return fragmentView;
    }

    /**
     * Copies the named database of the given context to a file with the same name in the public
     * Downloads directory. Returns true only when the whole copy loop finishes without an
     * IOException.
     */
    static boolean backupDatabase(Context ctx, String dbName){
        boolean retValue = false;

        InputStream myInput = null;
        OutputStream myOutput = null;
        // Resolves the path the context uses for a database with this name.
        String dbFolderSrc = ctx.getDatabasePath(dbName).getAbsolutePath();
        // FileOutputStream truncates any existing file at this path, so a repeated backup
        // overwrites the earlier copy.
        String dbFolderDest = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/"+dbName;


        Logger.debug("-------------->", " -> BKP DB FOLDER ===" + dbFolderDest);

        try {
            myInput = new FileInputStream(dbFolderSrc);
            myOutput = new FileOutputStream(dbFolderDest);

            byte[] buffer = new byte[1024];
            // Copies in chunks of up to 1024 bytes until read returns -1 at end of file. For
            // example, a 2500-byte file is written as 1024, 1024 and 452 bytes.
            for (int length = 0; (length = myInput.read(buffer)) > 0; ) {
                myOutput.write(buffer, 0, length);
            }
            // Set only after the loop ends, so any read or write failure leaves the result false.
            retValue = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flush and close run whether or not the copy succeeded. An IOException here is
            // swallowed and does not change the returned value.
            try {
                if (myOutput != null) {
                    myOutput.flush();
                    myOutput.close();
                }
                if (myInput != null) {
                    myInput.close();
                }
            } catch (IOException e) {
                // closing errors are ignored
            }
        }


        return retValue;
    }
}
