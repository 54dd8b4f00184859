// Stand-in of the home gateway device, for tests: it runs on this machine (loopback only) and is not the device.
// The XOpen side: one OWNxml document per write over TLS (HOSTS.md, "Gateway: XOpen XML over TLS").
package gateway;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import ixralin.btcommlib.auth.Codec;

/**
 * Per connection: TLS handshake, then Cmd/WMsg/PwdOp with a fresh decimal nonce; the answer
 * RWMsg/PwdRes must equal Codec.encode(nonce, password) under the same SID, or Cmd/NACK closes the
 * connection; Cmd/ACK (same SID, PID+1) opens it. Then each OWNMsg request gets one OWNMsg reply
 * echoing its SeqID with Response CODE ACK or NACK; a document that is no OWNMsg gets Cmd/NACK.
 */
final class XOpenSide {

	private static final String NS = "http://www.vendor.example/xopen/v1";
	private static final String END = "</OWNxml>";

	private final GatewayServer gw;
	private final SSLServerSocket server;
	private final Set<Socket> sockets = ConcurrentHashMap.newKeySet();
	private final SecureRandom random = new SecureRandom();

	XOpenSide(GatewayServer gw, int port, SSLContext tls) throws IOException {
		this.gw = gw;
		server = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getLoopbackAddress());
		// the app asks for "TLSv1": offer every version this JVM has (a JVM that disables TLSv1 must re-enable it)
		List<String> protocols = new ArrayList<>();
		for (String p : server.getSupportedProtocols())
			if (p.startsWith("TLS"))
				protocols.add(p);
		server.setEnabledProtocols(protocols.toArray(new String[0]));
		OpenSide.daemon(this::acceptLoop, "gateway-xopen-accept").start();
	}

	int port() { return server.getLocalPort(); }

	void stop() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
		for (Socket s : sockets) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				SSLSocket s = (SSLSocket) server.accept();
				sockets.add(s);
				OpenSide.daemon(() -> serve(s), "gateway-xopen-session").start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Src/Dst of a header: IP and the UniAddr codes. */
	private static final class Addr {
		String ip = "", fCode = "", uCode = "";

		Addr(String ip, String fCode, String uCode) { this.ip = ip; this.fCode = fCode; this.uCode = uCode; }

		Addr(Element e) {
			if (e != null) {
				ip = text(child(e, "IP"));
				fCode = text(child(child(child(e, "SysAddr"), "UniAddr"), "FCode"));
				uCode = text(child(child(child(e, "SysAddr"), "UniAddr"), "UCode"));
			}
		}

		String xml() {
			return "<IP>" + esc(ip) + "</IP><SysAddr><UniAddr><FCode>" + esc(fCode) + "</FCode><UCode>" + esc(uCode)
					+ "</UCode></UniAddr></SysAddr>";
		}
	}

	private void serve(SSLSocket socket) {
		try {
			socket.setSoTimeout(30000);
			socket.startHandshake();
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			String client = socket.getInetAddress().getHostAddress();
			Addr me = new Addr(gw.address(), "9001", "1");
			String sid = Long.toString(1 + (random.nextLong() & 0xFFFFFFFFL));
			long nonce = 1_000_000_000L + (random.nextLong() & Long.MAX_VALUE) % 9_000_000_000L;
			write(out, document(sid, "1", new Addr(client, "9003", "1"), me, "<WMsg><PwdOp>" + nonce + "</PwdOp></WMsg>"));

			Element answer = read(in);
			Element rw = answer == null ? null : child(child(answer, "Cmd"), "RWMsg");
			String expected = Codec.encode(Long.toString(nonce), gw.password);
			Element hdr = answer == null ? null : child(answer, "Hdr");
			if (rw == null || !sid.equals(text(child(child(hdr, "MsgID"), "SID")))
					|| !expected.equals(text(child(rw, "PwdRes")))) {
				write(out, document(sid, next(hdr), new Addr(child(hdr, "Src")), me, "<NACK><RC>1</RC></NACK>"));
				return;
			}
			write(out, document(sid, next(hdr), new Addr(child(hdr, "Src")), me, "<ACK><RC>0</RC></ACK>"));
			socket.setSoTimeout(0);

			Element request;
			while ((request = read(in)) != null) {
				Element h = child(request, "Hdr");
				Element own = child(child(request, "Cmd"), "OWNMsg");
				String reqSid = text(child(child(h, "MsgID"), "SID"));
				Addr to = new Addr(child(h, "Src")), from = h == null ? me : new Addr(child(h, "Dst"));
				if (own == null || child(own, "Payload") == null) {
					write(out, document(reqSid, next(h), to, from, "<NACK><RC>2</RC></NACK>"));
					continue;
				}
				String reply;
				synchronized (gw) {
					reply = handle(child(own, "Payload"));
				}
				write(out, document(reqSid, next(h), to, from, reply));
			}
		} catch (IOException ignored) {
		} finally {
			sockets.remove(socket);
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** One OWNMsg request (caller holds gw): the OWNMsg reply. */
	private String handle(Element payload) {
		Element seq = child(payload, "SeqID");
		Element address = child(payload, "Address");
		String who = attr(address, "WHO"), action = attr(child(payload, "Action"), "ID");
		List<Map<String, String>> params = new ArrayList<>();
		for (Element p : children(child(payload, "ParamList"), "Params")) {
			Map<String, String> m = new LinkedHashMap<>();
			NamedNodeMap attrs = p.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++)
				m.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
			Element conf = child(p, "ConfFileData");
			if (conf != null)
				m.put("ConfFileData", text(conf));
			m.put("#text", directText(p));
			params.add(m);
		}
		String error = null;
		StringBuilder result = new StringBuilder();
		if (seq == null || attr(seq, "ID").isEmpty())
			error = "no SeqID";
		else if ("GWCOMM".equals(action) && "13".equals(who)) {
			String ssid = value(params, "SSID"), psk = value(params, "PSK"), wep = value(params, "WEP_KEY");
			if (ssid == null || ssid.isEmpty())
				error = "no SSID";
			else if (psk != null && !psk.matches("[0-9a-fA-F]{64}"))
				error = "PSK is not 64 hex digits";
			else {
				gw.ssid = ssid;
				gw.wifiKey = psk != null ? psk : wep;
				gw.wifiKeyType = psk != null ? "PSK" : wep != null ? "WEP_KEY" : "OPEN";
			}
		} else if ("GWASSOC".equals(action) && "14".equals(who)) {
			String id = value(params, "GW_ID"), token = value(params, "SEC_TOKEN"), mac = value(params, "MAC_ADDR");
			if (id == null || id.isEmpty() || token == null || token.isEmpty() || mac == null || mac.isEmpty())
				error = "GW_ID, SEC_TOKEN and MAC_ADDR are needed";
			else {
				gw.gwId = id;
				gw.secToken = token;
				gw.password = token;	// the gateway's OPEN and XOpen password from now on
				gw.macAddr = mac;
				gw.language = value(params, "LANGUAGE");
			}
		} else if ("GETCONF".equals(action) && "14".equals(who)) {
			if (gw.configZip != null)
				result.append("<Params FILENAME=\"mhpg.zip\" MD5SUM=\"").append(md5(gw.configZip)).append("\"></Params>")
						.append("<Params><ConfFileData><![CDATA[").append(Base64.getEncoder().encodeToString(gw.configZip))
						.append("]]></ConfFileData></Params>");
		} else if ("UPDCONF".equals(action) && "14".equals(who)) {
			String md5 = value(params, "MD5SUM"), data = value(params, "ConfFileData");
			byte[] zip = null;
			try {
				zip = data == null ? null : Base64.getMimeDecoder().decode(data);
			} catch (IllegalArgumentException e) {
				error = "ConfFileData is not base64";
			}
			if (error == null && (zip == null || zip.length == 0 || md5 == null))
				error = "FILENAME/MD5SUM and ConfFileData are needed";
			else if (error == null && !md5.equalsIgnoreCase(md5(zip)))
				error = "MD5SUM does not match";
			else if (error == null)
				gw.configZip = zip;
		} else if ("GETRELNOTES".equals(action) && "130".equals(who)) {
			result.append("<Params REL_NOTE_TYPE=\"short\"><![CDATA[").append(cdata(gw.releaseNoteShort)).append("]]></Params>")
					.append("<Params REL_NOTE_TYPE=\"full\"><![CDATA[").append(cdata(gw.releaseNoteFull)).append("]]></Params>");
		} else
			error = "unknown action " + action + " for WHO " + who;
		if (error != null)
			result.setLength(0);
		if (error != null)
			result.append("<Params ERROR=\"").append(esc(error)).append("\"></Params>");
		return "<OWNMsg Profile=\"V3\"><Payload>"
				+ "<SeqID ID=\"" + esc(attr(seq, "ID")) + "\" Progress=\"0\" IsLast=\"true\"></SeqID>"
				+ "<Address WHO=\"" + esc(who) + "\" WHERE=\"" + esc(attr(address, "WHERE")) + "\"></Address>"
				+ "<Action ID=\"" + esc(action) + "\"></Action>"
				+ "<Response CODE=\"" + (error == null ? "ACK" : "NACK") + "\" MSG=\"" + esc(error == null ? "" : error) + "\"></Response>"
				+ (result.length() > 0 ? "<ResultList>" + result + "</ResultList>" : "")
				+ "</Payload></OWNMsg>";
	}

	private static String value(List<Map<String, String>> params, String key) {
		for (Map<String, String> p : params)
			if (p.containsKey(key))
				return p.get(key);
		return null;
	}

	// ------------------------------------------------------------------ documents

	private static String document(String sid, String pid, Addr dst, Addr src, String cmdBody) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OWNxml xmlns=\"" + NS + "\"><Hdr><MsgID><SID>" + esc(sid)
				+ "</SID><PID>" + esc(pid) + "</PID></MsgID><Dst>" + dst.xml() + "</Dst><Src>" + src.xml() + "</Src></Hdr><Cmd>"
				+ cmdBody + "</Cmd></OWNxml>";
	}

	private static String next(Element hdr) {
		try {
			return Long.toString(Long.parseLong(text(child(child(hdr, "MsgID"), "PID"))) + 1);
		} catch (NumberFormatException e) {
			return "1";
		}
	}

	/** One complete document per write. */
	private static void write(OutputStream out, String doc) throws IOException {
		out.write(doc.getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** Reads up to and including the next "</OWNxml>": the root element, or null at end of stream. */
	private static Element read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] end = END.getBytes(StandardCharsets.US_ASCII);
		int c, matched = 0;
		while ((c = in.read()) != -1) {
			buf.write(c);
			matched = c == end[matched] ? matched + 1 : (c == end[0] ? 1 : 0);
			if (matched == end.length)
				break;
		}
		if (c == -1)
			return null;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(buf.toByteArray()));
			return d.getDocumentElement();
		} catch (Exception e) {
			// not well-formed: an empty element, answered with Cmd/NACK
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("OWNxml");
			} catch (Exception impossible) {
				throw new IOException(impossible);
			}
		}
	}

	private static Element child(Element e, String name) {
		List<Element> all = children(e, name);
		return all.isEmpty() ? null : all.get(0);
	}

	private static List<Element> children(Element e, String name) {
		List<Element> list = new ArrayList<>();
		if (e != null)
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && (name == null || n.getNodeName().equals(name)))
					list.add((Element) n);
		return list;
	}

	private static String text(Element e) { return e == null ? "" : e.getTextContent().trim(); }

	private static String directText(Element e) {
		StringBuilder sb = new StringBuilder();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
				sb.append(n.getNodeValue());
		return sb.toString().trim();
	}

	private static String attr(Element e, String name) { return e == null ? "" : e.getAttribute(name); }

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	private static String cdata(String s) { return s == null ? "" : s.replace("]]>", "]]]]><![CDATA[>"); }

	static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
