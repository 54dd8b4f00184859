/*
 * Starts the application under Robolectric and checks that the portal setting read from the
 * database matches the host and port held by PortalConnectionParameters.
 */
package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpWebPortalSetting;

import ixralin.btcommlib.connection.PortalConnectionParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsAndDatabaseHoldsSeededPortalSetting() {
        // The cast fails if the test application is not an MhpApplication.
        MhpApplication application = (MhpApplication) RuntimeEnvironment.getApplication();
        assertNotNull(MhpApplication.getInstance());

        PlantDataSource dataSource = new PlantDataSource(application);
        dataSource.openDatabase();
        MhpWebPortalSetting setting = dataSource.findWebPortalSetting();
        // Closed before the assertions, so a failing one leaves no database open.
        dataSource.closeDatabase();

        assertEquals(PortalConnectionParameters.getInstance().getHost(), setting.get_ipAddress());
        // The port is stored as text, so the number is compared through String.valueOf.
        assertEquals(String.valueOf(PortalConnectionParameters.getInstance().getPort()), setting.get_port());
    }
}
