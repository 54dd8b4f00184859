package com.weldatro.myhomeplay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.weldatro.myhomeplay.activity.MhpWelcomeActivity;
import com.weldatro.myhomeplay.controllers.LoginController;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.utility.DeviceType;
import com.weldatro.myhomeplay.xmlfiles.XmlFilesManager;

import ixralin.btcommlib.data.retrofitModels.LoginRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The state the log-in leaves: a user of the stand-in portal with plants there (the first one's
 * gateway holds the configuration an earlier product discovery uploaded: a light and a shutter), signed in
 * through the app's LoginController, which synced the plants into the database and asked for the homepage.
 */
final class LoggedIn {
    static final String PASSWORD = "Passw0rd1";
    static int users;
    static String email;
    static long[] plantIds;

    private LoggedIn() {
    }

    /** Returns the intent the log-in started (MhpHomepageActivity). */
    static Intent logIn(String... plantNames) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        email = "home" + (++users) + "@example.com";
        StandIns.portal.addUser(email, PASSWORD);
        plantIds = new long[plantNames.length];
        for (int i = 0; i < plantNames.length; i++)
            plantIds[i] = StandIns.portal.addPlant(email, plantNames[i], StandIns.gateway.deviceId());
        if (plantNames.length > 0)
            StandIns.gateway.setConfigZip(configurationOf(app, plantIds[0], plantNames[0]));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MhpSplashScreenActivity splash = Robolectric.buildActivity(MhpSplashScreenActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        MhpWelcomeActivity welcome = Robolectric.buildActivity(MhpWelcomeActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        new LoginController(welcome).signIn(new LoginRequest(email, PASSWORD, ""), false);
        if (!waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null))
            throw new AssertionError("the log-in did not open the homepage");
        return shadowOf(welcome).getNextStartedActivity();
    }

    /** Logs in with the plant "Home" and makes its gateway current, as opening the plant does. */
    static MhpPlant logInWithPlantGatewayCurrent() throws Exception {
        logIn("Home");
        PlantDataSource ds = new PlantDataSource(RuntimeEnvironment.getApplication());
        ds.openDatabase();
        MhpPlant plant = ds.findPlantByPlantId(String.valueOf(plantIds[0]));
        MhpApplication.getInstance().setCurrentGateway(ds.findGatewayByIdIncrement(plant.getGatewayIdIncrement()));
        ds.closeDatabase();
        return plant;
    }

    /** The zip the app uploads for a plant with a light and a shutter (written by the app's XmlFilesManager on a scratch database row). */
    static byte[] configurationOf(Context app, long plantId, String name) {
        PlantDataSource ds = new PlantDataSource(app);
        ds.openDatabase();
        MhpPlant plant = new MhpPlant();
        plant.set_plantID(String.valueOf(plantId));
        plant.set_name(name);
        plant.set_icon("house");
        plant.set_iconColor("red");
        MhpGateway gateway = new MhpGateway();
        gateway.set_gatewayID(StandIns.portal.gatewayOf(plantId));
        gateway.setMacAddress(StandIns.gateway.deviceId());
        gateway.set_token("");
        plant.setGatewayIdIncrement(ds.insertGateway(gateway));
        long row = ds.insertPlant(plant);
        ds.insertDevice(device(row, 1, "1234501#9", "Kitchen light", DeviceType.Light_switch, "102003"));
        ds.insertDevice(device(row, 2, "1234801#9", "Living shutter", DeviceType.Shutter_switch, "103003"));
        ds.closeDatabase();
        XmlFilesManager files = new XmlFilesManager(app);
        byte[] zip = files.zipConfigFiles(files.collectConfigFiles(row)).toByteArray();
        ds.openDatabase();
        for (MhpDevice d : ds.findDevicesByPlant(row))
            ds.deleteDevice(d);
        ds.deletePlantByIdIncrement(row);
        ds.deleteGateway(plant.getGatewayIdIncrement());
        ds.closeDatabase();
        return zip;
    }

    private static MhpDevice device(long plantRow, int who, String where, String name, DeviceType type, String id) {
        MhpDevice d = new MhpDevice();
        d.set_plantId(plantRow);
        d.set_deviceAddr(where);
        d.set_name(name);
        d.set_description(name);
        d.set_type(type.toString());
        d.set_icon(who == 1 ? "light" : "shutter");
        d.set_iconColor("red_med");
        d.set_cid(Long.parseLong(id));
        d.set_id(id);
        return d;
    }

    /** The plants the log-in stored. */
    static java.util.ArrayList<MhpPlant> plants() {
        PlantDataSource ds = new PlantDataSource(RuntimeEnvironment.getApplication());
        ds.openDatabase();
        java.util.ArrayList<MhpPlant> plants = ds.findAllPlants();
        ds.closeDatabase();
        return plants;
    }

    static java.util.ArrayList<MhpDevice> devices(long plantRow) {
        PlantDataSource ds = new PlantDataSource(RuntimeEnvironment.getApplication());
        ds.openDatabase();
        java.util.ArrayList<MhpDevice> devices = ds.findDevicesByPlant(plantRow);
        ds.closeDatabase();
        return devices;
    }

    /** Waits, as the user does, until UPnP found the stand-in gateway (the app searches again each minute). */
    static boolean waitForGatewayFound() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (StandIns.gateway.deviceId().equals(MhpApplication.getInstance().getGatewayName()))
                return true;
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(i % 10 == 9 ? 60 : 1));
            Thread.sleep(200);
        }
        return false;
    }

    /** Idles the main looper until the condition holds, at most 20 s. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(50);
        }
        return false;
    }
}
