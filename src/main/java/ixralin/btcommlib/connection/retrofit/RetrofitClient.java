/*
 * Implements the portal web API on top of Retrofit and OkHttp. Each public operation builds a call
 * from the current RetrofitPortalApi proxy, wraps the caller's ResponseCallback in an ApiCallback
 * (or in a GatewayConfCallback for the raw gateway configuration) and enqueues it asynchronously.
 * A shared set of PortalOperation values holds back duplicates: while an operation is pending and
 * tracked, new requests for it are not sent, and every completion removes it. Replies become
 * ApiResponse objects holding the status, flattened headers and body, and go to onSuccess or
 * onError according to ApiResponse.isSuccessful. The HTTP client carries a retry interceptor, a
 * custom TLS socket factory and a hostname verifier, and the whole Retrofit service is rebuilt
 * whenever the connection parameters report a change.
 */
package ixralin.btcommlib.connection.retrofit;

import ixralin.btcommlib.connection.PortalApiService;
import ixralin.btcommlib.connection.PortalConnectionParameters;
import ixralin.btcommlib.connection.PortalOperation;
import ixralin.btcommlib.connection.PortalParametersListener;
import ixralin.btcommlib.connection.ResponseCallback;
import ixralin.btcommlib.http.logging.RetryInterceptor;
import ixralin.btcommlib.data.ApiConstants;
import ixralin.btcommlib.data.ApiResponse;
import ixralin.btcommlib.data.retrofitModels.CommandRequest;
import ixralin.btcommlib.data.retrofitModels.CommandResponse;
import ixralin.btcommlib.data.retrofitModels.DeviceRegistration;
import ixralin.btcommlib.data.retrofitModels.EmailRequest;
import ixralin.btcommlib.data.retrofitModels.GatewayCredentials;
import ixralin.btcommlib.data.retrofitModels.GatewayIdResponse;
import ixralin.btcommlib.data.retrofitModels.GatewayInfo;
import ixralin.btcommlib.data.retrofitModels.InvitationInfo;
import ixralin.btcommlib.data.retrofitModels.LoginRequest;
import ixralin.btcommlib.data.retrofitModels.NotificationSettings;
import ixralin.btcommlib.data.retrofitModels.PasswordRequest;
import ixralin.btcommlib.data.retrofitModels.PlantInfo;
import ixralin.btcommlib.data.retrofitModels.PlantStatus;
import ixralin.btcommlib.data.retrofitModels.PrivacySettings;
import ixralin.btcommlib.data.retrofitModels.RemainingMinutesResponse;
import ixralin.btcommlib.data.retrofitModels.TemporaryTokenResponse;
import ixralin.btcommlib.data.retrofitModels.UserInfo;
import ixralin.btcommlib.data.retrofitModels.UsernameResponse;
import ixralin.btcommlib.log.Logger;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * One instance owns one OkHttp builder and one Retrofit service. The listener role lets it swap
 * base URLs at runtime, while the PortalApiService role exposes most endpoints in two forms: one
 * takes an explicit trackRequest flag and one uses the class default.
 */
public class RetrofitClient implements PortalParametersListener,  PortalApiService {
    /**
     * Kept as a builder rather than a built client so that createService can add the socket
     * factory and hostname verifier and build a fresh client on each refresh; the retry
     * interceptor added in initHttpClient stays on it across rebuilds.
     */
    private OkHttpClient.Builder okHttpClient = null;
    /**
     * Replaced by setBaseUrl on construction and on every parameter change; createService builds
     * from whichever builder is current at that moment.
     */
    private Retrofit.Builder retrofitBuilder = null;
    /**
     * Last Retrofit instance built by createService; toResponse asks it for a Gson converter to
     * parse error bodies, so it is set before any request can be sent.
     */
    private Retrofit retrofit = null;
    /**
     * Proxy that every endpoint method dereferences to create its Call; it is assigned only
     * through refreshService and keeps the value createService returned.
     */
    private RetrofitPortalApi apiService = null;

    /**
     * Default tracking flag forwarded by the overloads that take no trackRequest argument; being
     * static, it is shared by all instances.
     */
    private static boolean trackRequests = true;
    /**
     * Operations in flight that asked to be tracked. As a HashSet it holds each PortalOperation at
     * most once, and enqueue skips a new call whose operation is already present; entries are
     * removed in both onResponse and onFailure of the callbacks.
     */
    Set<PortalOperation> pendingRequests;

    //region Custom inner classes definition
    class ApiCallback<T> implements Callback<T> {
        private final ResponseCallback<T> callback;
        private PortalOperation operation;
        /**
         * Type that toResponse uses to pick the Gson converter for error bodies; for list results
         * callers pass the raw ArrayList class because the element type is erased.
         */
        final Class<T> responseClass;

        public PortalOperation getOperation() {
            return operation;
        }

        /**
         * Takes a raw ResponseCallback and a raw Class, so the compiler does not check that the
         * callback, the class and the Retrofit call agree on a type; the operation is the key used
         * to hold back duplicates.
         */
        public ApiCallback(ResponseCallback callback,
                           Class responseClass,
                           PortalOperation operation) {
            this.callback = callback;
            this.responseClass = responseClass;
            this.operation = operation;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Removing before delivering means a callback that immediately restarts the same
            // operation is not rejected as a duplicate.
            pendingRequests.remove(operation);
            deliver(response, callback, responseClass);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            pendingRequests.remove(operation);
            // Compares exact class names, so a subclass of SSLHandshakeException falls through to
            // the generic branch below.
            if (t.getClass().getName().equals(SSLHandshakeException.class.getName())) {
                // status 2: the TLS handshake with the host failed
                callback.onError(new ApiResponse<>(2));
            } else {
                // Every other transport failure, such as a timeout or a refused connection, yields
                // status 1 with no headers or body, so callers cannot tell these causes apart.
                callback.onError(emptyResponse());
            }
        }
    }

    /**
     * Variant for the gateway configuration endpoint that skips Gson and hands the body back as a
     * plain String. It is not an ApiCallback, so getGatewayConf enqueues it itself instead of
     * going through enqueue.
     */
    class GatewayConfCallback implements Callback<ResponseBody> {

        final PortalOperation operation;
        final ResponseCallback callback;
        GatewayConfCallback(PortalOperation operation, ResponseCallback callback) {

            this.operation = operation;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            pendingRequests.remove(operation);
            int statusCode = response.code();
            String body = null;
            // Retrofit fills body only for successful statuses; for error statuses it is null
            // here, the error body is not read, and the ApiResponse carries a null body.
            ResponseBody bodyStream = response.body();
            if (bodyStream !=null) {
                try {
                    // string reads the whole stream and closes it; on an IOException the trace is
                    // printed, body stays null, and the response is still delivered with its
                    // status and headers.
                    body = bodyStream.string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Map<String, String> headers = new HashMap<>();
            Headers responseHeaders = response.headers();
            // Flattens the headers into a map: a name that appears more than once keeps only the
            // single value Headers.get returns, which is the last one.
            for (String key : responseHeaders.names())
                headers.put(key, responseHeaders.get(key));
            ApiResponse<String> apiResponse = new ApiResponse<>(statusCode, headers, body);
            // The choice between onSuccess and onError rests on ApiResponse.isSuccessful, not on
            // Retrofit's own success flag.
            if (apiResponse.isSuccessful()) {
                callback.onSuccess(apiResponse);
            } else {
                callback.onError(apiResponse);
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            pendingRequests.remove(operation);
            // Every transport failure here, TLS handshake errors included, maps to the status-1
            // empty response; unlike ApiCallback, there is no separate status 2.
            callback.onError(emptyResponse());
        }
    }
    //endregion

    //region Certificate and host verifiers
    class CertificateTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
            Logger.d("RetrofitClient", "checkClientTrusted");
            if (!isTrustedByDefaultClient(x509Certificates, s))
                throw new CertificateException("Certificate not valid or trusted.");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
            Logger.d("RetrofitClient", "checkServerTrusted");
            // The exception is thrown only when both checks fail: a chain the default store
            // rejects is still accepted if each certificate is within its validity dates and
            // carries the expected issuer organization.
            if ((!isTrustedByDefaultServer(x509Certificates, s)) &&
                    (!isVendorCertificate(x509Certificates)))
                throw new CertificateException("Certificate not valid or trusted.");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            Logger.d("RetrofitClient", "getAcceptedIssuers");
            // An empty array advertises no issuers to the peer.
            return new X509Certificate[0];
        }

    }

    /**
     * Delegates each check to the platform default HttpsURLConnection verifier, which matches the
     * hostname against the certificate; createService installs it when debugEnabled is false.
     */
    class AllowAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * Looks only at the hostname string and never at the session. The check passes when the name
     * equals, case-sensitively, the configured portal host or one of three fixed names;
     * createService installs it when debugEnabled is true.
     */
    class PortalHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {

            return  (hostname.equals(PortalConnectionParameters.getInstance().getHost()) ||
                    hostname.equals("www.portal.example") ||
                    hostname.equals("www.staging.portal.example") ||
                    hostname.equals("203.0.113.10"));
        }
    }
    //endregion

    //region Private methods

    /**
     * Builds an ApiResponse holding only the status code 1, without headers or body.
     */
    public static <T> ApiResponse<T> emptyResponse() {
        return new ApiResponse<>(successCode());
    }

    private static int successCode() {
        return 1;
    }

    /**
     * Builds an ApiResponse from the status code, the flattened headers and either the parsed
     * success body or, when that is null, the error body parsed into the same responseClass by the
     * current retrofit's converter.
     */
    private <T> ApiResponse<T> toResponse(Response<T> response,
                                          Class<T> responseClass) {

        Map<String, String> headers = new HashMap<>();
        Headers responseHeaders = response.headers();
        for (String key : responseHeaders.names())
            headers.put(key, responseHeaders.get(key));
        // For a Void call or any non-2xx status Retrofit leaves body null, which leads into the
        // error-body path below.
        Object body = response.body();

        if (body == null) {
            ResponseBody bodyStream = response.errorBody();
            // contentLength returns -1 when the length is unknown, and that still passes; only a
            // body declared empty is skipped, and conversion errors are printed and leave body
            // null.
            if (bodyStream != null && bodyStream.contentLength() != 0L) {
                // The converter is looked up on the retrofit field, so it comes from the most
                // recent createService.
                Converter<ResponseBody, T> converter =
                        retrofit.responseBodyConverter(responseClass, new Annotation[0]);
                try {
                    body = converter.convert(bodyStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Unchecked cast: body may be the parsed success value, an error body parsed as T, or
        // null.
        return new ApiResponse<>(response.code(), headers, (T)body);
    }

    /**
     * Returns null without building anything when either builder is missing. Otherwise it picks
     * the hostname verifier from ApiConstants.debugEnabled, installs it together with the custom
     * socket factory, builds a new OkHttpClient and Retrofit, stores the Retrofit in the retrofit
     * field and creates the service proxy.
     */
    private <S> S createService(Class<S> serviceClass) {

        S service = null;
        if (retrofitBuilder != null && okHttpClient != null) {

            HostnameVerifier hostnameVerifier = null;
            if (ApiConstants.debugEnabled) {
                hostnameVerifier = new PortalHostnameVerifier();
            } else {
                hostnameVerifier = new AllowAllHostnameVerifier();
            }

            SSLSocketFactory certifiedSocketFactory = createSslSocketFactory();
            // When the SSL context cannot be built, neither the socket factory nor the chosen
            // verifier is installed, and the client keeps OkHttp's defaults for both.
            if (certifiedSocketFactory != null) {
                okHttpClient.sslSocketFactory(certifiedSocketFactory);
                okHttpClient.hostnameVerifier(hostnameVerifier);
            }
            // Because each build starts from the shared builder, settings from earlier refreshes
            // remain on it and are overwritten by the ones set just above.
            retrofit = retrofitBuilder.client(okHttpClient.build()).build();
            service = retrofit.create(serviceClass);
        }
        return service;
    }

    /**
     * Extracts the Organization name from an X509Certificate.
     *
     * @param certificate an <code>X509Certificate</code>
     * @return the Organization info contained in the certificate
     */
    private String getOrganization(X509Certificate certificate) {

        String organization = "";
        // Reads the issuer's distinguished name, not the subject's, in comma-separated form: for
        // example "CN=Root,O=Org1,C=XX" splits into three items and yields "Org1".
        String[] items = certificate.getIssuerX500Principal().getName().split(",");
        for (String s : items) {
            String[] fields = s.split("=");
            // The last O entry wins when there are several, and an issuer without any O entry
            // gives the empty string.
            if (fields[0].equals("O")) {
                organization = fields[1];
            }
        }
        return organization;
    }

    /**
     * Shared by all ApiCallback responses: it converts the reply with toResponse and calls exactly
     * one of onSuccess or onError.
     */
    private <T> void deliver(Response<T> response,
                             ResponseCallback<T> callback,
                             Class<T> responseClass) {

        ApiResponse<T> apiResponse = toResponse(response, responseClass);
        if (apiResponse.isSuccessful()) {
            callback.onSuccess(apiResponse);
        } else {
            callback.onError(apiResponse);
        }
    }

    /**
     * Holds back duplicate ApiCallback-based calls: a call is sent only when its operation is not
     * already pending, and it is added to the set first when trackRequest is true. An untracked
     * call is still blocked by a tracked one of the same operation but blocks nothing itself, and
     * a skipped call's callback is never invoked.
     */
    private <T> void enqueue(Call<T> call,
                             Callback<T> callback,
                             boolean trackRequest) {

        // The cast requires an ApiCallback; a GatewayConfCallback would throw ClassCastException,
        // so getGatewayConf repeats this logic on its own.
        PortalOperation operation = ((ApiCallback) callback).getOperation();

        // Example: signIn is called twice before the first reply, both times tracked. The first
        // call adds SignIn and is sent; the second finds SignIn present and is dropped, and the
        // slot stays taken until the first callback removes it.
        if (!pendingRequests.contains(operation)) {
            if (trackRequest) pendingRequests.add(operation);
            // enqueue is asynchronous, so this method returns before any callback runs.
            call.enqueue(callback);
        }
    }

    /**
     * Sets the base URL for the new retrofit object
     */
    private void setBaseUrl(String fullUrl) {
        // Each call creates a fresh builder whose only settings are the base URL and the Gson
        // converter; the HTTP client is attached later in createService, and baseUrl throws
        // IllegalArgumentException for a URL it cannot parse.
        retrofitBuilder =
                new Retrofit.Builder()
                .baseUrl(fullUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
    }

    /**
     * Accepts the chain only when every certificate is currently within its validity period and
     * its issuer organization equals the fixed name. The &= keeps scanning after a name mismatch,
     * but the first expired or not-yet-valid certificate ends the loop with false.
     */
    private boolean isVendorCertificate(X509Certificate[] x509Certificates) {

        boolean result = true;
        for (X509Certificate certificate : x509Certificates) {
            try {
                certificate.checkValidity();
                result &= getOrganization(certificate).equals("Example Vendor");
            }
            catch (CertificateException ce) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Runs the platform default X509 trust manager over the chain and turns its
     * CertificateException into false; any other exception propagates. A new factory is created
     * and initialised on every call.
     */
    private boolean isTrustedByDefaultServer(X509Certificate[] x509Certificates, String s) {

        try {
            TrustManagerFactory tmf = defaultTrustManagerFactory();
            // Takes the first trust manager of the default factory and treats it as an
            // X509TrustManager.
            X509TrustManager x509Tm = (X509TrustManager) tmf.getTrustManagers()[0];
            x509Tm.checkServerTrusted(x509Certificates, s);
        } catch (CertificateException ce) {
            return false;
        }
        return true;
    }

    /**
     * Client-side counterpart used by checkClientTrusted, running the same default-store check
     * through checkClientTrusted.
     */
    private boolean isTrustedByDefaultClient(X509Certificate[] x509Certificates, String s) {

        try {
            TrustManagerFactory tmf = defaultTrustManagerFactory();
            X509TrustManager x509Tm = (X509TrustManager) tmf.getTrustManagers()[0];
            x509Tm.checkClientTrusted(x509Certificates, s);
        } catch (CertificateException ce) {
            return false;
        }
        return true;
    }

    /**
     * Calling init with a null KeyStore loads the platform's default trust store. Algorithm and
     * keystore errors are only printed, so the factory returned may be null or uninitialised.
     */
    private TrustManagerFactory defaultTrustManagerFactory() {
        TrustManagerFactory tmf = null;
        try {
            tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (tmf != null) {
            try {
                tmf.init((KeyStore) null);
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }
        return tmf;
    }

    /**
     * Builds an SSL context whose only trust manager is CertificateTrustManager and that has no
     * key managers, so no client certificate is offered. Any failure is printed and null is
     * returned, which createService takes as the signal to keep OkHttp's defaults.
     */
    private SSLSocketFactory createSslSocketFactory() {

        SSLSocketFactory socketFactory = null;
        TrustManager[] trustManager = new TrustManager[]{new CertificateTrustManager()};

        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManager, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return socketFactory;
    }

    //endregion

    //region public Methods
    public RetrofitClient() {

        // The set must exist before any request can be enqueued, and initHttpClient and setBaseUrl
        // must both run before refreshService, because createService returns null when either
        // builder is missing.
        pendingRequests = new HashSet<>();
        initHttpClient();
        setBaseUrl(PortalConnectionParameters.getInstance().getFullUrl());
        refreshService();
        // Registered after the first service is built, so each later change goes through
        // onParametersChanged on a fully constructed client.
        PortalConnectionParameters.getInstance().addListener(this);
    }

    //endregion

    //region PortalParametersListener Methods
    @Override
    public void onParametersChanged(PortalConnectionParameters pcp) {
        // Rebuilds the Retrofit builder, the client and the service for the new URL; calls already
        // enqueued keep running on the previous client, and their callbacks still clear
        // pendingRequests.
        setBaseUrl(pcp.getFullUrl());
        refreshService();
    }
    //endregion

    //region PortalApiService Methods
    @Override
    public void createUser(UserInfo ui,
                           String token,
                           ResponseCallback<Void> callback) {

        // Overloads without a trackRequest argument forward the static trackRequests default, and
        // the same pattern repeats for the endpoints below.
        createUser(ui, token, callback, trackRequests);
    }

    //setting up a web api call with or without pending calls tracking
    public void createUser(UserInfo ui,
                           String token,
                           ResponseCallback<Void> callback,
                           boolean trackRequest) {

        // The interface takes the token first and the UserInfo body second, the reverse of this
        // method's order.
        enqueue(this.apiService.createUser(token, ui),
                new ApiCallback<>(callback, Void.class, PortalOperation.CreateUser),
                        trackRequest);
    }

    @Override
    public void updateUser(UserInfo ui,
                           String username,
                           String authToken,
                           ResponseCallback<Void> callback) {
        updateUser(ui, username, authToken, callback, trackRequests);
    }

    public void updateUser(UserInfo ui,
                           String username,
                           String authToken,
                           ResponseCallback<Void> callback,
                           boolean trackRequest) {
        enqueue(this.apiService.updateUser(authToken, username, ui),
                new ApiCallback<>(callback, Void.class, PortalOperation.UpdateUser),
                        trackRequest);
    }

    @Override
    public void signIn(LoginRequest loginRequest,
                       ResponseCallback<RemainingMinutesResponse> callback) {
        signIn(loginRequest, callback, trackRequests);
    }

    public void signIn(LoginRequest loginRequest,
                       ResponseCallback<RemainingMinutesResponse> callback,
                       boolean trackRequest) {
        enqueue(this.apiService.signIn(loginRequest),
                new ApiCallback<>(callback, RemainingMinutesResponse.class,
                        PortalOperation.SignIn), trackRequest);
    }

    @Override
    public void sendOpenCommand(CommandRequest commandRequest, Long plantId,
                                String authToken,
                                ResponseCallback<CommandResponse> callback,
                                    boolean trackRequest) {
        // Only the form with an explicit flag exists here, so callers choose the tracking
        // behaviour on every open command.
        enqueue(this.apiService.sendOpenCommand(commandRequest, plantId, authToken),
                new ApiCallback<>(callback, CommandResponse.class, PortalOperation.SendOpenCommand),
                    trackRequest);
    }

    @Override
    public void createPlant(PlantInfo plantInfo, String authToken,
                            ResponseCallback<PlantStatus> callback) {
        createPlant(plantInfo, authToken, callback, trackRequests);
    }

    public void createPlant(PlantInfo plantInfo, String authToken,
                            ResponseCallback<PlantStatus> callback,
                        boolean trackRequest) {
        enqueue(this.apiService.createPlant(authToken, plantInfo),
                new ApiCallback<>(callback, PlantStatus.class, PortalOperation.CreatePlant),
                    trackRequest);
    }

    @Override
    public void updatePrivacy(PrivacySettings privacySettings,
                                          String username,
                                          String authToken,
                                          ResponseCallback<Void> callback) {
        // The interface method forwards to updateContractVersionInfo, so its pending key is
        // UpdateContractVersionInfo, the same key any direct caller of that method uses.
        updateContractVersionInfo(privacySettings, username, authToken, callback, trackRequests);
    }

    public void updateContractVersionInfo(PrivacySettings privacySettings,
                                          String username,
                                          String authToken,
                                          ResponseCallback<Void> callback,
                                    boolean trackRequest) {
        enqueue(this.apiService.updatePrivacy(authToken, username, privacySettings),
                new ApiCallback<>(callback, Void.class,
                        PortalOperation.UpdateContractVersionInfo), trackRequest);
    }

    @Override
    public void acceptInvitation(Long invitationId,
                                 Long plantId,
                                 String authToken,
                                 ResponseCallback<Void> callback) {
        acceptInvitation(invitationId, plantId, authToken, callback, trackRequests);
    }

    public void acceptInvitation(Long invitationId,
                                 Long plantId,
                                 String authToken,
                                 ResponseCallback<Void> callback,
                                    boolean trackRequest) {
        enqueue(this.apiService.acceptInvitation(invitationId, plantId, authToken),
                new ApiCallback<>(callback, Void.class, PortalOperation.AcceptInvitation),
                    trackRequest);
    }

    @Override
    public void getPlantInfo(Long plantId,
                             String authToken,
                             ResponseCallback<PlantInfo> callback) {
        getPlantInfo(plantId, authToken, callback, trackRequests);
    }

    public void getPlantInfo(Long plantId,
                             String authToken,
                             ResponseCallback<PlantInfo> callback,
                                boolean trackRequest) {
        enqueue(this.apiService.getPlantInfo(plantId, authToken),
                new ApiCallback<>(callback, PlantInfo.class, PortalOperation.GetPlantInfo),
                    trackRequest);
    }

    @Override
    public void createInvitation(String authToken,
                                 long plantId,
                                 String email,
                                 ResponseCallback<Void> callback) {
        createInvitation(authToken, plantId, email, callback, trackRequests);
    }

    public void createInvitation(String authToken,
                                 long plantId,
                                 String email,
                                 ResponseCallback<Void> callback,
                                 boolean trackRequest) {
        // The e-mail address is wrapped in an EmailRequest body, the same body type
        // resetUserPassword builds.
        enqueue(this.apiService.createInvitation(authToken, plantId, new EmailRequest(email)),
                new ApiCallback<>(callback, Void.class, PortalOperation.CreateInvitation),
                    trackRequest);
    }

    @Override
    public void getCurrentUserInfo(String authToken, ResponseCallback<UserInfo> callback)
            {
        getCurrentUserInfo(authToken, callback, trackRequests);
    }

    public void getCurrentUserInfo(String authToken, ResponseCallback<UserInfo> callback,
                                   boolean trackRequest) {
        enqueue(this.apiService.getCurrentUserInfo(authToken),
                new ApiCallback<>(callback, UserInfo.class, PortalOperation.GetCurrentUserInfo),
                    trackRequest);
    }

    @Override
    public void getEmailNotification(String authToken,
                                                   Integer notificationId,
                                                   String authorizedUsername,
                                                   ResponseCallback<NotificationSettings> callback) {
        // Forwards to checkEmailNotificationRegistration, whose pending key is
        // CheckEmailNotificationRegistration rather than a key named after this method.
        checkEmailNotificationRegistration(authToken, notificationId, authorizedUsername,
                callback, trackRequests);
    }

    public void checkEmailNotificationRegistration(String authToken,
                                                   Integer notificationId,
                                                   String authorizedUsername,
                                                   ResponseCallback<NotificationSettings> callback,
                                                   boolean trackRequest) {
        // The order changes here: the interface receives authToken, then the username, then
        // notificationId.
        enqueue(this.apiService.getEmailNotification(authToken, authorizedUsername,
                        notificationId),
                new ApiCallback<>(callback, NotificationSettings.class,
                        PortalOperation.CheckEmailNotificationRegistration), trackRequest);
    }

    @Override
    public void getPlantUsers(String authToken,
                              Long plantId,
                              ResponseCallback<ArrayList<UsernameResponse>> callback) {
        getPlantUsers(authToken, plantId, callback, trackRequests);
    }

    public void getPlantUsers(String authToken,
                              Long plantId,
                              ResponseCallback<ArrayList<UsernameResponse>> callback,
                              boolean trackRequest) {
        // Calling getClass on a new ArrayList yields the raw ArrayList class; toResponse uses it
        // only to parse error bodies.
        enqueue(this.apiService.getPlantUsers(authToken, plantId),
                new ApiCallback<>(callback, new ArrayList<UsernameResponse>().getClass(),
                        PortalOperation.GetPlantUsers), trackRequest);

    }

    @Override
    public void getGatewayCredentials(String authToken,
                                                     String gatewayMacAddress,
                                                     long plantId, long gatewayId,
                                                     ResponseCallback<GatewayCredentials> callback) {
        // The pending key is GetGatewayInfoUponGatewayReplacement.
        getGatewayInfoUponGatewayReplacement(authToken, gatewayMacAddress, plantId, gatewayId,
                callback, trackRequests);
    }

    public void getGatewayInfoUponGatewayReplacement(String authToken,
                                                     String gatewayMacAddress,
                                                     long plantId, long gatewayId,
                                                     ResponseCallback<GatewayCredentials> callback,
                                                     boolean trackRequest) {
        // plantId and gatewayId go to the interface first, ahead of the token and the MAC address.
        enqueue(this.apiService.getGatewayCredentials(plantId, gatewayId, authToken,
                        gatewayMacAddress),
                new ApiCallback<>(callback, GatewayCredentials.class,
                        PortalOperation.GetGatewayInfoUponGatewayReplacement), trackRequest);
    }

    @Override
    public void changeUserPassword(String username,
                                   String password,
                                   ResponseCallback<Void> callback) {
        changeUserPassword(username, password, callback, trackRequests);
    }

    public void changeUserPassword(String username,
                                   String password,
                                   ResponseCallback<Void> callback,
                                   boolean trackRequest) {
        // No auth token is sent; the new password travels in a PasswordRequest body addressed by
        // username.
        enqueue(this.apiService.changeUserPassword(username, new PasswordRequest(password)),
                new ApiCallback<>(callback, Void.class, PortalOperation.ChangeUserPassword),
                    trackRequest);
    }

    @Override
    public void getEmailNotifications(String authToken, String username,
                                         ResponseCallback<ArrayList<NotificationSettings>> callback) {
        // Forwards under the GetAllEmailNotifications key; like the other list endpoints, it
        // passes the raw ArrayList class.
        getAllEmailNotifications(authToken, username, callback, trackRequests);
    }

    public void getAllEmailNotifications(String authToken, String username,
                                         ResponseCallback<ArrayList<NotificationSettings>> callback,
                                         boolean trackRequest) {
        enqueue(this.apiService.getEmailNotifications(authToken, username),
                new ApiCallback<>(callback, new ArrayList<NotificationSettings>().getClass(),
                        PortalOperation.GetAllEmailNotifications), trackRequest);
    }

    @Override
    public void createEmailNotification(String authToken,
                                                    String username,
                                                    NotificationSettings notificationSettings,
                                                    ResponseCallback<Void> callback) {
        // Forwards under the EnableEmailNotificationRegistration key, so it shares its pending
        // slot with direct callers of that method.
        enableEmailNotificationRegistration(authToken, username, notificationSettings, callback,
                trackRequests);
    }

    public void enableEmailNotificationRegistration(String authToken,
                                                    String username,
                                                    NotificationSettings notificationSettings,
                                                    ResponseCallback<Void> callback,
                                                    boolean trackRequest) {
        enqueue(this.apiService.createEmailNotification(authToken, username,
                        notificationSettings),
                new ApiCallback<>(callback, Void.class,
                        PortalOperation.EnableEmailNotificationRegistration), trackRequest);
    }

    @Override
    public void deleteEmailNotification(String authToken,
                                                    String username,
                                                    Integer notificationId,
                                                    ResponseCallback<Void> callback) {
        // Forwards under the DeleteEmailNotificationRegistration key.
        deleteEmailNotificationRegistration(authToken, username, notificationId, callback,
                trackRequests);
    }

    public void deleteEmailNotificationRegistration(String authToken,
                                                    String username,
                                                    Integer notificationId,
                                                    ResponseCallback<Void> callback,
                                                    boolean trackRequest) {
        enqueue(this.apiService.deleteEmailNotification(authToken, username,
                        notificationId),
                new ApiCallback<>(callback, Void.class,
                        PortalOperation.DeleteEmailNotificationRegistration), trackRequest);
    }

    @Override
    public void deletePushNotification(String authToken,
                                                   String username,
                                                   String registrationId,
                                                   ResponseCallback<Void> callback) {
        // Forwards under the DeletePushNotificationRegistration key; the device is identified by
        // registrationId.
        deletePushNotificationRegistration(authToken, username, registrationId, callback,
                trackRequests);
    }

    public void deletePushNotificationRegistration(String authToken,
                                                   String username,
                                                   String registrationId,
                                                   ResponseCallback<Void> callback,
                                                   boolean trackRequest) {
        enqueue(this.apiService.deletePushNotification(authToken, username,
                        registrationId),
                new ApiCallback<>(callback, Void.class,
                        PortalOperation.DeletePushNotificationRegistration), trackRequest);
    }

    @Override
    public void createPushNotification(String authToken,
                                                   String username,
                                                   String notificationType,
                                                   DeviceRegistration deviceRegistration,
                                                   ResponseCallback<Void> callback) {
        // Forwards under the EnablePushNotificationRegistration key, passing notificationType
        // along with the DeviceRegistration body.
        enablePushNotificationRegistration(authToken, username, notificationType, deviceRegistration,
                callback, trackRequests);
    }

    public void enablePushNotificationRegistration(String authToken,
                                                   String username,
                                                   String notificationType,
                                                   DeviceRegistration deviceRegistration,
                                                   ResponseCallback<Void> callback,
                                                   boolean trackRequest) {
        enqueue(this.apiService.createPushNotification(authToken, username,
                        notificationType, deviceRegistration),
                new ApiCallback<>(callback, Void.class,
                        PortalOperation.EnablePushNotificationRegistration), trackRequest);
    }

    @Override
    public void getGatewayInfo(Long plantId, Long gatewayId, String authToken,
                               ResponseCallback<GatewayInfo> callback) {
        getGatewayInfo(plantId, gatewayId, authToken, callback, trackRequests);
    }

    public void getGatewayInfo(Long plantId, Long gatewayId, String authToken,
                               ResponseCallback<GatewayInfo> callback,
                               boolean trackRequest) {
        enqueue(this.apiService.getGatewayInfo(plantId, gatewayId, authToken),
                new ApiCallback<>(callback, GatewayInfo.class, PortalOperation.GetGatewayInfo),
                    trackRequest);
    }

    @Override
    public void getGatewayIds(Long plantId, String authToken,
                              ResponseCallback<ArrayList<GatewayIdResponse>> callback) {
        getGatewayIds(plantId, authToken, callback, trackRequests);
    }

    public void getGatewayIds(Long plantId, String authToken,
                              ResponseCallback<ArrayList<GatewayIdResponse>> callback,
                              boolean trackRequest) {
        enqueue(this.apiService.getGatewayIds(plantId, authToken),
                new ApiCallback<>(callback, new ArrayList<GatewayIdResponse>().getClass(),
                        PortalOperation.GetGatewayIds), trackRequest);
    }

    @Override
    public void createGateway(String authToken, long plantId, String macAddress,
                              ResponseCallback<TemporaryTokenResponse> callback) {
        createGateway(authToken, plantId, macAddress, callback, trackRequests);
    }

    public void createGateway(String authToken, long plantId, String macAddress,
                              ResponseCallback<TemporaryTokenResponse> callback,
                              boolean trackRequest) {
        // Only the MAC address is set on the GatewayInfo sent as the request body; its other
        // fields keep their defaults.
        GatewayInfo gatewayInfo = new GatewayInfo();
        gatewayInfo.setMacAddress(macAddress);
        enqueue(this.apiService.createGateway(plantId, authToken, gatewayInfo),
                new ApiCallback<>(callback, TemporaryTokenResponse.class,
                        PortalOperation.CreateGateway), trackRequest);
    }

    /**
     * Throws at once on the calling thread; the callback is never invoked and pendingRequests is
     * not touched.
     */
    @Override
    public void getTemporaryToken(String plantId, long gatewayId, String authToken,
                                  ResponseCallback<TemporaryTokenResponse> callback) {
        // declared by PortalApiService without a caller or a portal endpoint behind it
        throw new UnsupportedOperationException("getTemporaryToken");
    }

    @Override
    public void getInvitations(String authToken,
                               ResponseCallback<ArrayList<InvitationInfo>> callback) {
        getInvitations(authToken, callback, trackRequests);
    }

    public void getInvitations(String authToken,
                               ResponseCallback<ArrayList<InvitationInfo>> callback,
                               boolean trackRequest) {
        enqueue(this.apiService.getInvitations(authToken),
                new ApiCallback<>(callback, new ArrayList<InvitationInfo>().getClass(),
                        PortalOperation.GetInvitations), trackRequest);
    }

    @Override
    public void getPushNotifications(String authToken,
                                        String username,
                                        ResponseCallback<ArrayList<DeviceRegistration>> callback) {
        getAllPushNotifications(authToken, username, callback, trackRequests);
    }

    public void getAllPushNotifications(String authToken,
                                        String username,
                                        ResponseCallback<ArrayList<DeviceRegistration>> callback,
                                        boolean trackRequest) {
        enqueue(this.apiService.getPushNotifications(authToken, username),
                new ApiCallback<>(callback, new ArrayList<DeviceRegistration>().getClass(),
                        PortalOperation.GetAllPushNotifications), trackRequest);
    }

    @Override
    public void getGatewayConf(Long plantId, Long gatewayId, String authToken,
                               ResponseCallback<String> callback) {
        getGatewayConf(plantId, gatewayId, authToken, callback, trackRequests);
    }

    public void getGatewayConf(Long plantId, Long gatewayId, String authToken,
                               ResponseCallback<String> callback, boolean trackRequest) {
        // The Call is created before the duplicate check, so a skipped request still builds a Call
        // object but never executes it.
        Call<ResponseBody> call = this.apiService.getGatewayConf(plantId, gatewayId, authToken);
        PortalOperation operation = PortalOperation.GetGatewayConf;
        // Same check as in enqueue, repeated here because GatewayConfCallback is not an
        // ApiCallback.
        if (!pendingRequests.contains(operation)) {
            if (trackRequest) pendingRequests.add(operation);
            call.enqueue(new GatewayConfCallback(operation, callback));
        }
    }

    @Override
    public void getPlants(String authToken,
                          ResponseCallback<ArrayList<PlantStatus>> callback) {
        getPlants(authToken, callback, trackRequests);
    }

    public void getPlants(String authToken,
                          ResponseCallback<ArrayList<PlantStatus>> callback,
                          boolean trackRequest) {
        enqueue(this.apiService.getPlants(authToken),
                new ApiCallback<>(callback, new ArrayList<PlantStatus>().getClass(),
                        PortalOperation.GetPlants), trackRequest);
    }

    @Override
    public void logout(String authToken, ResponseCallback<Void> callback) {
        logout(authToken, callback, trackRequests);
    }

    public void logout(String authToken, ResponseCallback<Void> callback, boolean trackRequest) {
        enqueue(this.apiService.logout(authToken),
                new ApiCallback<>(callback, Void.class, PortalOperation.Logout), trackRequest);
    }

    @Override
    public void getContractAgreementVersion(String authToken, ResponseCallback<ResponseBody> callback) {
        getContractAgreementVersion(authToken, callback, trackRequests);
    }

    public void getContractAgreementVersion(String authToken, ResponseCallback<ResponseBody> callback,
                                            boolean trackRequest) {
        // With ResponseBody as the type, Retrofit's built-in converter applies before Gson, so the
        // caller receives the raw body object.
        enqueue(this.apiService.getContractAgreementVersion(authToken),
                new ApiCallback<>(callback, ResponseBody.class,
                        PortalOperation.GetContractAgreementVersion), trackRequest);
    }

    @Override
    public void deleteUser(String username, ResponseCallback<Void> callback) {
        deleteUser(username, callback, trackRequests);
    }

    public void deleteUser(String username, ResponseCallback<Void> callback, boolean trackRequest)
            {
        // No auth token is sent; the user is addressed only by username.
        enqueue(this.apiService.deleteUser(username),
                new ApiCallback<>(callback, Void.class, PortalOperation.DeleteUser), trackRequest);
    }

    @Override
    public void resetUserPassword(String email, ResponseCallback<Void> callback) {
        resetUserPassword(email, callback, trackRequests);
    }

    public void resetUserPassword(String email, ResponseCallback<Void> callback,
                                  boolean trackRequest) {
        // The pending key is ResetUserPassword, and the address travels in an EmailRequest body.
        enqueue(this.apiService.resetPassword(new EmailRequest(email)),
                new ApiCallback<>(callback, Void.class, PortalOperation.ResetUserPassword), trackRequest);
    }

    /**
     * Replaces apiService in place with whatever createService returns, including null when a
     * builder is missing.
     */
    private void refreshService() {
        apiService = createService(RetrofitPortalApi.class);
    }

    private void initHttpClient() {
        // The interceptor is added once to the long-lived builder, so every client that
        // createService builds carries it, and refreshes do not add it again.
        okHttpClient = new OkHttpClient.Builder();
        final RetryInterceptor myInterceptor = new RetryInterceptor();
        okHttpClient.addInterceptor(myInterceptor);
    }

//endregion
}
