// Stand-in for the Android service layer of the UPnP library (Cling's AndroidUpnpServiceImpl, which
// org.jupnp:org.jupnp does not ship): an Android Service that runs org.jupnp's UpnpServiceImpl while
// it exists and hands its registry and control point to the clients that bind to it.
package org.jupnp.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;
import org.jupnp.transport.impl.NetworkAddressFactoryImpl;
import org.jupnp.transport.spi.NetworkAddressFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;

public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;
    protected Binder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        upnpService = new UpnpServiceImpl(createConfiguration());
        upnpService.startup();
    }

    /**
     * jupnp's defaults without its runtime check (on Android it refuses the default configuration, as the
     * library's Android configuration does not), on the loopback interface alone (which jupnp skips
     * by default): this stand-in finds the devices of this machine and sends no search elsewhere.
     */
    protected UpnpServiceConfiguration createConfiguration() {
        return new DefaultUpnpServiceConfiguration(false) {
            @Override
            protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
                return loopbackAddresses(streamListenPort, multicastResponsePort);
            }
        };
    }

    /** jupnp's network addresses on the loopback interface alone, IPv4 (127.0.0.1). */
    public static NetworkAddressFactory loopbackAddresses(int streamListenPort, int multicastResponsePort) {
        return new NetworkAddressFactoryImpl(streamListenPort, multicastResponsePort) {
            @Override
            protected boolean isUsableNetworkInterface(NetworkInterface ni) throws Exception {
                return ni.isLoopback() && ni.isUp();
            }

            @Override
            protected boolean isUsableAddress(NetworkInterface ni, InetAddress address) {
                return address.isLoopbackAddress() && address instanceof Inet4Address;
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        super.onDestroy();
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {

        public Registry getRegistry() {
            return upnpService.getRegistry();
        }

        public ControlPoint getControlPoint() {
            return upnpService.getControlPoint();
        }
    }
}
