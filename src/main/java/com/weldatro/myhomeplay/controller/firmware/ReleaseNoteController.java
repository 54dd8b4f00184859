/*
 * Fetches the gateway's release notes with an XOpen GETRELNOTES action on the managing link.
 * registerRequest creates a UUID session id, builds the request around it, binds and registers on
 * the link, and enqueues the request. It then records the session in SessionManager and enters
 * waitForReleaseNote. onFrame accepts an OwnMsg response with that session id or none: ACK stores
 * the "full" note text and reports e_NoError, NACK reports e_BadRequest, and both then reset the
 * controller and detach it. Link errors reach listeners only while waiting, and getReleaseNote
 * returns the last stored note.
 */
package com.weldatro.myhomeplay.controller.firmware;

import android.content.Context;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.SessionManager;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.xml.AckElement;
import ixralin.btcommlib.xml.ActionElement;
import ixralin.btcommlib.xml.AddressElement;
import ixralin.btcommlib.xml.CmdElement;
import ixralin.btcommlib.xml.HeaderElement;
import ixralin.btcommlib.xml.NackElement;
import ixralin.btcommlib.xml.OpenXmlElement;
import ixralin.btcommlib.xml.OwnMsgElement;
import ixralin.btcommlib.xml.ParamListBuilder;
import ixralin.btcommlib.xml.ParamsBlock;
import ixralin.btcommlib.xml.Payload;
import ixralin.btcommlib.xml.SeqIdElement;
import ixralin.btcommlib.xml.ServiceElement;
import ixralin.btcommlib.xml.TagName;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLink;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class ReleaseNoteController extends BaseController {
    /**
     * Compared by equals with each result block's REL_NOTE_TYPE attribute; only a block of type
     * "full" supplies the note text.
     */
    private static final Object fullNoteType = "full";
    /**
     * Empty until an ACK with a "full" block arrives. registerRequest does not clear it, so a
     * failed later request leaves the previous note in place.
     */
    private String releaseNote = "";
    private ReleaseNoteState state = ReleaseNoteState.nostate;
    /**
     * A new UUID for each registerRequest, used as header session, seq id and SessionManager key;
     * replies with a different seq id are ignored.
     */
    private String sessionId = "";
    private MhpGateway gateway = null;
    private Context context = null;
    /**
     * Copy-on-write list: each loop walks a snapshot, so a listener may add or remove listeners
     * from inside its callback.
     */
    protected java.util.List<ChannelListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * No link is bound here; registerRequest binds one.
     */
    public ReleaseNoteController(Context context) {
        setActive(false);
        this.context = context;
    }

    // Builds the XOpen "GETRELNOTES" action request
    private OpenXmlElement buildReleaseNoteRequest(String sessionId) {
        // The header takes the sessionId field while the seq id takes the parameter;
        // registerRequest passes the field, so both carry the same UUID.
        HeaderElement header = MhpUtilities.buildRequestFrame(this.context, this.sessionId, 9004L, "0");
        CmdElement cmd = new CmdElement();
        ServiceElement service = new ServiceElement();
        service.setType("ACT");
        SeqIdElement seqId = new SeqIdElement();
        seqId.setId(sessionId);
        // Single-part request: marked last, with progress 0; the parameter list below holds one
        // empty block.
        seqId.setIsLast("true");
        seqId.setProgress("0");
        AddressElement address = new AddressElement();
        address.setWho("130");
        address.setWhere("");
        ActionElement action = new ActionElement();
        action.setId("GETRELNOTES");
        ParamsBlock param = new ParamsBlock();
        ParamListBuilder params = new ParamListBuilder();
        params.addParam(param);
        Payload payload = new Payload();
        payload.setService(service);
        payload.setSeqId(seqId);
        payload.setAddress(address);
        payload.setAction(action);
        payload.setParamList(params);
        OwnMsgElement message = new OwnMsgElement();
        message.setProfile("V3");
        message.setPayload(payload);
        cmd.setBody(message);
        OpenXmlElement openRequest = new OpenXmlElement();
        openRequest.setCmd(cmd);
        openRequest.setHeader(header);
        return openRequest;
    }

    public String getReleaseNote() {
        return this.releaseNote;
    }

    /**
     * Always deactivates the controller, but acts on the error only while waiting. In that case
     * e_ConnNotAvailable makes SocketLinkManager invalidate every link asynchronously, the state
     * returns to nostate and each listener gets the error. Outside the wait, listeners hear
     * nothing.
     */
    @Override
    public void onDeviceReceived(ChannelResult error) {
        Logger.error("MhpReleaseNoteController", "Discovery Error: " + error.toString());
        // A gateway NACK arrives here (GatewayState.dispatchFrame), so its session ends here too.
        if (error.getErrorCode() == ErrorCode.e_NACK)
            SessionManager.getInstance().removeSession(this.sessionId);
        setActive(false);
        if (this.state.equals(ReleaseNoteState.waitForReleaseNote)) {
            if (error.getErrorCode().equals(ErrorCode.e_ConnNotAvailable)) {
                SocketLinkManager.getInstance().invalidateAllAsync();
            }
            this.state = ReleaseNoteState.nostate;
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((ChannelListener) it.next()).onDeviceReceived(error);
            }
        }
    }

    public void addListener(ChannelListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    /**
     * Only XOpen frames received while waiting are examined, and any such frame deactivates the
     * controller, even one later found not to belong to this request.
     */
    @Override
    public void onFrame(OpenMode mode, Object frame) {
        Logger.debug("MhpReleaseNoteController", "Create Gateway");
        switch (this.state) {
            case waitForReleaseNote:
                if (mode.equals(OpenMode.Xopen)) {
                    OpenXmlElement openFrame = (OpenXmlElement) frame;
                    setActive(false);
                    // A frame without a command body is dropped while the wait stays open.
                    if (!(openFrame == null || openFrame.getCmd() == null || openFrame.getCmd().getBody() == null)) {
                        if (openFrame.getCmd().getBody() instanceof OwnMsgElement) {
                            OwnMsgElement ownResponse = (OwnMsgElement) openFrame.getCmd().getBody();
                            if (!(ownResponse.getPayload() == null || ownResponse.getPayload().getResponse() == null)) {
                                Logger.debug("MhpReleaseNoteController", "My command code: " + ownResponse.getPayload().getResponse().getCode());
                                // A reply without a seq id is taken as this request's; one with
                                // another id is logged and dropped, leaving the wait open.
                                if (ownResponse.getPayload().getSeqId() == null || ownResponse.getPayload().getSeqId().getId().equals(this.sessionId)) {
                                    Iterator it;
                                    // NACK: listeners get e_BadRequest and the first result
                                    // parameter is logged; unlike the ACK path, the session is not
                                    // removed here.
                                    if (ownResponse.getPayload().getResponse().getCode().equals(TagName.NACK.toString())) {
                                        it = this.listeners.iterator();
                                        while (it.hasNext()) {
                                            ((ChannelListener) it.next()).onDeviceReceived(new ChannelResult(getListener().getState(), ErrorCode.e_BadRequest));
                                        }
                                        if (ownResponse.getPayload().getResultList() == null || ownResponse.getPayload().getResultList().getParamsAt(0) == null) {
                                            Logger.error("MhpReleaseNoteController", "Nack received, code: ");
                                        } else {
                                            Logger.error("MhpReleaseNoteController", "Nack received, code: " + ownResponse.getPayload().getResultList().getParamsAt(0));
                                        }
                                    } else if (ownResponse.getPayload().getResponse().getCode().equals(TagName.ACK.toString())) {
                                        Logger.debug("MhpReleaseNoteController", "Commissioning Ok, ACK receive");
                                        SessionManager.getInstance().removeSession(this.sessionId);
                                        Logger.debug("MhpReleaseNoteController", "Association procedure is completed");
                                        if (ownResponse.getPayload().getResultList() != null) {
                                            // The first block of type "full" wins: for blocks
                                            // typed "short" then "full", the second block's text
                                            // is stored. If none matches, the old note stays but
                                            // listeners still get e_NoError.
                                            for (ParamsBlock pb : ownResponse.getPayload().getResultList().getItems()) {
                                                if (pb != null && pb.getAttribute("REL_NOTE_TYPE") != null && pb.getAttribute("REL_NOTE_TYPE").equals(fullNoteType)) {
                                                    this.releaseNote = pb.getText();
                                                    break;
                                                }
                                            }
                                        }
                                        it = this.listeners.iterator();
                                        while (it.hasNext()) {
                                            ((ChannelListener) it.next()).onDeviceReceived(new ChannelResult(getListener().getState(), ErrorCode.e_NoError));
                                        }
                                    }
                                    // Runs after ACK, NACK or any other code: the wait ends and
                                    // the controller leaves the link, so later frames no longer
                                    // reach it.
                                    setActive(false);
                                    this.state = ReleaseNoteState.nostate;
                                    if (getListener() != null) {
                                        getListener().removeListener(this);
                                        return;
                                    }
                                    return;
                                }
                                Logger.debug("MhpReleaseNoteController", "This message isn't for me");
                                return;
                            }
                        }
                        // Reached when the body is not an OwnMsg carrying a response. An
                        // AckElement is only logged, while a NackElement sends e_BadRequest to
                        // listeners; either way the state stays waitForReleaseNote.
                        if ((openFrame.getCmd().getBody() instanceof AckElement) || (openFrame.getCmd().getBody() instanceof NackElement)) {
                            Logger.debug("MhpReleaseNoteController", "Commissioning Ok, XACK receive");
                        }
                        if ((openFrame.getCmd().getBody() instanceof NackElement) || (openFrame.getCmd().getBody() instanceof NackElement)) {
                            Logger.debug("MhpReleaseNoteController", "Commissioning Ok, XNACK receive");
                            Iterator it2 = this.listeners.iterator();
                            while (it2.hasNext()) {
                                ((ChannelListener) it2.next()).onDeviceReceived(new ChannelResult(getListener().getState(), ErrorCode.e_BadRequest));
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                Logger.info("MhpReleaseNoteController", "Nothing to do");
                return;
        }
    }

    /**
     * Uses the managing link, not the operating one. Without a link, each listener gets
     * e_ConnNotAvailable tagged as XOpen; buildReleaseNoteRequest always returns an object, so
     * only a missing link leads there.
     */
    public void registerRequest() {
        this.sessionId = UUID.randomUUID().toString();
        OpenXmlElement request = buildReleaseNoteRequest(this.sessionId);
        setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Managing, MhpApplication.getInstance().getLocation()));
        SocketLink sl = getListener();
        Iterator it;
        if (sl == null || request == null) {
            it = this.listeners.iterator();
            while (it.hasNext()) {
                ChannelListener listener = (ChannelListener) it.next();
                if (getListener() != null) {
                    listener.onDeviceReceived(new ChannelResult(getListener().getState(), ErrorCode.e_ConnNotAvailable));
                } else {
                    listener.onDeviceReceived(new ChannelResult(SessionType.XOpen, ErrorCode.e_ConnNotAvailable));
                }
            }
            return;
        }
        // The controller registers and becomes active before enqueueing; the session and the wait
        // state exist only once the enqueue succeeds.
        sl.setPrimaryListener(this);
        sl.setContext(this.context);
        setActive(true);
        if (getListener().enqueue(request)) {
            SessionManager.getInstance().createSession(this.sessionId, 0L, request);
            this.state = ReleaseNoteState.waitForReleaseNote;
            return;
        }
        // Enqueue refused: listeners get e_ConnNotAvailable, while the controller stays active and
        // registered and its state is unchanged.
        it = this.listeners.iterator();
        while (it.hasNext()) {
            ((ChannelListener) it.next()).onDeviceReceived(new ChannelResult(getListener().getState(), ErrorCode.e_ConnNotAvailable));
        }
    }

    public void removeListener(ChannelListener listener) {
        if (this.listeners.remove(listener)) {
            Logger.info("MhpReleaseNoteController", "remove listener");
        } else {
            Logger.info("MhpReleaseNoteController", "not remove listener");
        }
    }
}
