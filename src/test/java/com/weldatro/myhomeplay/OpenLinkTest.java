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

    @Test
    public void lightCommandChangesTheGatewaysLightAndComesBackAsEvent() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StandIns.start(RuntimeEnvironment.getApplication());
        // the plant's gateway, as MhpHomepageActivity sets it when a plant is opened
        MhpGateway plantGateway = new MhpGateway();
        plantGateway.setMacAddress(StandIns.gateway.deviceId());
        plantGateway.set_token(StandIns.gateway.password());
        MhpApplication.getInstance().setGateway(plantGateway);
        { // SCRATCH t6: stand in for UPnP discovery
            java.lang.reflect.Field f = MhpApplication.class.getDeclaredField("networkSelector"); f.setAccessible(true);
            Object sel = f.get(MhpApplication.getInstance());
            java.lang.reflect.Field u = sel.getClass().getDeclaredField("upnpListener"); u.setAccessible(true);
            com.weldatro.myhomeplay.upnp.UpnpGatewayListener l = (com.weldatro.myhomeplay.upnp.UpnpGatewayListener) u.get(sel);
            java.lang.reflect.Field g = l.getClass().getDeclaredField("gateways"); g.setAccessible(true);
            com.weldatro.myhomeplay.upnp.GatewayInfo gi = new com.weldatro.myhomeplay.upnp.GatewayInfo(); gi.setMac(StandIns.gateway.deviceId()); gi.setIp("127.0.0.1");
            ((java.util.HashMap) g.get(l)).put("x", gi);
        }
        assertTrue("gateway found by UPnP", LoggedIn.waitFor(() -> MhpApplication.getInstance().getLocation() == Location.Indoor));

        MhpWelcomeActivity host = Robolectric.buildActivity(MhpWelcomeActivity.class).setup().get();
        LightController light = new LightController(host);
        light.setDeviceAddress("1234601#9");
        List<Object> events = Collections.synchronizedList(new ArrayList<>());
        light.addListener(new ChannelListener() {
            @Override
            public void onDeviceReceived(ChannelResult value) {
            }

            @Override
            public void onFrame(OpenMode mode, Object value) {
                events.add(value);
            }
        });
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
}
