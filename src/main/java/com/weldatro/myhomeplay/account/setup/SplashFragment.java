/*
 * Shows the startup screen with the action bar hidden and the app's version name. It loads the
 * saved web portal address and port into MhpUtilities. After two seconds SplashHandlerCallback
 * opens MhpWelcomeActivity. The handler sits in a static field so that the callback can clear its
 * pending messages.
 */
package com.weldatro.myhomeplay.account.setup;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpWebPortalSetting;
import com.weldatro.myhomeplay.utility.MhpUtilities;

/**
 * Startup screen fragment
 *
 */
public class SplashFragment extends Fragment {
    /**
     * Shared with SplashHandlerCallback, which removes its pending messages; each view creation
     * replaces it with a new handler.
     */
    static Handler handler = null;

    /**
     * Activity captured in onCreateView and later used as the context of the Intent.
     */
    Context context = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.page_splash_screen, container, false);

        getActivity().getActionBar().hide();
        this.context = getActivity();

        final PlantDataSource plantDataSource = new PlantDataSource(getActivity());
        plantDataSource.openDatabase();
        final MhpWebPortalSetting portalSetting = plantDataSource.findWebPortalSetting();
        // With no stored portal setting, fallback values from MhpUtilities are used, and the
        // numeric status code is turned into the port string.
        if (portalSetting != null) {
            MhpUtilities.setCurrentState(portalSetting.get_ipAddress());
            MhpUtilities.setPortNumber(portalSetting.get_port());
        } else {
            MhpUtilities.setCurrentState(MhpUtilities.getLastKnownValue());
            MhpUtilities.setPortNumber(String.valueOf(MhpUtilities.getStatusCode()));
        }
        plantDataSource.closeDatabase();

        final TextView version = (TextView) view.findViewById(R.id.version);
        try {
            version.setText(getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0).versionName);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Logger.info("MhpSplashScreenFragment", "call handler");
        Logger.info(getClass().getName(), "call handler");
        SplashFragment.handler = new Handler(new SplashHandlerCallback(this));
        // sendMessageDelayed takes milliseconds, so the welcome screen starts after 2000 ms.
        SplashFragment.handler.sendMessageDelayed(new Message(), 2000);
        return view;

    }

}
