package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.weldatro.myhomeplay.activity.MhpZigbeeSetupActivity;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

/** J19-J23: Zigbee products against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /** Logs in, makes the plant's gateway current as opening the plant does, and waits until the gateway is seen indoors. */
    private static MhpPlant plantIndoors() throws Exception {
        ShadowLog.stream = System.out;
        LoggedIn.logIn("Home");
        PlantDataSource ds = new PlantDataSource(RuntimeEnvironment.getApplication());
        ds.openDatabase();
        MhpPlant plant = ds.findPlantByPlantId(String.valueOf(LoggedIn.plantIds[0]));
        MhpApplication.getInstance().setCurrentGateway(ds.findGatewayByIdIncrement(plant.getGatewayIdIncrement()));
        ds.closeDatabase();
        boolean indoors = false;
        for (int i = 0; i < 3 && !indoors; i++) { // the app searches again every 60 s
            indoors = LoggedIn.waitFor(() -> MhpApplication.getInstance().getLocation() == Location.Indoor);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        }
        assertTrue("gateway not seen indoors", indoors);
        return plant;
    }

    private static ArrayList<MhpDevice> devices(MhpPlant plant) {
        PlantDataSource ds = new PlantDataSource(RuntimeEnvironment.getApplication());
        ds.openDatabase();
        ArrayList<MhpDevice> list = ds.findDevicesByPlant(plant.get_idincrement());
        ds.closeDatabase();
        return list;
    }

    private static Fragment shown(Activity a) {
        return a.getFragmentManager().findFragmentById(R.id.main_fragment);
    }

    @Test
    public void wiredDiscoverySavesProductsAndUploadsConfiguration() throws Exception {
        MhpPlant plant = plantIndoors();
        int before = devices(plant).size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MhpZigbeeSetupActivity.class);
        intent.putExtra("current_plant", plant);
        MhpZigbeeSetupActivity activity = Robolectric.buildActivity(MhpZigbeeSetupActivity.class, intent).setup().get();
        assertTrue(String.valueOf(shown(activity)), LoggedIn.waitFor(() -> shown(activity) instanceof com.weldatro.myhomeplay.zigbee.wired.ZigbeeDiscoveryFragment));
        System.out.println("FRAMES " + StandIns.gateway.receivedFrames() + " before " + before);
        ArrayList<MhpDevice> saved = devices(plant);
        assertEquals(4, saved.size());
        assertTrue(StandIns.gateway.receivedFrames().contains("*13*31*##") || StandIns.gateway.receivedFrames().contains("*13*31##"));
        assertFalse(StandIns.gateway.isNetworkOpen());
    }
}
