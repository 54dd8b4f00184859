package com.weldatro.myhomeplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldatro.myhomeplay.activity.MhpWelcomeActivity;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.controller2.LightController;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.open.message.EventStatus;
import com.weldatro.myhomeplay.utility.LightCommand;
import com.weldatro.myhomeplay.utility.OpenMode;

import gateway.GatewayServer;

import ixralin.btcommlib.channel.ChannelResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A light command the way controller2/SystemController sends it indoors: through SocketLinkManager's
 * OPEN link (OpenSocketLink, OpenChannel) to the stand-in gateway, whose light changes, and back as
 * the gateway's event to the controller's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenLinkTest {

    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());

    /** The plant's gateway found indoors, and a light controller as the light's screen makes it. */
    private LightController indoorLight(String where) throws Exception {
        StandIns.start(RuntimeEnvironment.getApplication());
        // the plant's gateway, as MhpHomepageActivity sets it when a plant is opened
        MhpGateway plantGateway = new MhpGateway();
        plantGateway.setMacAddress(StandIns.gateway.deviceId());
        plantGateway.set_token(StandIns.gateway.password());
        MhpApplication.getInstance().setGateway(plantGateway);
        assertTrue("gateway found by UPnP", LoggedIn.waitFor(() -> MhpApplication.getInstance().getLocation() == Location.Indoor));

        MhpWelcomeActivity host = Robolectric.buildActivity(MhpWelcomeActivity.class).setup().get();
        LightController light = new LightController(host);
        light.setDeviceAddress(where);
        light.addListener(new ChannelListener() {
            @Override
            public void onDeviceReceived(ChannelResult value) {
            }

            @Override
            public void onFrame(OpenMode mode, Object value) {
                events.add(value);
            }
        });
        return light;
    }

    /** The gateway runs before the app starts, as at home: the app's UPnP search finds it. */
    @BeforeClass
    public static void gatewayUp() throws Exception {
        StandIns.servers();
    }

    @Test
    public void lightCommandChangesTheGatewaysLightAndComesBackAsEvent() throws Exception {
        LightController light = indoorLight("1234601#9");
        GatewayServer.Device lamp = StandIns.gateway.device("1234601#9");
        lamp.level = 0;

        light.sendCommand(LightCommand.On);
        assertTrue("light on", LoggedIn.waitFor(() -> lamp.level == 1 && !events.isEmpty()));
        EventStatus on = (EventStatus) events.get(0);
        assertEquals("Light", on.getWho());
        assertEquals("On", on.getWhat());
        assertEquals("1234601#9", on.getWhere());

        light.sendCommand(LightCommand.Off);
        assertTrue("light off", LoggedIn.waitFor(() -> lamp.level == 0 && events.size() == 2));
        assertEquals("Off", ((EventStatus) events.get(1)).getWhat());
        assertTrue(StandIns.gateway.receivedFrames().contains("*1*0*1234601#9##"));
    }

    /** A link the gateway closes, or whose password it refuses, is shut down; the next command opens a new one. */
    @Test
    public void closedOrRefusedLinkIsShutAndTheNextCommandOpensANewOne() throws Exception {
        LightController light = indoorLight("1234501#9");
        GatewayServer.Device lamp = StandIns.gateway.device("1234501#9");
        lamp.level = 0;
        light.sendCommand(LightCommand.On);
        assertTrue(LoggedIn.waitFor(() -> lamp.level == 1));

        StandIns.gateway.closeOpenSessions();
        assertTrue("link shut", LoggedIn.waitFor(() -> light.getListener().isShutdown()));
        light.sendCommand(LightCommand.Off);
        assertTrue("new link", LoggedIn.waitFor(() -> lamp.level == 0 && events.size() == 2));

        String token = StandIns.gateway.password();
        StandIns.gateway.closeOpenSessions();
        StandIns.gateway.setPassword("changed");
        try {
            assertTrue(LoggedIn.waitFor(() -> light.getListener().isShutdown()));
            light.sendCommand(LightCommand.On);
            assertTrue("refused link shut", LoggedIn.waitFor(() -> light.getListener().isShutdown()));
            assertEquals(0, lamp.level);
        } finally {
            StandIns.gateway.setPassword(token);
        }
        light.sendCommand(LightCommand.On);
        assertTrue("link after refusal", LoggedIn.waitFor(() -> lamp.level == 1 && events.size() == 3));
    }
}
