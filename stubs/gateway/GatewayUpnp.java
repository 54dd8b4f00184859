// Stand-in of the home gateway device, for tests: it runs on this machine (loopback only) and is not the device.
// Its UPnP announcement (HOSTS.md, "Gateway: UPnP") with org.jupnp, bound to the loopback interface.
package gateway;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.sun.net.httpserver.HttpServer;

import org.jupnp.DefaultUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.binding.annotations.UpnpAction;
import org.jupnp.binding.annotations.UpnpOutputArgument;
import org.jupnp.binding.annotations.UpnpServiceId;
import org.jupnp.binding.annotations.UpnpServiceType;
import org.jupnp.binding.annotations.UpnpStateVariable;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.message.Connection;
import org.jupnp.model.message.StreamRequestMessage;
import org.jupnp.model.message.StreamResponseMessage;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.DeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.transport.Router;
import org.jupnp.transport.impl.HttpExchangeUpnpStream;
import org.jupnp.transport.spi.AbstractStreamClientConfiguration;
import org.jupnp.transport.spi.InitializationException;
import org.jupnp.transport.spi.NetworkAddressFactory;
import org.jupnp.transport.spi.StreamClient;
import org.jupnp.transport.spi.StreamClientConfiguration;
import org.jupnp.transport.spi.StreamServer;
import org.jupnp.transport.spi.StreamServerConfiguration;

/**
 * A LocalDevice of type urn:ixralin-it:device:MYHOMEPLAY:1 with the service
 * urn:ixralin-it:serviceId:deviceparameters, whose actions getdeviceparametersIPAddress and
 * getdeviceparametersDeviceID answer the stand-in's address and id. Descriptors and SOAP go
 * through the JDK's HTTP server rather than jupnp's Jetty transport; SSDP uses jupnp's
 * own datagram and multicast classes on the loopback interface.
 */
final class GatewayUpnp {

	private final UpnpService upnp;

	private GatewayUpnp(UpnpService upnp) { this.upnp = upnp; }

	/** Null when jupnp cannot start here (the reason goes to stderr); the other sides run on. */
	static GatewayUpnp start(GatewayServer gw) {
		try {
			plainJavaRuntime();
			UpnpServiceImpl upnp = new UpnpServiceImpl(new LoopbackConfiguration());
			upnp.startup();
			@SuppressWarnings("unchecked")
			LocalService<DeviceParameters> service = new AnnotationLocalServiceBinder().read(DeviceParameters.class);
			service.setManager(new DefaultServiceManager<DeviceParameters>(service, DeviceParameters.class) {
				@Override
				protected DeviceParameters createServiceInstance() {
					return new DeviceParameters(gw.address(), gw.deviceId());
				}
			});
			// one UDN per running stand-in (its port in it): a control point keys devices by UDN only, so a second
			// stand-in on this machine under the same UDN would be taken for this one, at the other's address
			UDN udn = new UDN(UUID.nameUUIDFromBytes(("gateway stand-in " + gw.deviceId() + " " + gw.openPort()).getBytes(StandardCharsets.UTF_8)));
			LocalDevice device = new LocalDevice(new DeviceIdentity(udn), new DeviceType("ixralin-it", "MYHOMEPLAY", 1),
					new DeviceDetails("MyHOME_Play gateway (stand-in)", new ManufacturerDetails("Example Vendor"),
							new ModelDetails("Gateway", "Stand-in of the home gateway, for tests", "1")),
					service);
			upnp.getRegistry().addDevice(device);
			return new GatewayUpnp(upnp);
		} catch (Exception | LinkageError e) {
			System.err.println("gateway stand-in: UPnP not started: " + e);
			return null;
		}
	}

	void stop() { upnp.shutdown(); }

	/**
	 * jupnp decides once (ModelUtil.ANDROID_RUNTIME) whether it runs on Android by reading
	 * android.os.Build through the context class loader; android-all on a plain JVM's class path
	 * fails there with UnsatisfiedLinkError. Hide android.* from that first look: this program is
	 * no Android app.
	 */
	private static void plainJavaRuntime() throws ClassNotFoundException {
		Thread t = Thread.currentThread();
		ClassLoader saved = t.getContextClassLoader();
		t.setContextClassLoader(new ClassLoader(GatewayUpnp.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (name.startsWith("android."))
					throw new ClassNotFoundException(name);
				return super.loadClass(name, resolve);
			}
		});
		try {
			Class.forName("org.jupnp.model.ModelUtil", true, GatewayUpnp.class.getClassLoader());
		} finally {
			t.setContextClassLoader(saved);
		}
	}

	@org.jupnp.binding.annotations.UpnpService(
			serviceId = @UpnpServiceId(namespace = "ixralin-it", value = "deviceparameters"),
			serviceType = @UpnpServiceType(namespace = "ixralin-it", value = "deviceparameters", version = 1))
	public static class DeviceParameters {
		@UpnpStateVariable(name = "IPAddress", sendEvents = false)
		private String ipAddress = "";
		@UpnpStateVariable(name = "DeviceID", sendEvents = false)
		private String deviceId = "";

		public DeviceParameters() {
		}

		DeviceParameters(String ipAddress, String deviceId) {
			this.ipAddress = ipAddress;
			this.deviceId = deviceId;
		}

		@UpnpAction(name = "getdeviceparametersIPAddress", out = @UpnpOutputArgument(name = "IPAddress", stateVariable = "IPAddress"))
		public String getdeviceparametersIPAddress() { return ipAddress; }

		@UpnpAction(name = "getdeviceparametersDeviceID", out = @UpnpOutputArgument(name = "DeviceID", stateVariable = "DeviceID"))
		public String getdeviceparametersDeviceID() { return deviceId; }
	}

	/** Loopback only: interface lo, address 127.0.0.1; HTTP by the JDK; no outgoing HTTP (a device needs none here). */
	static class LoopbackConfiguration extends DefaultUpnpServiceConfiguration {
		LoopbackConfiguration() { super(0, 0, false); }

		@Override
		protected NetworkAddressFactory createNetworkAddressFactory(int streamListenPort, int multicastResponsePort) {
			return org.jupnp.android.AndroidUpnpServiceImpl.loopbackAddresses(streamListenPort, multicastResponsePort);
		}

		@Override
		public StreamServer createStreamServer(NetworkAddressFactory factory) { return new JdkStreamServer(); }

		@Override
		public StreamClient createStreamClient() {
			StreamClientConfiguration config = new AbstractStreamClientConfiguration(getSyncProtocolExecutorService()) {
			};
			return new StreamClient<StreamClientConfiguration>() {
				@Override
				public StreamResponseMessage sendRequest(StreamRequestMessage request) { return null; }

				@Override
				public void stop() {
				}

				@Override
				public StreamClientConfiguration getConfiguration() { return config; }
			};
		}
	}

	static final class JdkStreamServer implements StreamServer<StreamServerConfiguration> {
		private HttpServer server;

		@Override
		public synchronized void init(InetAddress bindAddress, Router router) throws InitializationException {
			try {
				server = HttpServer.create(new InetSocketAddress(bindAddress, 0), 0);
			} catch (IOException e) {
				throw new InitializationException("gateway stand-in: no HTTP server on " + bindAddress, e);
			}
			server.createContext("/", exchange -> router.received(new HttpExchangeUpnpStream(router.getProtocolFactory(), exchange) {
				@Override
				protected Connection createConnection() {
					return new Connection() {
						@Override
						public boolean isOpen() { return true; }

						@Override
						public InetAddress getRemoteAddress() { return exchange.getRemoteAddress().getAddress(); }

						@Override
						public InetAddress getLocalAddress() { return exchange.getLocalAddress().getAddress(); }
					};
				}
			}));
		}

		@Override
		public synchronized int getPort() { return server.getAddress().getPort(); }

		@Override
		public StreamServerConfiguration getConfiguration() { return () -> 0; }

		@Override
		public synchronized void run() { server.start(); }

		@Override
		public synchronized void stop() {
			if (server != null)
				server.stop(0);
		}
	}
}
