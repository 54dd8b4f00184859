// Stand-in of the home gateway device, for tests: it runs on this machine (loopback only) and is not the device.
// The OPEN side: plain frames ending "##" on TCP (HOSTS.md, "Gateway: plain OPEN frames").
package gateway;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import gateway.GatewayServer.Device;

/**
 * A session opens with the password frame "*#PASSWD##" (what the app's OpenChannel and the portal
 * relay send right after connecting): ACK opens it, NACK closes the socket. Then each frame gets
 * its reply frames, the events it causes (to this session before its ACK, to the other sessions at
 * once) and ACK, or NACK. Delayed events (a shutter reaching its position, firmware steps) go to
 * every session.
 */
final class OpenSide {

	static final String ACK = "*#*1##";
	static final String NACK = "*#*0##";

	private final GatewayServer gw;
	private final ServerSocket server;
	private final Set<Session> sessions = ConcurrentHashMap.newKeySet();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "gateway-open-timer"));
	private final Map<String, ScheduledFuture<?>> moves = new HashMap<>();

	OpenSide(GatewayServer gw, int port) throws IOException {
		this.gw = gw;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(this::acceptLoop, "gateway-open-accept").start();
	}

	static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	int port() { return server.getLocalPort(); }

	int sessions() { return sessions.size(); }

	void stop() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
		for (Session s : sessions)
			s.close();
		timer.shutdownNow();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				daemon(new Session(s), "gateway-open-session").start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Closes every open session, as the gateway does when it restarts. */
	void closeSessions() {
		for (Session s : sessions)
			s.close();
	}

	/** Frames to every open session but one (null: all). */
	void broadcast(List<String> frames, Session except) {
		if (frames.isEmpty())
			return;
		for (Session s : sessions)
			if (s != except)
				s.write(frames);
	}

	void broadcast(List<String> frames) { broadcast(frames, null); }

	private final class Session implements Runnable {
		private final Socket socket;

		Session(Socket socket) { this.socket = socket; }

		synchronized void write(List<String> frames) {
			try {
				OutputStream out = socket.getOutputStream();
				for (String f : frames)
					out.write(f.getBytes(StandardCharsets.US_ASCII));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			sessions.remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}

		@Override
		public void run() {
			try {
				InputStream in = new BufferedInputStream(socket.getInputStream());
				socket.setSoTimeout(30000);
				String first = readFrame(in);
				socket.setSoTimeout(0);
				if (first == null || !first.equals("*#" + gw.password + "##")) {
					if (first != null)
						write(Collections.singletonList(NACK));
					return;
				}
				write(Collections.singletonList(ACK));
				sessions.add(this);
				String frame;
				while ((frame = readFrame(in)) != null) {
					gw.received.add(frame);
					if (frame.equals(ACK) || frame.equals(NACK))
						continue;
					Answer a = new Answer();
					synchronized (gw) {
						answer(frame, a);
					}
					List<String> own = new ArrayList<>(a.replies);
					own.addAll(a.events);
					own.add(a.ok ? ACK : NACK);
					write(own);
					broadcast(a.events, this);
				}
			} catch (IOException ignored) {
			} finally {
				close();
			}
		}
	}

	private static String readFrame(InputStream in) throws IOException {
		StringBuilder frame = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			if (frame.length() == 0 && Character.isWhitespace(c))
				continue;
			frame.append((char) c);
			if (frame.length() > 2 && c == '#' && frame.charAt(frame.length() - 2) == '#')
				return frame.toString();
		}
		return null;
	}

	/** Light what 11..18: on for 1, 2, 3, 4, 5, 15 minutes, 30 s, 0.5 s. */
	private static final long[] TIMED_ON = {60000, 120000, 180000, 240000, 300000, 900000, 30000, 500};

	private static final class Answer {
		final List<String> replies = new ArrayList<>();
		final List<String> events = new ArrayList<>();
		boolean ok = false;
	}

	// ------------------------------------------------------------------ frames (caller holds gw)

	private void answer(String frame, Answer a) {
		String body = frame.substring(0, frame.length() - 2);
		if (body.startsWith("*#")) {
			String[] p = body.substring(2).split("\\*", -1);
			if (p.length == 2)
				status(p[0], p[1], a);
			else if (p.length == 3 && !p[2].startsWith("#"))
				dimension(p[0], p[1], p[2], a);
			else if (p.length > 3 && p[2].startsWith("#"))
				writeDimension(p[0], p[1], p[2].substring(1), Arrays.copyOfRange(p, 3, p.length), a);
		} else if (body.startsWith("*")) {
			String[] p = body.substring(1).split("\\*", -1);
			if (p.length == 3)
				command(p[0], p[1], p[2], a);
		}
	}

	private List<Device> find(int who, String where) {
		List<Device> found = new ArrayList<>();
		for (Device d : gw.devices)
			if (d.who == who && (d.where.equals(where) || (who == 1 && where.equals("0"))))
				found.add(d);
		return found;
	}

	private Device known(String where) {
		for (Device d : gw.devices)
			if (d.where.equals(where))
				return d;
		for (Device d : gw.pending)
			if (d.where.equals(where))
				return d;
		return null;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private void command(String who, String what, String where, Answer a) {
		int w = number(what);
		switch (who) {
			case "0": // scenario: the what names it
				gw.lastScenario = what;
				a.ok = !what.isEmpty();
				break;
			case "1": // light and dimmer: 0 off, 1 on, 2..10 level, 11..18 timed on, 32 toggle
				if (w < 0 || (w > 18 && w != 32))
					return;
				for (Device d : find(1, where)) {
					ScheduledFuture<?> timed = moves.remove("timed " + d.where);
					if (timed != null)
						timed.cancel(false);
					boolean on = w == 32 ? d.level == 0 : w != 0;
					if (!on) {
						if (d.level > 1)
							d.lastLevel = d.level;
						d.level = 0;
					} else
						d.level = d.isDimmer() ? (w >= 2 && w <= 10 ? w : d.lastLevel) : 1;
					a.events.add("*1*" + d.level + "*" + d.where + "##");
					if (w >= 11 && w <= 18)
						moves.put("timed " + d.where, timer.schedule(() -> {
							synchronized (gw) {
								moves.remove("timed " + d.where);
								d.level = 0;
							}
							broadcast(Collections.singletonList("*1*0*" + d.where + "##"));
						}, TIMED_ON[w - 11], TimeUnit.MILLISECONDS));
					a.ok = true;
				}
				break;
			case "2": // shutter: 0 stop, 1 up, 2 down
				for (Device d : find(2, where)) {
					if (w == 0)
						stopShutter(d, a);
					else if (w == 1 || w == 2)
						moveShutter(d, w == 1 ? 100 : 0, a);
					else
						return;
					a.ok = true;
				}
				break;
			case "13": // management: 65 scan, 32 open network, 31 close network
				if (w == 65) {
					if (!gw.inZigbeeNetwork)
						return;
					a.events.add("*#13*" + where + "*67*" + gw.devices.size() + "##");
					a.ok = true;
				} else if (w == 32) {
					gw.networkOpen = true;
					for (Device d : gw.pending) {
						d.address = 10 + gw.devices.size();
						gw.devices.add(d);
						a.events.add("*13*" + (d.battery ? 32 : 33) + "*" + d.where + "##");
					}
					gw.pending.clear();
					a.ok = true;
				} else if (w == 31) {
					gw.networkOpen = false;
					a.ok = true;
				}
				break;
			case "25": // CEN+: 33 bind, 34 unbind, 35 open / 36 close / 37 cancel bind, 21 short press
				Device d = known(where);
				if (d == null || !(w == 21 || (w >= 33 && w <= 37)))
					return;
				if (w == 33 || w == 34)
					d.bound = w == 33;
				a.ok = true;
				break;
			case "130": // upgrade: 1 start download (needs 2 = new available), 2 start upgrade (needs 4 = ready)
				if (w == 1 && gw.upgradeStatus == 2) { // (status, progress) pairs: download percent, upgrade step
					upgradeSteps(a, 3, 0, 3, 50, 4, 100);
					a.ok = true;
				} else if (w == 2 && gw.upgradeStatus == 4) {
					upgradeSteps(a, 5, 1, 5, 2, 6, 0, 1, 0);
					a.ok = true;
				}
				break;
			default:
		}
	}

	private void status(String who, String where, Answer a) {
		switch (who) {
			case "1":
				for (Device d : find(1, where))
					a.replies.add("*1*" + d.level + "*" + d.where + "##");
				break;
			case "2":
				for (Device d : find(2, where))
					a.replies.add("*2*" + d.motion + "*" + d.where + "##");
				break;
			case "4":
				for (Device d : find(4, where))
					a.replies.add(temperature(d));
				break;
			default:
		}
		a.ok = !a.replies.isEmpty();
	}

	private void dimension(String who, String where, String dim, Answer a) {
		String[] d = dim.split("#", -1);
		switch (who + "/" + d[0]) {
			case "13/67": // scan: device count
				a.replies.add("*#13*" + where + "*67*" + gw.devices.size() + "##");
				break;
			case "13/73": { // MAC by index: the device's where, then its address
				int i = d.length > 1 ? number(d[1]) : -1;
				if (i >= 0 && i < gw.devices.size()) {
					Device dev = gw.devices.get(i);
					a.replies.add("*#13*" + dev.where + "*73#" + i + "*" + dev.address + "##");
				}
				break;
			}
			case "13/66": { // product info: the product code
				Device dev = known(where);
				if (dev != null)
					a.replies.add("*#13*" + dev.where + "*66#1*" + dev.productCode + "##");
				break;
			}
			case "13/72": { // battery level
				Device dev = known(where);
				if (dev != null && dev.battery)
					a.replies.add("*#13*" + dev.where + "*72*100##");
				break;
			}
			case "13/16": // firmware version
				a.replies.add("*#13*" + where + "*16*" + String.join("*", gw.firmwareVersion) + "##");
				break;
			case "13/22": { // date and time: hh, mm, ss, "", "", DD, MM, YYYY
				LocalDateTime t = LocalDateTime.now().plus(gw.clockOffset);
				a.replies.add(String.format("*#13*%s*22*%02d*%02d*%02d***%02d*%02d*%04d##", where, t.getHour(), t.getMinute(),
						t.getSecond(), t.getDayOfMonth(), t.getMonthValue(), t.getYear()));
				break;
			}
			case "2/10": // shutter position: motion, position, 0, 0
				for (Device dev : find(2, where))
					a.replies.add(position(dev));
				break;
			case "4/0":
				for (Device dev : find(4, where))
					a.replies.add(temperature(dev));
				break;
			case "130/1":
				a.replies.add(upgradeStatus(where));
				break;
			default:
		}
		a.ok = !a.replies.isEmpty();
	}

	private void writeDimension(String who, String where, String dim, String[] v, Answer a) {
		if (who.equals("13") && dim.equals("22") && v.length == 8) { // date and time
			try {
				LocalDateTime t = LocalDateTime.of(Integer.parseInt(v[7]), Integer.parseInt(v[6]), Integer.parseInt(v[5]),
						Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]));
				gw.clockOffset = Duration.between(LocalDateTime.now(), t);
				a.ok = true;
			} catch (RuntimeException e) {
				a.ok = false;
			}
		} else if (who.equals("2") && dim.equals("11") && v.length >= 1) { // move to position
			int pos = number(v[0]);
			if (pos < 0 || pos > 100)
				return;
			for (Device d : find(2, where)) {
				moveShutter(d, pos, a);
				a.ok = true;
			}
		}
	}

	private static String temperature(Device d) {
		long tenths = Math.round(Math.abs(d.temperature) * 10);
		return String.format("*#4*%s*0*%d%03d##", d.where, d.temperature < 0 ? 1 : 0, tenths);
	}

	private static String position(Device d) {
		return "*#2*" + d.where + "*10*" + d.motion + "*" + d.level + "*0*0##";
	}

	private void moveShutter(Device d, int target, Answer a) {
		cancelMove(d);
		if (target == d.level) {
			d.motion = 0;
			a.events.add(position(d));
			return;
		}
		d.motion = target > d.level ? 1 : 2;
		d.target = target;
		a.events.add("*2*" + d.motion + "*" + d.where + "##");
		moves.put(d.where, timer.schedule(() -> {
			List<String> events;
			synchronized (gw) {
				moves.remove(d.where);
				d.level = target;
				d.motion = 0;
				events = Arrays.asList("*2*0*" + d.where + "##", position(d));
			}
			broadcast(events);
		}, gw.options.stepMillis, TimeUnit.MILLISECONDS));
	}

	private void stopShutter(Device d, Answer a) {
		if (cancelMove(d))
			d.level = (d.level + d.target) / 2;
		d.motion = 0;
		a.events.add("*2*0*" + d.where + "##");
		a.events.add(position(d));
	}

	private boolean cancelMove(Device d) {
		ScheduledFuture<?> f = moves.remove(d.where);
		return f != null && f.cancel(false);
	}

	/** Upgrade status: running normally, install ok/ko: recovery-corrupted flag 0 and the version; downloading: flag 0,
	 *  kB done, kB total, percent; updating: step, total steps. */
	private String upgradeStatus(String where) {
		int s = gw.upgradeStatus;
		return "*#130*" + where + "*1*" + s + (s == 1 || s == 6 || s == 7 ? "*0*" + String.join("*", gw.firmwareVersion)
				: s == 3 ? "*0*" + (DOWNLOAD_KB * gw.upgradeProgress / 100) + "*" + DOWNLOAD_KB + "*" + gw.upgradeProgress
				: s == 5 ? "*" + gw.upgradeProgress + "*" + UPGRADE_STEPS : "") + "##";
	}

	private static final int DOWNLOAD_KB = 2048, UPGRADE_STEPS = 2;

	/** (status, progress) pairs: the first now (an event of this request), each next one a step later. */
	private void upgradeSteps(Answer a, int... steps) {
		gw.upgradeStatus = steps[0];
		gw.upgradeProgress = steps[1];
		a.events.add(upgradeStatus(""));
		for (int i = 2; i < steps.length; i += 2) {
			int status = steps[i], progress = steps[i + 1];
			timer.schedule(() -> {
				String event;
				synchronized (gw) {
					gw.upgradeStatus = status;
					gw.upgradeProgress = progress;
					if (status == 6)
						gw.firmwareVersion = gw.newFirmwareVersion.clone();
					event = upgradeStatus("");
				}
				broadcast(Collections.singletonList(event));
			}, gw.options.stepMillis * i / 2, TimeUnit.MILLISECONDS);
		}
	}
}
