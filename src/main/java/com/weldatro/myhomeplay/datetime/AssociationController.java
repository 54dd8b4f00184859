/*
 * Runs the association with a gateway. connect starts a timer that runs AssociationTask every
 * second. Once the application knows the gateway's address and name, the task builds a GWASSOC
 * frame through createAssociationFrame, sends it on a link and sets state to waitForAssociation.
 * The gateway's reply comes back through onFrame, matched against guid, and link errors come
 * through onDeviceReceived. Both paths reset state, clear active and pass a ChannelResult to the
 * registered ChannelListeners. The package-visible fields are shared with AssociationTask, which
 * reads and writes them on the timer thread.
 */
package com.weldatro.myhomeplay.datetime;

import android.content.Context;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.SessionManager;
import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.xml.ActionElement;
import ixralin.btcommlib.xml.AddressElement;
import ixralin.btcommlib.xml.CmdElement;
import ixralin.btcommlib.xml.HeaderElement;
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
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class AssociationController extends BaseController {

	/**
	 * Period between AssociationTask runs. The task adds a fixed 1000 to elapsedMs rather than
	 * this value, so the two must change together for the timeout to keep matching real time.
	 */
	private static int RETRY_PERIOD_MS = 1000;

	/**
	 * AssociationTask tests elapsedMs > TIMEOUT_MS before adding to elapsedMs. With 120000, the
	 * 122nd run is the first to see 121000, so the timeout fires about 121 seconds after the first
	 * run at delay 0.
	 */
	static int TIMEOUT_MS = 120000;

	/**
	 * AssociationTask adds 1000 per run, and only stopRetryTimer resets it to 0.
	 */
	int elapsedMs = 0;

	/**
	 * AssociationTask sets waitForAssociation just before sending. onFrame acts only in that
	 * state, and any handled response or error puts it back to nostate.
	 */
	AssociationState state = AssociationState.nostate;
	/**
	 * Chooses where the gateway comes from in the constructor, and which ManagingState
	 * AssociationTask asks the link manager for.
	 */
	boolean safe;

	/**
	 * Empty until AssociationTask creates a new UUID for each attempt. The same value is the
	 * frame's SeqId, the session key and the filter onFrame uses to accept replies.
	 */
	String guid = "";
	private MhpGateway gateway = null;
	Context context = null;
	/**
	 * The copy-on-write list lets the timer thread iterate listeners while other threads add or
	 * remove them, without a ConcurrentModificationException.
	 */
	protected java.util.List<ChannelListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<ChannelListener>();

	private TimerTask task = null;

	private Timer retryTimer = null;





	/**
	 * In safe mode the plant is not read, and the gateway is whatever the caller passes. Otherwise
	 * a gateway id that finds no row leaves gateway null. createAssociationFrame then returns
	 * null, and the task reports e_ConnNotAvailable instead of sending.
	 */
	public AssociationController(Context context, MhpPlant plant, boolean safe, MhpGateway gateway) {
		this.safe = safe;
		setActive(false);

		if (this.safe) {// in safe mode the given gateway is used
			this.gateway = gateway;
		} else { // otherwise the plant's gateway is loaded from the database
			final PlantDataSource dataSource = new PlantDataSource(context);
			dataSource.openDatabase();
			this.gateway = dataSource.findGatewayByIdIncrement(plant.getGatewayIdIncrement());
			dataSource.closeDatabase();
		}
		this.context = context;
	}

	/**
	 * Returns null when no gateway is known. Otherwise it builds an ACT command to who 14, where
	 * 0, with action GWASSOC and two parameter blocks: gateway id plus language, and security
	 * token plus MAC address.
	 */
	OpenXmlElement createAssociationFrame(String seqId) {

		if (gateway == null) {
			return null;
		}

		// The header uses the guid field while the SeqId uses the argument. AssociationTask passes
		// controller.guid, so both carry the same id.
		HeaderElement h = MhpUtilities.buildRequestFrame(context, guid, 9001L, "0");

		CmdElement cmd = new CmdElement();
		ServiceElement s = new ServiceElement();
		s.setType("ACT");
		SeqIdElement si = new SeqIdElement();
		si.setId(seqId);
		si.setIsLast("true");
		si.setProgress("0");
		AddressElement ae = new ixralin.btcommlib.xml.AddressElement();
		ae.setWho("14");
		ae.setWhere("0");
		ActionElement ac = new ActionElement();
		ac.setId("GWASSOC");

		//Gw block
		ParamsBlock gw = new ParamsBlock();
		gw.putAttribute(TagName.GW_ID.toString(), String.valueOf(gateway.get_gatewayID()));
		// The language sent to the gateway is derived from the device's current locale language
		// and country.
		Locale current = context.getResources().getConfiguration().locale;
		gw.putAttribute(TagName.LANGUAGE.toString(), gateway.get_language(current.getLanguage(), current.getCountry()));

		//Security block
		ParamsBlock sec = new ParamsBlock();
		sec.putAttribute(TagName.SEC_TOKEN.toString(), gateway.get_token());
		sec.putAttribute(TagName.MAC_ADDR.toString(), gateway.get_mac());

		ParamListBuilder pl = new ParamListBuilder();
		pl.addParam(gw);
		pl.addParam(sec);

		Payload pay = new Payload();
		pay.setService(s);
		pay.setSeqId(si);
		pay.setAddress(ae);
		pay.setAction(ac);
		pay.setParamList(pl);

		OwnMsgElement msg = new OwnMsgElement();
		msg.setProfile("V3");
		msg.setPayload(pay);

		cmd.setBody(msg);
		OpenXmlElement xml = new OpenXmlElement();
		xml.setCmd(cmd);

		xml.setHeader(h);

		return xml;
	}



	/**
	 * Does nothing while a frame is outstanding. Otherwise startRetryTimer replaces any running
	 * timer, but elapsedMs is kept, so a restart without a stop continues the earlier count.
	 */
	public void connect() {
		if (!isActive())
			startRetryTimer();
	}

	@Override
	public void onDeviceReceived(ChannelResult result) {
		// Order matters here. The session is dropped on a NACK, active is cleared and links may be
		// invalidated before state is reset and the timer stopped, and only then are listeners
		// told, so they see a controller ready for a new connect.
		Logger.error("MhpAssociationController", "Discovery Error: " + result.toString());
		// A gateway NACK arrives here (GatewayState.dispatchFrame), so its session ends here too.
		if (result.getErrorCode() == ErrorCode.e_NACK)
			SessionManager.getInstance().removeSession(guid);
		setActive(false);
		// Only when the link fails while waiting for the reply are all links invalidated, so the
		// next attempt opens a fresh one.
		if (state.equals(AssociationState.waitForAssociation) && result.getErrorCode().equals(ErrorCode.e_ConnNotAvailable))
			SocketLinkManager.getInstance().invalidateAllAsync();
		state = AssociationState.nostate;
		stopRetryTimer();
		for (ChannelListener l : listeners){
			l.onDeviceReceived(result);
		}
	}



	/**
	 * A listener added twice is still notified once per result.
	 */
	public void addListener(ChannelListener l) {
		if (listeners.contains(l))
			return;
		listeners.add(l);
	}

	@Override
	public void onFrame(OpenMode mode, Object msg) {
		Logger.debug("MhpAssociationController", "Create Gateway");

		// Any Xopen frame in waitForAssociation clears active. A frame whose SeqId differs from
		// guid then only breaks out of the switch, so state stays waitForAssociation and a later
		// matching reply is still handled.
		switch (state) {
			case waitForAssociation:

				if (mode.equals(OpenMode.Xopen)) {
					OpenXmlElement om = (OpenXmlElement) msg;


					setActive(false);
					if (om != null && om.getCmd() != null && om.getCmd().getBody() != null) {



						if (om.getCmd().getBody() instanceof ixralin.btcommlib.xml.OwnMsgElement) {
							OwnMsgElement msgElement = (OwnMsgElement) om.getCmd().getBody();
							if (msgElement.getPayload() != null && msgElement.getPayload().getResponse() != null) {
								Logger.debug("MhpAssociationController", "My command code: " + msgElement.getPayload().getResponse().getCode());

								// A reply with no SeqId is taken as this controller's own.
								if (msgElement.getPayload().getSeqId() != null &&
										!msgElement.getPayload().getSeqId().getId().equals(guid)) {
									Logger.debug("MhpAssociationController", "This message isn't for me");
									break;
								}
								// On a NACK, listeners get e_BadRequest at once. The gateway is
								// not stored, and the failure code, if present, is only logged.
								if (msgElement.getPayload().getResponse().getCode().equals(TagName.NACK.toString())) {

									for (ChannelListener l : listeners)
										l.onDeviceReceived(new ChannelResult(getListener().getState(), ErrorCode.e_BadRequest));

									if (msgElement.getPayload().getResultList() != null && msgElement.getPayload().getResultList().getParamsAt(0) != null) {
										Logger.error("MhpAssociationController", "Nack received, code: " + msgElement.getPayload().getResultList().getParamsAt(0));
									} else
										Logger.error("MhpAssociationController", "Nack received, code: ");


								} else if (msgElement.getPayload().getResponse().getCode().equals(TagName.ACK.toString())) {
									Logger.debug("MhpAssociationController", "Commissioning Ok, ACK receive");
									// On a NACK the session is removed in onDeviceReceived.
									SessionManager.getInstance().removeSession(guid);
									Logger.debug("MhpAssociationController", "Association procedure is completed");
									MhpApplication.getInstance().setCurrentGateway(gateway);
								}

								// Reached for any response code, including ones other than ACK and
								// NACK, so the procedure ends at the first matching response.
								state = AssociationState.nostate;
								setActive(false);

								// Detaching and invalidating links makes the next procedure obtain
								// a fresh link: done before the listeners go on to it.
								if (getListener() != null) {
									getListener().removeListener(this);
									SocketLinkManager.getInstance().invalidateAll();
								}
								// Success is reported only after the link is detached, so a
								// listener that starts another procedure does not share this one's
								// link.
								if (msgElement.getPayload().getResponse().getCode().equals(TagName.ACK.toString()))
									for (ChannelListener l : listeners)
										l.onDeviceReceived(new ChannelResult(getListener().getState(), ErrorCode.e_NoError));

							}
						}
						//ack
						if (om.getCmd().getBody() instanceof ixralin.btcommlib.xml.AckElement ||
								om.getCmd().getBody() instanceof ixralin.btcommlib.xml.NackElement) {
							Logger.debug("MhpAssociationController", "Commissioning Ok, XACK receive");

						}
					}
				}
				break;
			default:
				Logger.info("MhpAssociationController", "Nothing to do");
				break;
		}
	}


	/**
	 * A new Timer is made on every start because a cancelled java.util.Timer cannot schedule
	 * again. Delay 0 makes the first run immediate on the timer thread.
	 */
	public void startRetryTimer() {
		if (retryTimer != null) {
			Logger.debug("TIMER", "timer canceled");
			retryTimer.cancel();
			retryTimer= null;
		}
		retryTimer = new Timer();
		task = new AssociationTask(this);
		Logger.info("MhpAssociationController", "Start timer");
		retryTimer.scheduleAtFixedRate(task, 0, RETRY_PERIOD_MS);
	}

	public void removeListener(ChannelListener l) {
		if (listeners.remove(l))
			Logger.info("MhpAssociationController", "remove listener");
		else
			Logger.info("MhpAssociationController", "not remove listener");
	}

	/**
	 * Also called from AssociationTask on the timer thread. Timer.cancel lets the task that is
	 * running finish and makes it the last run.
	 */
	public void stopRetryTimer() {
		elapsedMs = 0;
		if (retryTimer != null) {
			Logger.debug("TIMER", "timer canceled");
			retryTimer.cancel();
			retryTimer= null;
		}
	}




}
