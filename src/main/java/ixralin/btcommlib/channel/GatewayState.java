/*
 * Manages one client connection to a gateway, over a plain TCP socket or TLS, and the frame
 * exchange on it. connect opens the socket, then doConnect waits for a welcome frame, answers it
 * through replyWelcome with a password response and waits for an acknowledgement. Each wait runs a
 * handshake task on a helper thread and joins it with a timeout. After that, a daemon reader
 * thread is started on the socket's input stream, and dispatchFrame fans frames out to the
 * registered listeners. Outgoing frames go through sendFrame, which retries through reconnect
 * using the details stored by the last successful connect; disconnect resets the shared connection
 * fields.
 */
package ixralin.btcommlib.channel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.EventListener;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import ixralin.btcommlib.auth.Codec;
import ixralin.btcommlib.data.ApiConstants;
import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.xml.CmdElement;
import ixralin.btcommlib.xml.HeaderElement;
import ixralin.btcommlib.xml.IdElement;
import ixralin.btcommlib.xml.NetConfig;
import ixralin.btcommlib.xml.OpenXmlElement;
import ixralin.btcommlib.xml.OwnMsgElement;
import ixralin.btcommlib.xml.Payload;
import ixralin.btcommlib.xml.ReadWriteMsgElement;
import ixralin.btcommlib.xml.TagName;
import ixralin.btcommlib.xml.UniAddrCodes;
import ixralin.btcommlib.xml.UniAddrElement;
import ixralin.btcommlib.xml.WriteMsgElement;

/**
 * Callers connect, send frames and register listeners here, and incoming frames and session
 * failures are passed on to those listeners.
 */
public class GatewayState implements SessionListener, EventListener {

    /**
     * Listeners are notified in the order they were added; adding the same listener twice makes it
     * receive everything twice.
     */
    private ArrayList<SessionListener> listeners = new ArrayList<SessionListener>();

    /**
     * Non-null only while waitForFrame has a handshake task running; a second wait started
     * meanwhile returns KO at once.
     */
    private Thread waitThread = null;

    /**
     * True from a successful password exchange until disconnect or the next failed writeFrame.
     */
    private boolean connected = false;

    /**
     * Used for every read and write; in TLS mode it is pointed at sslSocket only after the
     * handshake and hostname check pass.
     */
    private Socket socket = null;

    /**
     * Details of the last successful connect, replayed by reconnect and sendFrame; the plain path
     * stores only gateway, port and password.
     */
    private String gateway = null;
    private int port = 0;
    private String password = null;
    private boolean useSsl = false;
    private boolean production = false;
    private byte[] certificate = null;

    /**
     * At most one reader per connection; disconnect nulls it so the next successful connect starts
     * a new one.
     */
    private Thread readThread = null;

    /**
     * Changed only through setSuspended and reset to false by disconnect.
     */
    private boolean suspended = false;
    private boolean skipCa = false;

    private SSLSocket sslSocket = null;

    /**
     * Registers this instance with the SessionManager singleton so session failures can be
     * reported back through onFailure.
     */
    public GatewayState() {
        SessionManager.getInstance().setListener(this);
    }


    /**
     * Runs an OpenHandshakeTask on a daemon thread over the socket's input stream and waits at
     * most the given seconds, e.g. 30 gives a 30000 ms join. It returns T_OUT and interrupts the
     * task if it is still alive, and KO when a wait is already running, the stream is null or
     * getting it fails. Otherwise it returns OK or KO from the response's error flag. frameType is
     * used only for logging and as the response's gateway name.
     */
    private AckStatus waitForFrame(TagName frameType, String sessionId,
                                   int seconds, OpenResponse response) {
        AckStatus ack = AckStatus.OK;

        int millis = seconds * 1000;
        Logger.debug("BTXOpenLink", "waitAFrame service invoked for frame: " + frameType + " with TimeOut: " + seconds + " Sec.");
        try {
            InputStream is = socket.getInputStream();
            if (waitThread == null && is != null) {
                response.setGatewayId("waitFrameTask: XOpen");
                response.setGatewayName(frameType.toString());
                response.setSessionId(sessionId);
                waitThread = new Thread(new OpenHandshakeTask(this, is, response));
                waitThread.setName("waitFrameTask");
                waitThread.setDaemon(true);
                waitThread.start();

                try {
                    // join returns at the deadline or earlier when the task ends; an interrupt
                    // here is only printed, so the checks below still run.
                    waitThread.join(millis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (response != null && response.getMessage() != null) {
                    Logger.debug("BTXOpenLink", "waitAFrame service End, Return to original Thread, result: "
                                 + response.getMessage().toString());
                }
                // A thread still alive after the join means the deadline passed without the task
                // finishing.
                if (waitThread.isAlive()) {
                    Logger.debug("BTXOpenLink", "waitAFrame service Timeout !!");
                    waitThread.interrupt();
                    waitThread = null;
                    ack = AckStatus.T_OUT;
                } else {
                    waitThread = null;
                    // OpenHandshakeTask sets the error flag when the awaited frame matched
                    if (response.isError()) {
                        Logger.debug("BTXOpenLink", "waitAFrame service success");
                        ack = AckStatus.OK;
                    } else {
                        Logger.debug("BTXOpenLink", "waitAFrame service failed !!");
                        ack = AckStatus.KO;
                    }
                }
            } else {
                ack = AckStatus.KO;
            }
        } catch (IOException e) {
            e.printStackTrace();
            ack = AckStatus.KO;
        }

        return ack;
    }

    /**
     * Builds the answer to a welcome frame: source and destination are swapped, and the message id
     * keeps the session id but increments the pid, e.g. "41" becomes "42". The session is
     * registered only if the write succeeds, yet the session id is returned either way. Null comes
     * back only when the local host can't be resolved. A pid or encoded password that is not a
     * decimal long throws NumberFormatException, which is not caught here.
     */
    private String replyWelcome(OpenXmlElement received, String password) {
        OpenXmlElement welcomeAck = new OpenXmlElement();
        String sessionID = null;
        try {
            long pId = Long.parseLong(received.getHeader().getMsgId().getPid());
            long nextPId = pId + 1;

            //Create new Id for the Wait acknowledge service
            IdElement id = new IdElement(received.getHeader().getMsgId().getSid(), String.valueOf(nextPId));
            sessionID = received.getHeader().getMsgId().getSid();

            //Build UAC
            UniAddrElement uniAddr = new UniAddrElement();
            UniAddrCodes uniAddrCodes = new UniAddrCodes();
            uniAddrCodes.setFCode(99999L);
            uniAddrCodes.setUCode(1234L);
            uniAddr.setCodes(uniAddrCodes);

            NetConfig netCfg = new NetConfig();
            // Advertises the local host's address text; failing to resolve it is the
            // UnknownHostException handled below.
            netCfg.setIp(Inet4Address.getLocalHost().getHostAddress());
            netCfg.setSysAddr(uniAddr);

            HeaderElement header = new HeaderElement();
            header.setDst(received.getHeader().getSrc());
            header.setSrc(received.getHeader().getDst());
            header.setMsgId(id);

            CmdElement cmd = new CmdElement();
            cmd.setDescription("Reply Welcome Message");
            ReadWriteMsgElement rw = new ReadWriteMsgElement();

            // The cast requires the welcome body to be a WriteMsgElement; any other body throws
            // ClassCastException out of this method.
            WriteMsgElement w = (WriteMsgElement) received.getCmd().getBody();

            // The password response is Codec.encode of the welcome's pwdOp with the password, and
            // that text must parse as a long.
            rw.setPwdRes(Long.parseLong(Codec.encode(String.valueOf(w.getPwdOp()), password)));
            cmd.setBody(rw);

            welcomeAck.setHeader(header);
            welcomeAck.setCmd(cmd);


            if (writeFrame(welcomeAck.toString())) {
                SessionManager.getInstance().createSession(sessionID, 0, welcomeAck);
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            sessionID = null;
        }

        return sessionID;
    }


    /**
     * Writes the frame's bytes in the platform default charset straight to the socket, with no
     * flush or framing added. Any exception, including a null socket after disconnect, marks the
     * link disconnected and returns false, which sendFrame treats as the cue to reconnect.
     */
    private boolean writeFrame(String frame) {

        boolean result = false;
        Logger.info("BTXOpenLink", "writeFrame service Invoked with Frame: " + frame);

        try {
            byte[] bArray = frame.getBytes();
            socket.getOutputStream().write(bArray, 0, bArray.length);
            result = true;
        } catch (Exception e) {
            Logger.error("BTXOpenLink", "writeFrame service error " + e);
            this.connected = false;
        }
        return result;
    }

    /**
     * Null is ignored so callers can pass a socket that was never created, and close errors are
     * swallowed.
     */
    private void closeSocket(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // nothing more to release
            }
        }
    }

    /**
     * Opens a plain TCP socket without a connect timeout and runs the welcome and ack exchange. On
     * success it stores the details and starts the reader; any failure closes the socket and
     * returns false.
     */
    private boolean connectPlain(String gw, int port, String password) {
        boolean result = true;
        Logger.info("BTXOpenLink", "Start connection procedure for XOpen chan: on Gateway: " + gw + ", Port: " + port);
        this.socket = new Socket();
        try {
            //-- Connect to Gateway
            InetAddress addr = InetAddress.getByName(gw);
            socket.connect(new InetSocketAddress(addr, port));
            //-- Authentication Procedure
            if (doConnect(password)) {
                this.connected = true;
                //-- Store Gateway connection Data
                this.gateway = gw;
                this.port = port;
                this.password = password;
                this.startReadThread();
            } else {
                closeSocket(socket);
                result = false;
            }
        } catch (IOException e) {
            Logger.error("BTXOpenLink", "Connection procedure for Xopen chan: on Gateway: " + gw + ", Port: "
                         + port + " Ended with: ERROR");
            Logger.debug("BTXOpenLink", "Connect error exception details: " + e);
            closeSocket(socket);
            result = false;
        }
        return result;
    }

    /**
     * Both waits share one OpenResponse and allow 30 seconds each. The welcome wait has no session
     * id; the ack wait uses the id from replyWelcome, and that session is removed once the ack
     * arrives. A failed wait or a null welcome message gives false.
     */
    private boolean doConnect(String password) {
        boolean result = false;
        OpenResponse response = new OpenResponse();
        //to watchdog the connection we first wait for the WelcomeMessage from gateway
        Logger.info("BTXOpenLink", "doConnect procedure invoked ...");
        if (waitForFrame(TagName.WMsg, null, 30, response) == AckStatus.OK) {
            //The Welcome message is received, now send the Welcome message reply and wait for ack
            Logger.debug("BTXOpenLink", "doConnect Welcome message receive, send Receive Welcome Message and wiat for ACK");
            if (response.getMessage() != null) {
                String sessionID = replyWelcome(response.getMessage(), password);
                Logger.info("BTXOpenLink", "doConnect wait for ack");
                if (waitForFrame(TagName.ACK, sessionID, 30, response) == AckStatus.OK) {
                    //We no longer need the Session so release it
                    SessionManager.getInstance().removeSession(sessionID);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Tears the connection down first so waitThread and readThread are null again, then calls
     * connect with the stored details; true only for CONNECTED.
     */
    private boolean reconnect() {
        Logger.info("BTXOpenLink", "Reconnect procedure invoked...");
        disconnect();
        try {
            // keeps the catch below legal, connect() declares no checked exception
            if (false) {
                throw (CommunicationException) null;
            }
            return(connect(gateway, port, password, useSsl, production, certificate, skipCa) == ConnectState.CONNECTED);
        } catch (CommunicationException e) {
            return false;
        }
    }

    /**
     * Does nothing while a reader exists. If the input stream can't be obtained, the reader stays
     * null and a later call may start it.
     */
    private void startReadThread() {
        if (this.readThread == null) {
            Logger.debug("BTXOpenLink", "Start read Thread for XOpen chan: ");
            try {
                this.readThread = new Thread(new FrameReaderTask(this, this.socket.getInputStream()));
                this.readThread.setName("frameReadLoop");
                this.readThread.setDaemon(true);
                this.readThread.start();
            } catch (IOException e1) {
                // without an input stream no read thread is started
            }
        }
    }

    /**
     * Without TLS this delegates to connectPlain. With TLS it picks where trust comes from: the
     * supplied certificate as the only CA when ApiConstants.cacheEnabled is set and skipCACheck is
     * false, otherwise PermissiveTrustManager outside production or the platform defaults in
     * production. It then connects with a 30 second timeout and runs the handshake on a separate
     * thread. The session must pass a hostname check before the password exchange runs on the TLS
     * socket. Any exception gives FAILED_TO_CONNECT_GENERAL_ERROR.
     */
    public ConnectState connect(String gw, int port, String password, boolean useSsl, boolean production,
                                byte[] certificate, boolean skipCACheck) {
        ConnectState result = ConnectState.CONNECTED;

        Logger.info("BTXOpenLink", "Start connection procedure for XOpen chan - on Gateway: " + gw
                    + ", Port: " + port + ", SSL: " + useSsl + ", PROD: " + production);

        if(!useSsl) {
            result = connectPlain(gw, port, password) ? ConnectState.CONNECTED : ConnectState.FAILED_TO_CONNECT_GENERAL_ERROR;
        } else {
            // Recorded before the outcome is known, and only on the TLS path.
            this.skipCa = skipCACheck;
            this.sslSocket = null;
            this.socket = null;
            try {
                InetSocketAddress h_address;
                SSLContext sslCont;
                if (ApiConstants.cacheEnabled && !skipCACheck) {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    // certificate must hold an encoded X.509 certificate; null makes this
                    // constructor throw, which ends as a general error below.
                    InputStream caInput = new ByteArrayInputStream(certificate);
                    Certificate ca;
                    try {
                        ca = cf.generateCertificate(caInput);
                        Logger.debug("BTXOpenLink", "ca=" + ((X509Certificate)ca).getSubjectDN());
                    } finally {
                        caInput.close();
                    }

                    // Create a KeyStore containing our trusted CAs
                    String keyStoreType = KeyStore.getDefaultType();
                    KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                    // Loading with null creates an empty store, so the trust manager trusts only
                    // this one CA.
                    keyStore.load(null, null);
                    keyStore.setCertificateEntry("ca", ca);

                    // Create a TrustManager that trusts the CAs in our KeyStore
                    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                    tmf.init(keyStore);

                    sslCont = SSLContext.getInstance("TLSv1");
                    sslCont.init(null, tmf.getTrustManagers(), null);
                } else {
                    sslCont = SSLContext.getInstance("TLSv1");
                    if (!production) {
                        // Create an SSL TrustManager that trust any customer certificate
                        sslCont.init(null,
                                new TrustManager[] { new PermissiveTrustManager(this) }, null);
                    } else {
                        // Null trust managers make the context fall back to the platform's default
                        // trust store.
                        sslCont.init(null, null, null);
                    }

                }

                SSLSocketFactory factory = sslCont.getSocketFactory();
                this.sslSocket = (SSLSocket) factory.createSocket();
                h_address = new InetSocketAddress(gw, port);
                this.sslSocket.connect(h_address, 30000);
                // One-element array that serves both as the slot the callback fills and as the
                // monitor waited on.
                final HandshakeResult[] handshakeResult = new HandshakeResult[] { HandshakeResult.Unknown };
                //run the handshake and wait for its outcome
                new Thread( new SslHandshaker(sslSocket, new SyncCallback(this, handshakeResult)) ).start();
                synchronized (handshakeResult) {
                    // The loop re-checks after every wakeup and leaves only when the slot holds
                    // something other than Unknown; nothing here bounds how long it waits.
                    while (handshakeResult[0] == HandshakeResult.Unknown) {
                        Logger.debug("BTXOpenLink", "Waiting for handshake ...");
                        handshakeResult.wait();
                    }
                }

                SSLSession session = sslSocket.getSession();
                switch(handshakeResult[0]) {
                    case OtherError:
                        Logger.debug("BTXOpenLinkSSL", "SSLHandshakeStatus: OtherError!");
                        closeSocket(sslSocket);
                        return ConnectState.FAILED_TO_CONNECT_GENERAL_ERROR;
                    case SSLHandshakeError:
                        Logger.debug("BTXOpenLinkSSL", "SSLHandshakeStatus: SSL Error!");
                        closeSocket(sslSocket);
                        return ConnectState.FAILED_TO_CONNECT_SSL_ERROR;
                    default:
                        //end handshake
                        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify("www.vendor.example", session)) {
                            Logger.error("BTXOpenLinkSSL", "The Certificate is not Valid - Found");
                            closeSocket(sslSocket);
                            return ConnectState.FAILED_TO_CONNECT_SSL_ERROR;
                        } else {
                            Logger.info("BTXOpenLink", "The Certificate is valid");
                            Logger.debug("BTXOpenLink", "Start xopen authentication");
                            // From here on socket is the TLS socket, so doConnect, writeFrame and
                            // the reader all use it.
                            socket = sslSocket;
                            if (doConnect(password)) {
                                connected = true;
                                //-- Store Gateway connection Data
                                this.gateway = gw;
                                this.port = port;
                                this.password = password;
                                this.useSsl = useSsl;
                                this.production = production;
                                this.certificate = certificate;
                                this.startReadThread();
                            } else {
                                Logger.debug("BTXOpenLinkSSL", "Cannot authenticate");
                                closeSocket(sslSocket);
                                result = ConnectState.FAILED_TO_CONNECT_GENERAL_ERROR;
                            }
                        }
                }
            } catch (Exception e) {
                Logger.error("BTXOpenLink", "Connection procedure for XOpen chan: on Gateway: " + gw + ", Port: "
                             + port + " Ended with: ERROR");
                Logger.debug("BTXOpenLink", "Connect error exception details: " + e);
                // A no-op when the exception came before sslSocket was created.
                closeSocket(sslSocket);
                result = ConnectState.FAILED_TO_CONNECT_GENERAL_ERROR;
            }
        }
        return result;
    }

    /**
     * Interrupts both helper threads, closes the socket and clears the connection flags. It keeps
     * gateway, port, password and the TLS settings so reconnect can reuse them. With nothing
     * connected it only resets the fields.
     */
    public void disconnect() {
        Logger.info("BTXOpenLink", "Disconnecting from Gateway: " + this.gateway + "  Port: " + this.port);
        if (waitThread != null) waitThread.interrupt();
        if (readThread != null) readThread.interrupt();
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = null;
        waitThread = null;
        readThread = null;
        connected = false;
        suspended = false;
    }

    public void addListener(SessionListener listener) {
        this.listeners.add(listener);
    }

    /**
     * A NACK response inside an OWNMsg frame is reported to every listener as an e_NACK failure
     * and is not delivered as an event. Every other frame, including OWNMsg frames with other
     * bodies or codes, goes to each listener's onEvent. An OWNMsg body must carry a non-null
     * payload, or the response lookup throws.
     */
    public void dispatchFrame(OpenXmlElement frame) {
        // check if the response is an ERROR sent by the gateway,
        // in this case we can't use the session reference to route
        if (TagName.OWNMsg == frame.getType()) {
            if (frame.getCmd().getBody() instanceof OwnMsgElement) {
                Payload payload = ((OwnMsgElement) frame.getCmd().getBody()).getPayload();
                if (payload.getResponse() != null && TagName.NACK.toString().equals(payload.getResponse().getCode())) {
                    Logger.error("BTXOpenLink", "Received ERROR Frame: " + frame + " on XOpen Channel");
                    for (SessionListener listener : listeners) {
                        listener.onFailure(new ChannelResult(SessionType.XOpen, ErrorCode.e_NACK));
                    }
                    return;
                }
            }
        }
        Logger.debug("BTXOpenLink", "Received Frame: " + frame + " on XOpen Channel");
        for (SessionListener listener : listeners) {
            listener.onEvent(frame);
        }
    }

    /**
     * Tries the write, and on failure reconnects and writes once more. If that still fails on a
     * first attempt, it calls connect, ignoring its result, and recurses with isRetryAttempt true,
     * so there is at most one nested call. With the gateway down, for example, the sequence is
     * write, reconnect, connect, then a nested write and reconnect, and false is returned.
     */
    public boolean sendFrame(String frame, StringBuilder id, boolean isRetryAttempt) {
        boolean result = writeFrame(frame);
        if (!result) {
            if (reconnect()) {
                result = writeFrame(frame);
            } else {
                result = false;
            }
        }
        if (!isRetryAttempt && !result) {
            try {
                // keeps the catch below legal, connect() declares no checked exception
                if (false) {
                    throw (CommunicationException) null;
                }
                connect(gateway, port, password, useSsl, production, certificate, skipCa);
            } catch (CommunicationException e) {
                return result;
            }
            result = sendFrame(frame, id, true);
        }
        return result;
    }

    @Override
    public void onFailure(ChannelResult result) {
        Logger.debug("BTXOpenLink","Error From Session Manager on XOpen Channel: " + result.getStatusText());
        for (SessionListener listener : listeners) {
            listener.onFailure(result);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Only stores the flag; nothing in this class changes its behaviour on it, and disconnect
     * clears it.
     */
    public void setSuspended(boolean status) {
        this.suspended = status;
    }

    public boolean isSuspended() {
        return suspended;
    }

    @Override
    public void onEvent(Object frame) {
    }
}
