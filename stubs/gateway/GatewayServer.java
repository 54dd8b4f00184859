// Stand-in of the home gateway device, for tests: it runs on this machine (loopback only) and is not the device.
// OPEN frames on TCP (default 20000), XOpen XML over TLS (default 40005) and a UPnP announcement
// (see /work/shared/HOSTS.md, sections Gateway). State is in memory; answers are computed from it.
package gateway;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in gateway. Start it with {@link #start(Options, File)} (or {@link #main}); every
 * accessor below reads or changes the device's state while it runs.
 */
public class GatewayServer {

	/** Start options. Port 0 takes a free port. */
	public static class Options {
		public int openPort = 20000;
		public int xopenPort = 40005;
		/** Announce the device by UPnP (jupnp, loopback). */
		public boolean upnp = true;
		/** OPEN password and XOpen password (the gateway token; the app falls back to "12345"). */
		public String password = "12345";
		/** The id the UPnP action getdeviceparametersDeviceID answers (the app uses it as MAC). */
		public String deviceId = "000350A1B2C3";
		/** Delay between the steps of a shutter move or a firmware download/upgrade. */
		public long stepMillis = 300;
	}

	/** One Zigbee product: where (OPEN address), who (1 light, 2 shutter, 4 thermo, 25 CEN+), product code. */
	public static class Device {
		public final String where;
		public final int who;
		public final int productCode;
		public final boolean battery;
		/** The number the MAC-by-index answer carries first. */
		public int address;
		/** Light: what code 0 (off), 1 (on) or 2..10 (dimmer level). Shutter: position 0..100. */
		public volatile int level;
		/** Shutter motion: 0 stopped, 1 up, 2 down. */
		public volatile int motion;
		/** Thermometer: degrees Celsius. */
		public volatile double temperature;
		public volatile boolean bound;
		int lastLevel = 10, target;

		public Device(String where, int who, int productCode, boolean battery) {
			this.where = where;
			this.who = who;
			this.productCode = productCode;
			this.battery = battery;
		}

		public static Device light(String where) { return new Device(where, 1, 0x0100, false); }
		public static Device dimmer(String where) { Device d = new Device(where, 1, 0x0102, false); d.level = 0; return d; }
		public static Device shutter(String where) { return new Device(where, 2, 0x0201, false); }
		public static Device thermometer(String where, double celsius) { Device d = new Device(where, 4, 2, true); d.temperature = celsius; return d; }

		public boolean isDimmer() { return who == 1 && (productCode == 0x0102 || productCode == 0x0101); }

		@Override
		public String toString() { return "Device[" + where + " who " + who + " product " + productCode + " level " + level + "]"; }
	}

	final Options options;
	private final OpenSide open;
	private final XOpenSide xopen;
	private GatewayUpnp upnp;

	// Zigbee network and the products waiting to join it (they join when the network opens)
	final List<Device> devices = new ArrayList<>();
	final List<Device> pending = new ArrayList<>();
	boolean networkOpen = false;
	/** False: the gateway has left its Zigbee network (it refuses a scan until it is invited again). */
	boolean inZigbeeNetwork = true;
	volatile String password;
	String lastScenario = null;
	final List<String> received = Collections.synchronizedList(new ArrayList<>());

	// firmware (management dimension 16, upgrade status 1..9)
	String[] firmwareVersion = {"1", "0", "3"};
	String[] newFirmwareVersion = {"1", "1", "0"};
	int upgradeStatus = 1;
	/** Download percent while downloading (3), step while updating (5). */
	int upgradeProgress = 0;
	String releaseNoteShort = "Version 1.1.0";
	String releaseNoteFull = "Version 1.1.0: more stable Zigbee network, faster configuration upload.";

	// date/time as set by the app (management dimension 22): offset from this machine's clock
	Duration clockOffset = Duration.ZERO;

	// XOpen state: Wi-Fi commissioning, association, configuration
	String ssid, wifiKey, wifiKeyType, gwId, language, secToken, macAddr;
	byte[] configZip;

	private GatewayServer(Options options, SSLContext tls) throws IOException {
		this.options = options;
		this.password = options.password;
		devices.add(Device.light("1234501#9"));
		devices.add(Device.light("1234601#9"));
		devices.add(Device.dimmer("1234701#9"));
		Device shutter = Device.shutter("1234801#9");
		shutter.level = 100;
		devices.add(shutter);
		devices.add(Device.thermometer("1234901#9", 21.5));
		for (int i = 0; i < devices.size(); i++)
			devices.get(i).address = 10 + i;
		open = new OpenSide(this, options.openPort);
		try {
			xopen = new XOpenSide(this, options.xopenPort, tls);
		} catch (IOException e) {
			open.stop();
			throw e;
		}
	}

	/** Starts both ports on 127.0.0.1 and, if asked, the UPnP announcement; gateway.pem/gateway.key from certDir. */
	public static GatewayServer start(Options options, File certDir) throws IOException, GeneralSecurityException {
		GatewayServer server = new GatewayServer(options, tls(certDir));
		if (options.upnp)
			server.upnp = GatewayUpnp.start(server);
		return server;
	}

	public static GatewayServer start(int openPort, int xopenPort, File certDir) throws IOException, GeneralSecurityException {
		Options o = new Options();
		o.openPort = openPort;
		o.xopenPort = xopenPort;
		return start(o, certDir);
	}

	public int openPort() { return open.port(); }
	public int xopenPort() { return xopen.port(); }
	/** "127.0.0.1": the address the UPnP action answers and the ports listen on. */
	public String address() { return "127.0.0.1"; }
	public String deviceId() { return options.deviceId; }
	/** True when the UPnP device was announced (jupnp started on the loopback interface). */
	public boolean upnpRunning() { return upnp != null; }

	public void stop() {
		if (upnp != null)
			upnp.stop();
		open.stop();
		xopen.stop();
	}

	/** Arguments: [openPort (20000)] [xopenPort (40005)] [certificate directory (stubs/certs)] [password (12345)]. */
	public static void main(String[] args) throws Exception {
		Options o = new Options();
		if (args.length > 0) o.openPort = Integer.parseInt(args[0]);
		if (args.length > 1) o.xopenPort = Integer.parseInt(args[1]);
		File certDir = new File(args.length > 2 ? args[2] : "stubs/certs");
		if (args.length > 3) o.password = args[3];
		GatewayServer server = start(o, certDir);
		Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
		System.out.println("gateway stand-in: OPEN 127.0.0.1:" + server.openPort() + ", XOpen TLS 127.0.0.1:"
				+ server.xopenPort() + ", UPnP " + (server.upnpRunning() ? "announced as " + server.deviceId() : "off"));
		String disabled = String.valueOf(java.security.Security.getProperty("jdk.tls.disabledAlgorithms"));
		if (disabled.matches("(.*[ ,])?TLSv1([ ,].*)?"))
			System.out.println("note: this JVM disables TLSv1, which the app asks for: re-enable it with -Djava.security.properties=<file>");
		Thread.currentThread().join();
	}

	private static SSLContext tls(File certDir) throws IOException, GeneralSecurityException {
		return portal.PortalServer.sslContext(certDir, "gateway");
	}

	// ------------------------------------------------------------------ state for tests

	public String password() { return password; }
	/** The password both sides check from now on (OPEN *#PASSWD##, XOpen PwdRes). */
	public void setPassword(String password) { this.password = password; }

	/** A copy of the Zigbee network, in MAC-by-index order. */
	public synchronized List<Device> devices() { return new ArrayList<>(devices); }

	public synchronized Device device(String where) {
		for (Device d : devices)
			if (d.where.equals(where))
				return d;
		return null;
	}

	/** Replaces the Zigbee network: the products the scan finds (MAC-by-index order). */
	public synchronized void setDevices(List<Device> list) {
		devices.clear();
		devices.addAll(list);
	}

	/** A product that joins when the app opens the network (a battery one announces with what 32, a wired one with 33). */
	public synchronized void addPendingProduct(Device d) { pending.add(d); }

	public synchronized List<Device> pendingProducts() { return new ArrayList<>(pending); }

	public synchronized boolean isNetworkOpen() { return networkOpen; }

	public synchronized void setInZigbeeNetwork(boolean in) { inZigbeeNetwork = in; }

	/** The OPEN sessions open now (a client connected and gave the password). */
	public int openSessions() { return open.sessions(); }

	/** Sends one OPEN frame to every open OPEN session, e.g. a device's "*25*35*where##". */
	public void sendEvent(String frame) { open.broadcast(Collections.singletonList(frame)); }

	/** Drops every open OPEN session (the app sees its socket closed). */
	public void closeOpenSessions() { open.closeSessions(); }

	/** Every frame the OPEN side received after a session opened, in order. */
	public List<String> receivedFrames() { synchronized (received) { return new ArrayList<>(received); } }

	public synchronized String lastScenario() { return lastScenario; }

	public synchronized String[] firmwareVersion() { return firmwareVersion.clone(); }
	public synchronized void setFirmwareVersion(String... values) { firmwareVersion = values.clone(); }
	/** The version an upgrade installs. */
	public synchronized void setNewFirmwareVersion(String... values) { newFirmwareVersion = values.clone(); }
	public synchronized int upgradeStatus() { return upgradeStatus; }
	/** 1 running, 2 new available, 3 downloading, 4 ready to install, 5 updating, 6 install ok, 7 ko, 8 broken, 9 not running. */
	public synchronized void setUpgradeStatus(int status) { upgradeStatus = status; }
	/** Delay between the steps of a shutter move or a firmware download/upgrade from now on. */
	public synchronized void setStepMillis(long millis) { options.stepMillis = millis; }
	public synchronized void setReleaseNotes(String shortNote, String fullNote) { releaseNoteShort = shortNote; releaseNoteFull = fullNote; }

	/** The gateway's clock: this machine's clock moved by the last date/time the app wrote. */
	public synchronized LocalDateTime gatewayTime() { return LocalDateTime.now().plus(clockOffset); }

	/** Sets the gateway's clock (as if it had drifted); the app's date/time write sets it again. */
	public synchronized void setGatewayTime(LocalDateTime time) { clockOffset = Duration.between(LocalDateTime.now(), time); }

	/** The state a finished association (GWASSOC) leaves: the gateway id and the token, which is its password from then on. */
	public synchronized void associate(String gwId, String secToken) {
		this.gwId = gwId;
		this.secToken = secToken;
		password = secToken;
	}

	/** The reset button: the gateway forgets its Wi-Fi network, its association and the password it was given. */
	public synchronized void reset() {
		ssid = wifiKey = wifiKeyType = gwId = language = secToken = macAddr = null;
		password = options.password;
	}

	public synchronized String ssid() { return ssid; }
	/** The PSK (hex) or WEP key of the last GWCOMM; null for an open network. */
	public synchronized String wifiKey() { return wifiKey; }
	/** "PSK", "WEP_KEY" or "OPEN". */
	public synchronized String wifiKeyType() { return wifiKeyType; }
	public synchronized String gwId() { return gwId; }
	public synchronized String language() { return language; }
	public synchronized String secToken() { return secToken; }
	public synchronized String macAddr() { return macAddr; }
	/** The configuration zip (the UPDCONF file, or what GETCONF answers); null when none is stored. */
	public synchronized byte[] configZip() { return configZip == null ? null : configZip.clone(); }
	public synchronized void setConfigZip(byte[] zip) { configZip = zip == null ? null : zip.clone(); }
}
