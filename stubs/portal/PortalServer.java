// Stand-in of the vendor's web portal (HTTPS REST under mhp/), for tests and runs on this machine: loopback only, in-memory state.
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.*;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * Answers the endpoints that lib/connection/retrofit/RetrofitPortalApi calls (see shared/HOSTS.md,
 * section Portal) from in-memory users, plants, gateways, invitations and subscriptions.
 * A plain HTTP/1.1 server on an SSLServerSocket: the JDK's HttpServer rewrites response header
 * names ("Auth_token"), while the client looks up "auth_token" case-sensitively.
 */
public class PortalServer {

    private static final Gson GSON = new Gson();
    private static final String ACK = "*#*1##", NACK = "*#*0##";
    private static final String[] USER_KEYS = {"Name", "Surname", "Address", "CAP", "City", "Province",
            "Country", "Email", "Telephone", "Gender", "People", "Mobile", "ContractRev", "PrivacyTerzi",
            "PrivacyIxralin", "PrivacySatisfaction", "Agreement", "Lat", "Lng"};
    private static final String[] PLANT_KEYS = {"PlantName", "Country", "Address", "City", "Province",
            "Lat", "Lng", "CAP"};
    private static final int MAX_FAILED_SIGN_INS = 5, LOCK_MINUTES = 15;

    static class User {
        String email, password, language, registrationId;
        JsonObject info = new JsonObject();
        Set<String> usedPasswords = new HashSet<>();
        boolean passwordExpired, contractExpired;
        int failedSignIns;
        long disabledUntil;      // 0 = enabled, Long.MAX_VALUE = disabled without end
    }

    static class Plant {
        long id;
        int enabled = 1;
        JsonObject info = new JsonObject();
        Set<String> members = new LinkedHashSet<>();   // lower-case emails, owner first
    }

    static class Gateway {
        long id, plantId;
        String mac, pswOpen, token, conf;
    }

    static class Invitation {
        long id, plantId;
        String email;
    }

    static class Subscription {
        long id, plantId;
        String user;
        JsonObject body;
    }

    static class Request {
        String method, path;
        Map<String, String> headers = new HashMap<>();   // lower-case names
        byte[] body;
        String header(String name) { return headers.get(name.toLowerCase(Locale.ROOT)); }
    }

    static class Response {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        Response(int status) { this.status = status; }
    }

    private final SSLServerSocket serverSocket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "portal-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();      // auth_token -> lower-case email
    private final Map<Long, Plant> plants = new LinkedHashMap<>();
    private final Map<Long, Gateway> gateways = new LinkedHashMap<>();
    private final Map<Long, Invitation> invitations = new LinkedHashMap<>();
    private final List<Subscription> emailSubscriptions = new ArrayList<>();
    private final List<Subscription> pushSubscriptions = new ArrayList<>();
    private long nextId = 1;
    private int contractVersion = 1;
    private String openPassword = "12345";
    private volatile String gatewayHost = "127.0.0.1";
    private volatile int gatewayPort = 20000;
    private volatile String relayOpening = null;

    private PortalServer(SSLServerSocket serverSocket) {
        this.serverSocket = serverSocket;
    }

    // ------------------------------------------------------------------ start, stop, main

    /** Starts on 127.0.0.1:port (0 = any free port) with portal.pem/portal.key/ca.pem from certDir. */
    public static PortalServer start(int port, File certDir) throws IOException, GeneralSecurityException {
        SSLContext ssl = sslContext(certDir, "portal");
        SSLServerSocket socket = (SSLServerSocket) ssl.getServerSocketFactory()
                .createServerSocket(port, 50, InetAddress.getLoopbackAddress());
        PortalServer server = new PortalServer(socket);
        Thread acceptor = new Thread(server::acceptLoop, "portal-stand-in-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Socket s : connections) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
    }

    /** Arguments: [port (default 8443)] [certificate directory (default stubs/certs)]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        File certDir = new File(args.length > 1 ? args[1] : "stubs/certs");
        PortalServer server = start(port, certDir);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("portal stand-in listening on https://127.0.0.1:" + server.port() + "/");
        Thread.currentThread().join();
    }

    /** A server TLS context from NAME.pem (with ca.pem) and its PKCS#8 key NAME.key in certDir. */
    public static SSLContext sslContext(File certDir, String name) throws IOException, GeneralSecurityException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        List<Certificate> chain = new ArrayList<>();
        for (String file : new String[]{name + ".pem", "ca.pem"}) {
            File f = new File(certDir, file);
            if (f.exists()) {
                chain.addAll(cf.generateCertificates(new ByteArrayInputStream(Files.readAllBytes(f.toPath()))));
            }
        }
        String pem = new String(Files.readAllBytes(new File(certDir, name + ".key").toPath()), StandardCharsets.US_ASCII);
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", "").trim());
        PrivateKey key;
        try {
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (GeneralSecurityException e) {
            key = KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        char[] pass = "stand-in".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry(name, key, pass, chain.toArray(new Certificate[0]));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ------------------------------------------------------------------ public API for tests

    /** Adds (or replaces the password of) a user that can sign in at once. */
    public synchronized void addUser(String email, String password) {
        User u = users.get(key(email));
        if (u == null) {
            u = new User();
            u.email = email;
            u.info.addProperty("Email", email);
            users.put(key(email), u);
        }
        setPassword(u, password);
    }

    /** The stored password (e.g. the one generated at sign-up without a password or at pwd-reset). */
    public synchronized String passwordOf(String email) {
        User u = users.get(key(email));
        return u == null ? null : u.password;
    }

    /** A copy of the user's stored profile (the UserInfo keys), null when there is no such user. */
    public synchronized JsonObject profileOf(String email) {
        User u = users.get(key(email));
        return u == null ? null : u.info.deepCopy();
    }

    /** Whether the user holds an auth_token that has not been signed out. */
    public synchronized boolean signedIn(String email) {
        return tokens.containsValue(key(email));
    }

    /** Next sign-in answers 209 until the user changes the password (PUT mhp/user {Password}). */
    public synchronized void markPasswordExpired(String email) {
        user(email).passwordExpired = true;
    }

    /** Next sign-in answers 211 until the user sends ContractRev >= the contract version (PUT mhp/user). */
    public synchronized void markContractExpired(String email) {
        user(email).contractExpired = true;
    }

    /** Sign-in answers 434 {RemainingMinutes}; minutes < 0 = without end, 0 = enabled again. */
    public synchronized void markDisabled(String email, int minutes) {
        User u = user(email);
        u.failedSignIns = 0;
        u.disabledUntil = minutes < 0 ? Long.MAX_VALUE : minutes == 0 ? 0 : System.currentTimeMillis() + minutes * 60000L;
    }

    /** The Contract_Version given in the agreement pages. */
    public synchronized void setContractVersion(int version) {
        contractVersion = version;
    }

    /** The PswOpen given to gateways created from now on. */
    public synchronized void setOpenPassword(String password) {
        openPassword = password;
    }

    /** The text GET mhp/plants/{id}/mhplaygw/{gw}/conf answers (the app expects a base64 zip). */
    public synchronized void setGatewayConf(long gatewayId, String conf) {
        Gateway g = gateways.get(gatewayId);
        if (g == null) throw new IllegalArgumentException("no gateway " + gatewayId);
        g.conf = conf;
    }

    /** A plant owned by that user, with a gateway of that MAC when mac is not null (as a finished gateway setup leaves it): the plant id. */
    public synchronized long addPlant(String ownerEmail, String name, String mac) {
        Plant pl = new Plant();
        pl.id = nextId++;
        pl.info.addProperty("PlantName", name);
        pl.members.add(key(user(ownerEmail).email));
        plants.put(pl.id, pl);
        if (mac != null) {
            Gateway gw = new Gateway();
            gw.id = nextId++;
            gw.plantId = pl.id;
            gw.mac = mac;
            gw.pswOpen = openPassword;
            gw.token = newGatewayToken();
            gateways.put(gw.id, gw);
        }
        return pl.id;
    }

    /** The user becomes a member of the plant (as when an invitation was accepted). */
    public synchronized void addMember(long plantId, String email) {
        plants.get(plantId).members.add(key(user(email).email));
    }

    /** The id of the plant's gateway, -1 when it has none. */
    public synchronized long gatewayOf(long plantId) {
        for (Gateway g : gateways.values()) if (g.plantId == plantId) return g.id;
        return -1;
    }

    /** The invited e-mails (lower case) of a plant. */
    public synchronized List<String> invitedTo(long plantId) {
        List<String> list = new ArrayList<>();
        for (Invitation inv : invitations.values()) if (inv.plantId == plantId) list.add(inv.email);
        return list;
    }

    /** Plant ids of the plants of a user, with their names: id -> PlantName. */
    public synchronized Map<Long, String> plantsOf(String email) {
        Map<Long, String> map = new LinkedHashMap<>();
        for (Plant pl : plants.values()) if (pl.members.contains(key(email))) map.put(pl.id, str(pl.info, "PlantName"));
        return map;
    }

    /** The e-mails (email) or the registration ids (push) subscribed to a plant's notifications. */
    public synchronized List<String> subscribers(long plantId, boolean push) {
        List<String> list = new ArrayList<>();
        for (Subscription s : push ? pushSubscriptions : emailSubscriptions)
            if (s.plantId == plantId) list.add(str(s.body, push ? "RegistrationId" : "email"));
        return list;
    }

    /** Where the OPEN relay forwards frames (default 127.0.0.1:20000). */
    public void setGatewayAddress(String host, int port) {
        gatewayHost = host;
        gatewayPort = port;
    }

    /** Frame the relay opens the gateway session with; null (default) = the password frame *#PswOpen## (as lib OpenChannel). */
    public void setRelayOpening(String frame) {
        relayOpening = frame;
    }

    private User user(String email) {
        User u = users.get(key(email));
        if (u == null) throw new IllegalArgumentException("no user " + email);
        return u;
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                connections.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                if (serverSocket.isClosed()) return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String line;
            while ((line = readLine(in)) != null) {
                if (line.isEmpty()) continue;
                String[] parts = line.split(" ");
                if (parts.length < 2) return;
                Request req = new Request();
                req.method = parts[0];
                req.path = parts[1];
                while ((line = readLine(in)) != null && !line.isEmpty()) {
                    int colon = line.indexOf(':');
                    if (colon > 0) req.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                            line.substring(colon + 1).trim());
                }
                req.body = readBody(in, req);
                Response resp;
                try {
                    resp = dispatch(req);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    resp = new Response(500);
                }
                write(out, resp);
                if ("close".equalsIgnoreCase(req.header("Connection"))) return;
            }
        } catch (IOException ignored) {
        } finally {
            connections.remove(socket);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') buf.write(c);
        if (c == -1 && buf.size() == 0) return null;
        String s = buf.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    /** Bodies come with Content-Length (okhttp/gson and curl -d send it); chunked bodies are not read. */
    private static byte[] readBody(InputStream in, Request req) throws IOException {
        String length = req.header("Content-Length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    private static void write(OutputStream out, Response resp) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(resp.status).append(' ').append(reason(resp.status)).append("\r\n");
        for (Map.Entry<String, String> h : resp.headers.entrySet()) sb.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        sb.append("Content-Length: ").append(resp.body.length).append("\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(resp.body);
        out.flush();
    }

    private static final Map<Integer, String> REASONS = Map.ofEntries(Map.entry(200, "OK"),
            Map.entry(209, "Password Expired"), Map.entry(211, "Contract Expired"), Map.entry(400, "Bad Request"),
            Map.entry(401, "Unauthorized"), Map.entry(404, "Not Found"), Map.entry(405, "Method Not Allowed"),
            Map.entry(432, "Invalid Password"), Map.entry(433, "Password Already Used"), Map.entry(434, "User Disabled"),
            Map.entry(435, "User Already Exists"), Map.entry(436, "Already Invited"), Map.entry(500, "Server Error"),
            Map.entry(503, "Service Unavailable"), Map.entry(504, "Gateway Timeout"));

    private static String reason(int status) {
        return REASONS.getOrDefault(status, "Status");
    }

    private static Response status(int status) {
        return new Response(status);
    }

    private static Response json(int status, JsonElement body) {
        Response r = new Response(status);
        r.headers.put("Content-Type", "application/json; charset=utf-8");
        r.body = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Response text(String contentType, String body) {
        Response r = new Response(200);
        r.headers.put("Content-Type", contentType);
        r.body = body.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static JsonObject bodyObject(Request req) {
        try {
            JsonElement e = new JsonParser().parse(new String(req.body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String key(String email) {
        return email == null ? null : email.trim().toLowerCase(Locale.ROOT);
    }

    // ------------------------------------------------------------------ routing

    private Response dispatch(Request req) {
        String path = req.path;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        int mhp = path.indexOf("/mhp/");
        if (mhp < 0) return status(404);
        String[] raw = path.substring(mhp + 5).split("/");
        String[] p = new String[raw.length];
        for (int i = 0; i < raw.length; i++) p[i] = URLDecoder.decode(raw[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        String m = req.method;
        if (p.length == 1 && (p[0].startsWith("contract_agreement_") || p[0].startsWith("privacy_agreement_"))) {
            return m.equals("GET") ? agreement(p[0]) : status(405);
        }
        if (p.length == 2 && p[0].equals("users") && p[1].equals("sign_in")) {
            return m.equals("POST") ? signIn(req) : status(405);
        }
        if (p.length == 1 && p[0].equals("user") && m.equals("POST")) return createUser(req);
        if (p.length == 2 && p[0].equals("user") && p[1].equals("pwd-reset")) {
            return m.equals("POST") ? resetPassword(req) : status(405);
        }
        if (p.length == 2 && p[0].equals("mhplaygw") && m.equals("PUT")) return relayCommand(req, p[1]);
        synchronized (this) {
            String me = tokens.get(req.header("auth_token"));
            if (me == null || !users.containsKey(me)) return status(401);
            User u = users.get(me);
            try {
                return route(req, m, p, u);
            } catch (NumberFormatException e) {
                return status(400);
            }
        }
    }

    private Response route(Request req, String m, String[] p, User u) {
        int n = p.length;
        if (n == 2 && p[0].equals("users") && p[1].equals("sign_out")) {
            if (!m.equals("POST")) return status(405);
            tokens.remove(req.header("auth_token"));
            return status(200);
        }
        if (n == 1 && p[0].equals("user")) {
            switch (m) {
                case "GET": return json(200, u.info);
                case "PUT": return updateUser(req, u);
                case "DELETE": return deleteUser(u);
                default: return status(405);
            }
        }
        if (n == 1 && p[0].equals("invitations")) {
            if (!m.equals("GET")) return status(405);
            JsonArray list = new JsonArray();
            for (Invitation inv : invitations.values()) {
                if (inv.email.equals(key(u.email))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("PlantId", inv.plantId);
                    o.addProperty("InvitationId", inv.id);
                    list.add(o);
                }
            }
            return json(200, list);
        }
        if (p[0].equals("plants")) {
            if (n == 1) {
                if (m.equals("GET")) {
                    JsonArray list = new JsonArray();
                    for (Plant pl : plants.values()) if (pl.members.contains(key(u.email))) list.add(plantStatus(pl));
                    return json(200, list);
                }
                return m.equals("POST") ? createPlant(req, u) : status(405);
            }
            if (n == 4 && p[2].equals("invitations")) return m.equals("PUT") ? acceptInvitation(p, u) : status(405);
            Plant plant = plants.get(Long.parseLong(p[1]));
            if (plant == null || !plant.members.contains(key(u.email))) return status(404);
            if (n == 2) return m.equals("GET") ? json(200, plantInfo(plant)) : status(405);
            switch (p[2]) {
                case "users":
                    if (n != 3 || !m.equals("GET")) return status(n != 3 ? 404 : 405);
                    JsonArray list = new JsonArray();
                    for (String member : plant.members) {
                        JsonObject o = new JsonObject();
                        o.addProperty("username", users.containsKey(member) ? users.get(member).email : member);
                        list.add(o);
                    }
                    return json(200, list);
                case "invitations": return invitations(req, m, p, plant);
                case "mhplaygw": return gateways(req, m, p, plant);
                case "emailNotifications": return subscriptions(req, m, p, u, plant, emailSubscriptions, "idProgr");
                case "pushNotifications": return subscriptions(req, m, p, u, plant, pushSubscriptions, "PushNotifId");
                default: return status(404);
            }
        }
        return status(404);
    }

    // ------------------------------------------------------------------ users

    private synchronized Response signIn(Request req) {
        JsonObject body = bodyObject(req);
        String name = str(body, "username"), pwd = str(body, "pwd");
        if (name == null || pwd == null) return status(400);
        User u = users.get(key(name));
        if (u == null) return status(401);
        long now = System.currentTimeMillis();
        if (u.disabledUntil > now) {
            JsonObject o = new JsonObject();
            o.addProperty("RemainingMinutes", u.disabledUntil == Long.MAX_VALUE ? -1
                    : (int) ((u.disabledUntil - now + 59999) / 60000));
            return json(434, o);
        }
        if (!pwd.equals(u.password)) {
            if (++u.failedSignIns >= MAX_FAILED_SIGN_INS) {
                u.failedSignIns = 0;
                u.disabledUntil = now + LOCK_MINUTES * 60000L;
            }
            return status(401);
        }
        u.failedSignIns = 0;
        u.disabledUntil = 0;
        if (str(body, "registrationId") != null) u.registrationId = str(body, "registrationId");
        byte[] t = new byte[24];
        random.nextBytes(t);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(t);
        tokens.put(token, key(u.email));
        JsonObject o = new JsonObject();
        o.addProperty("RemainingMinutes", -1);
        Response r = json(u.contractExpired ? 211 : u.passwordExpired ? 209 : 200, o);
        r.headers.put("auth_token", token);
        return r;
    }

    private synchronized Response createUser(Request req) {
        JsonObject body = bodyObject(req);
        String email = str(body, "Email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return status(400);
        if (users.containsKey(key(email))) return status(435);
        User u = new User();
        u.email = email.trim();
        u.language = req.header("Accept-Language");
        copyKeys(body, u.info, USER_KEYS);
        u.info.addProperty("Email", u.email);
        String pwd = str(body, "Password");
        setPassword(u, pwd != null ? pwd : generatePassword());
        users.put(key(email), u);
        return status(200);
    }

    private Response updateUser(Request req, User u) {
        JsonObject body = bodyObject(req);
        if (body == null) return status(400);
        String pwd = str(body, "Password");
        if (pwd != null) {
            if (!pwd.matches("^(?=.*[0-9])(?=.*[A-Za-z])(?=\\S+$).{8,}$")) return status(432);
            if (u.usedPasswords.contains(pwd)) return status(433);
            setPassword(u, pwd);
            u.passwordExpired = false;
            return status(200);
        }
        if (req.header("Accept-Language") != null) u.language = req.header("Accept-Language");
        copyKeys(body, u.info, USER_KEYS);
        u.info.addProperty("Email", u.email);
        String rev = str(body, "ContractRev");
        if (rev != null && Double.parseDouble(rev) >= contractVersion) u.contractExpired = false;
        return status(200);
    }

    private Response deleteUser(User u) {
        String k = key(u.email);
        users.remove(k);
        tokens.values().removeIf(k::equals);
        for (Plant pl : plants.values()) pl.members.remove(k);
        invitations.values().removeIf(inv -> inv.email.equals(k));
        emailSubscriptions.removeIf(s -> s.user.equals(k));
        pushSubscriptions.removeIf(s -> s.user.equals(k));
        return status(200);
    }

    private synchronized Response resetPassword(Request req) {
        String email = str(bodyObject(req), "Email");
        if (email == null) return status(400);
        User u = users.get(key(email));
        if (u == null) return status(404);
        setPassword(u, generatePassword());
        return status(200);
    }

    private void setPassword(User u, String password) {
        u.password = password;
        u.usedPasswords.add(password);
    }

    private String generatePassword() {
        String letters = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) sb.append(letters.charAt(random.nextInt(letters.length())));
        for (int i = 0; i < 4; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private static void copyKeys(JsonObject from, JsonObject to, String[] keys) {
        if (from == null) return;
        for (String k : keys) if (from.has(k)) to.add(k, from.get(k));
    }

    private synchronized Response agreement(String page) {
        String locale = page.substring(page.indexOf("_agreement_") + 11);
        if (!locale.matches("[a-z]{2,3}(_[A-Z]{2})?")) return status(404);
        String title = page.startsWith("contract") ? "Contract agreement" : "Privacy agreement";
        return text("text/html; charset=utf-8", "<!DOCTYPE html>\n<html lang=\"" + locale.replace('_', '-')
                + "\"><head><meta charset=\"utf-8\">\n<meta name=\"Contract_Version\" content=\"" + contractVersion
                + "\">\n<title>" + title + "</title></head>\n<body><h1>" + title + " (" + locale + ")</h1>\n"
                + "<p>Stand-in text, version " + contractVersion + ".</p></body></html>\n");
    }

    // ------------------------------------------------------------------ plants, invitations

    private Response createPlant(Request req, User u) {
        JsonObject body = bodyObject(req);
        if (body == null || str(body, "PlantName") == null) return status(400);
        Plant pl = new Plant();
        pl.id = nextId++;
        copyKeys(body, pl.info, PLANT_KEYS);
        pl.members.add(key(u.email));
        plants.put(pl.id, pl);
        return json(200, plantStatus(pl));
    }

    private static JsonObject plantStatus(Plant pl) {
        JsonObject o = new JsonObject();
        o.addProperty("PlantId", pl.id);
        o.addProperty("Enabled", pl.enabled);
        return o;
    }

    private JsonObject plantInfo(Plant pl) {
        JsonObject o = pl.info.deepCopy();
        o.addProperty("PlantId", pl.id);
        o.addProperty("Enabled", pl.enabled);
        for (Gateway g : gateways.values()) {
            if (g.plantId == pl.id) {
                o.addProperty("GatewayId", g.id);
                break;
            }
        }
        return o;
    }

    /** POST plants/{id}/invitations {Email}: 436 when that e-mail is already a member or already invited. */
    private Response invitations(Request req, String m, String[] p, Plant plant) {
        if (p.length != 3) return status(404);
        if (!m.equals("POST")) return status(405);
        String email = str(bodyObject(req), "Email");
        if (email == null || email.trim().isEmpty()) return status(400);
        String k = key(email);
        if (plant.members.contains(k)) return status(436);
        for (Invitation inv : invitations.values()) if (inv.plantId == plant.id && inv.email.equals(k)) return status(436);
        Invitation inv = new Invitation();
        inv.id = nextId++;
        inv.plantId = plant.id;
        inv.email = k;
        invitations.put(inv.id, inv);
        return status(200);
    }

    /** PUT plants/{id}/invitations/{inv} comes from the invited user, who is not yet a member. */
    private Response acceptInvitation(String[] p, User u) {
        Invitation inv = invitations.get(Long.parseLong(p[3]));
        if (inv == null || inv.plantId != Long.parseLong(p[1]) || !inv.email.equals(key(u.email))) return status(404);
        Plant plant = plants.get(inv.plantId);
        invitations.remove(inv.id);
        if (plant == null) return status(404);
        plant.members.add(key(u.email));
        return status(200);
    }

    // ------------------------------------------------------------------ gateways, relay

    private Response gateways(Request req, String m, String[] p, Plant plant) {
        if (p.length == 3) {
            if (m.equals("GET")) {
                JsonArray list = new JsonArray();
                for (Gateway g : gateways.values()) {
                    if (g.plantId == plant.id) {
                        JsonObject o = new JsonObject();
                        o.addProperty("GatewayId", g.id);
                        list.add(o);
                    }
                }
                return json(200, list);
            }
            if (!m.equals("POST")) return status(405);
            String mac = str(bodyObject(req), "MacAddress");
            if (mac == null || mac.isEmpty()) return status(400);
            Gateway gw = null;
            for (Gateway g : gateways.values()) if (g.plantId == plant.id && g.mac.equalsIgnoreCase(mac)) gw = g;
            if (gw == null) {
                gw = new Gateway();
                gw.id = nextId++;
                gw.plantId = plant.id;
                gw.mac = mac;
                gw.pswOpen = openPassword;
                gateways.put(gw.id, gw);
            }
            gw.token = newGatewayToken();
            JsonObject o = new JsonObject();
            o.addProperty("GatewayId", gw.id);
            o.addProperty("TemporaryToken", gw.token);
            return json(200, o);
        }
        Gateway gw = gateways.get(Long.parseLong(p[3]));
        if (gw == null || gw.plantId != plant.id) return status(404);
        if (p.length == 5 && p[4].equals("conf")) {
            if (!m.equals("GET")) return status(405);
            return gw.conf == null ? status(404) : text("text/plain; charset=utf-8", gw.conf);
        }
        if (p.length != 4) return status(404);
        if (!m.equals("GET")) return status(405);
        JsonObject o = new JsonObject();
        if ("1".equals(req.header("need_token"))) {
            String mac = req.header("mac_address");
            if (mac == null || mac.isEmpty()) return status(400);
            gw.mac = mac;                        // the gateway was replaced by the one with this MAC
            gw.token = newGatewayToken();
            o.addProperty("MacAddress", gw.mac);
            o.addProperty("PswOpen", gw.pswOpen);
            o.addProperty("Token", gw.token);
        } else {
            o.addProperty("GatewayId", gw.id);
            o.addProperty("MacAddress", gw.mac);
            o.addProperty("PswOpen", gw.pswOpen);
        }
        return json(200, o);
    }

    private String newGatewayToken() {
        return String.format("%08d", random.nextInt(100000000));
    }

    /** PUT mhp/mhplaygw/{gw} {cmd}: one OPEN frame to the gateway, its answer up to ACK/NACK back. */
    private Response relayCommand(Request req, String id) {
        String cmd, pswOpen;
        synchronized (this) {
            String me = tokens.get(req.header("auth_token"));
            if (me == null || !users.containsKey(me)) return status(401);
            long gwId;
            try {
                gwId = Long.parseLong(id);
            } catch (NumberFormatException e) {
                return status(400);
            }
            Gateway gw = gateways.get(gwId);
            Plant plant = gw == null ? null : plants.get(gw.plantId);
            if (plant == null || !plant.members.contains(me)) return status(404);
            cmd = str(bodyObject(req), "cmd");
            if (cmd == null || !cmd.trim().endsWith("##")) return status(400);
            pswOpen = gw.pswOpen;
        }
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(gatewayHost, gatewayPort), 2000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String opening = relayOpening != null ? relayOpening : "*#" + pswOpen + "##";
            s.setSoTimeout(5000);
            out.write(opening.getBytes(StandardCharsets.US_ASCII));
            out.flush();
            if (!ACK.equals(readFrame(in))) return status(503);
            out.write(cmd.trim().getBytes(StandardCharsets.US_ASCII));
            out.flush();
            StringBuilder result = new StringBuilder();
            String frame;
            while ((frame = readFrame(in)) != null) {
                result.append(frame);
                if (frame.equals(ACK) || frame.equals(NACK)) break;
            }
            if (result.length() == 0) return status(504);
            JsonObject o = new JsonObject();
            o.addProperty("cmdResult", result.toString());
            return json(200, o);
        } catch (IOException e) {
            return status(503);
        }
    }

    /** One frame up to and including "##"; null on timeout or end of stream. */
    private static String readFrame(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        try {
            int c;
            while ((c = in.read()) != -1) {
                sb.append((char) c);
                if (sb.length() > 2 && sb.charAt(sb.length() - 1) == '#' && sb.charAt(sb.length() - 2) == '#') {
                    return sb.toString().trim();
                }
            }
        } catch (java.net.SocketTimeoutException e) {
            return null;
        }
        return null;
    }

    // ------------------------------------------------------------------ notification subscriptions

    private Response subscriptions(Request req, String m, String[] p, User u, Plant plant,
                                   List<Subscription> store, String idKey) {
        boolean push = store == pushSubscriptions;
        String me = key(u.email);
        if (p.length == 3) {
            if (!m.equals("GET") && (push || !m.equals("POST"))) return status(405);
            if (m.equals("GET")) {
                JsonArray list = new JsonArray();
                for (Subscription s : store) if (s.plantId == plant.id && s.user.equals(me)) list.add(s.body);
                return json(200, list);
            }
            return subscribe(req, u, plant, store, idKey, null);
        }
        if (p.length != 4) return status(404);
        if (push && m.equals("POST")) return subscribe(req, u, plant, store, idKey, p[3]);
        for (Iterator<Subscription> it = store.iterator(); it.hasNext(); ) {
            Subscription s = it.next();
            if (s.plantId == plant.id && s.user.equals(me) && String.valueOf(s.id).equals(p[3])) {
                if (m.equals("GET") && !push) return json(200, s.body);
                if (!m.equals("DELETE")) return status(405);
                it.remove();
                return status(200);
            }
        }
        return status(404);
    }

    private Response subscribe(Request req, User u, Plant plant, List<Subscription> store, String idKey, String provider) {
        JsonObject body = bodyObject(req);
        if (body == null) return status(400);
        String me = key(u.email);
        boolean push = provider != null;
        String match = push ? str(body, "RegistrationId") : str(body, "email");
        if (match == null && push) return status(400);
        if (match == null) body.addProperty("email", match = u.email);
        for (Subscription s : store) {
            if (s.plantId == plant.id && s.user.equals(me)
                    && match.equalsIgnoreCase(str(s.body, push ? "RegistrationId" : "email"))) {
                return status(200);      // already subscribed
            }
        }
        Subscription s = new Subscription();
        s.id = nextId++;
        s.plantId = plant.id;
        s.user = me;
        s.body = body;
        if (push) {
            if (!body.has("NotificationType")) body.addProperty("NotificationType", provider);
            body.addProperty(idKey, String.valueOf(s.id));
        } else {
            body.addProperty(idKey, s.id);
        }
        store.add(s);
        return status(200);
    }
}
