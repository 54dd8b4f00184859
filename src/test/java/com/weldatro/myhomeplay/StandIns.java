package com.weldatro.myhomeplay;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.robolectric.Shadows;

import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpWebPortalSetting;
import com.weldatro.myhomeplay.utility.MhpUtilities;

import gateway.GatewayServer;
import portal.PortalServer;

import java.io.File;

/**
 * Starts the stand-in portal and gateway (stubs/) once per test JVM on loopback and points the
 * app's settings at them: the portal setting in the database, the gateway address and ports.
 * The device it runs on has Play services installed.
 */
public final class StandIns {
    public static final File CERTS = new File("stubs/certs");
    public static PortalServer portal;
    public static GatewayServer gateway;

    private StandIns() {
    }

    /** Starts both stand-ins, once per JVM; a test class may call it before the app starts (the gateway is up first, as at home). */
    public static synchronized void servers() throws Exception {
        if (portal == null) {
            portal = PortalServer.start(0, CERTS);
            GatewayServer.Options options = new GatewayServer.Options();
            options.openPort = 0;
            options.xopenPort = 0;
            gateway = GatewayServer.start(options, CERTS);
            portal.setGatewayAddress("127.0.0.1", gateway.openPort());
        }
    }

    public static synchronized void start(Context context) throws Exception {
        servers();
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        Shadows.shadowOf(context.getPackageManager()).installPackage(playServices);
        // Android's default hostname verifier checks the certificate's names; the JDK's rejects all
        javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
        MhpUtilities.defaultGatewayAddress = "127.0.0.1";
        MhpUtilities.defaultOpenPort = String.valueOf(gateway.openPort());
        MhpUtilities.defaultHandshakePort = String.valueOf(gateway.xopenPort());
        MhpUtilities.defaultStreamPort = String.valueOf(gateway.xopenPort());

        MhpWebPortalSetting setting = new MhpWebPortalSetting();
        setting.set_ipAddress("127.0.0.1");
        setting.set_port(String.valueOf(portal.port()));
        PlantDataSource dataSource = new PlantDataSource(context);
        dataSource.openDatabase();
        dataSource.insertWebPortalSetting(setting);
        dataSource.closeDatabase();
    }
}
