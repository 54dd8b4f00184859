package ixralin.btcommlib.connection;

import ixralin.btcommlib.log.Logger;

import okhttp3.HttpUrl;

import java.util.ArrayList;

/**
 * This class is used to store the parameters required to connect to the MyHome Portal server. These
 * params are defaulted by the library, but they can be changed if required.
 */
public class PortalConnectionParameters {

    private final String TAG = "PortalConnectionParameters";
    private String authToken;

    private static PortalConnectionParameters instance;

    /**
     * The MyHome Portal hostname, initialized to the default server
     */
    private String host = "portal-server.example";

    /**
     * The port to be used when connection to the server
     */
    private int port = 443;

    /**
     * The protocol to be used when connecting to the server. By default MyHomePortal works with HTTPS.
     */
    private String protocol = "https";

    /**
     * Creates the shared instance on first call. This getter only ever builds a plain
     * PortalConnectionParameters, even though the constructor is protected.
     */
    public static PortalConnectionParameters getInstance() {
        if (instance == null)
            instance = new PortalConnectionParameters();
        return instance;
    }

    protected PortalConnectionParameters() {
        //default costructor
    }

    /**
     * utility method used ot validate the protocol passed to the library
     *
     * @param protocol
     * @return true if the string passed is a correct protocol
     */
    public static boolean isValidUrl(String protocol) {
        // A protocol counts as valid only if HttpUrl.Builder.scheme accepts it without throwing. Null is rejected
        // before anything is built.
        boolean isValid = false;
        if (protocol != null) {
            HttpUrl.Builder uri = new HttpUrl.Builder();
            try {
                uri.scheme(protocol);
                isValid = true;
            } catch (Exception e) {
            }
        }
        return isValid;
    }

    /**
     * utility method used to validate the port passed to the library
     *
     * @param port
     * @return true if the number passed is a correct port
     */
    public static boolean isValidPort(int port) {
        // Bounds are inclusive: 1 and 65535 pass, while 0, negatives and 65536 fail.
        return port >= 1 && port <= 65535;
    }

    /**
     * utility method used to validate the hostname passed to the library
     *
     * @param host the hostname you want to validate
     * @return true if the String passed is a correct hostname
     */
    public static boolean isValidHost(String host) {
        boolean isValid = false;
        if (host != null) {
            HttpUrl.Builder uri = new HttpUrl.Builder();

            try {
                uri.host(host);
            } catch (Exception e) {
                // Any exception from host marks the host as invalid.
                return isValid;
            }

            // The protocol is fixed to "https" here, so host validity never depends on the
            // protocol that is configured.
            uri.scheme("https");
            if (uri.build() != null)
                isValid = true;
        }
        return isValid;
    }

    private ArrayList<PortalParametersListener> listeners = new ArrayList<>();

    private void notifyListeners() {
        // Listeners run synchronously on the thread that changed the value, in the order they were
        // added. Null entries are skipped.
        if (!notificationsMuted) {
            for (PortalParametersListener listener : listeners) {
                if (listener != null) {
                    listener.onParametersChanged(this);
                }
            }
        }
    }

    /**
     * Method used by the library to build the url string. The url will be in the format:
     * protocol://host:port
     *
     * @param includeProtocol true if the URI must comprehend the protocol, false otherwise
     * @param includePort     true if the URI must comprehend the port, false otherwise
     * @return uri of the connected MyHomeServer
     */
    public String buildUrl(boolean includeProtocol, boolean includePort) {
        String url = null;

        // Returns null when host, port or protocol fails validation, so callers of getFullUrl and
        // getUrlWithoutPort must handle null.
        if (isValid()) {
            HttpUrl.Builder uri = new HttpUrl.Builder();

            if (includeProtocol) {
                uri.scheme(protocol);
            }
            uri.host(host);
            if (includePort)
                uri.port(port);

            url = uri.toString();
        }

        return url;
    }

    private boolean notificationsMuted = false;

    /**
     * Add a listener to be notified when the connection parameters (host and port) change.
     *
     * @param listener the listener to add
     */
    public void addListener(PortalParametersListener listener) {
        // There is no duplicate check, so a listener added twice is called twice per change. A
        // null listener is accepted and skipped at notify time.
        listeners.add(listener);
    }

    /**
     * Set the connection port to the MyHomeServer
     *
     * @param port the new port to set
     * @return true if it has been set, false otherwise
     */
    public boolean setPort(int port) {
        boolean changed = false;

        // An invalid or unchanged port returns false and notifies nobody.
        if (isValidPort(port)) {
            if (port != this.port) {
                Logger.d(TAG, "New connection port: " + port);
                this.port = port;

                // This runs after the assignment, so listeners that call getPort see the new
                // value.
                notifyListeners();
                changed = true;
            }
        }

        return changed;
    }

    /**
     * @return the current connection hostname
     */
    public String getHost() {
        return host;
    }

    /**
     * Set the connection hostname to the desired address. It must be valid and different from the
     * one already set.
     *
     * @param host the new hostname to connect to
     * @return true if it has been set, false otherwise
     */
    public boolean setHost(String host) {
        boolean changed = false;

        // isValidHost already rejects null. A host that passes is never null, so this.host stays
        // non-null for the equals call.
        if (host != null && isValidHost(host)) {
            if (!host.equals(this.host)) {
                Logger.d(TAG, "New connection host: " + host);
                this.host = host;

                // This runs after the assignment, so listeners that call getHost see the new host.
                notifyListeners();
                changed = true;
            }
        }

        return changed;
    }

    /**
     * @return the current connection port
     */
    public int getPort() {
        return port;
    }

    /**
     * Store the auth token
     *
     * @param token the auth token
     */
    public void setAuthToken(String token) {
        // Storing the token notifies no listener; only host and port changes do.
        this.authToken = token;
    }

    /**
     * check if the parameters stored are correct
     *
     * @return true if all the parameters are valid, false otherwise
     */
    public boolean isValid() {
        // All three checks are re-run on each call, and the protocol is checked through
        // isValidUrl.
        return isValidHost(host) && isValidPort(port) && isValidUrl(protocol);
    }

    /**
     * Get the full uri with host, port and protocol of the server
     *
     * @return full url of the connected MyHome Portal Server
     */
    public String getFullUrl() {
        return buildUrl(true, true);
    }

    /**
     * Get the uri of the server excluding the port
     *
     * @return uri of the server without the port
     */
    public String getUrlWithoutPort() {
        return buildUrl(true, false);
    }

    /**
     * Retrieve the auth token
     *
     * @return the auth token
     */
    public String getAuthToken() {
        return authToken;
    }
}
