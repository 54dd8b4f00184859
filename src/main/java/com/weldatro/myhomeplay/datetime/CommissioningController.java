/*
 * Sends Wi-Fi credentials to a gateway over an access-point link. Callers set setSecurity, then
 * setSsid, then setKey, which turns the passphrase into the key form for that security type.
 * connect takes a link and registers this controller on it, and send builds a GWCOMM frame with a
 * fresh guid, enqueues it and waits in waitForCommissioning. onFrame accepts the reply whose SeqId
 * matches guid, tells listeners, and then detaches and shuts down the link. Link errors reach
 * listeners through onDeviceReceived.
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

import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.gateway.setup.SecurityType;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.UUID;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class CommissioningController extends BaseController {
	/**
	 * Upper-case digits, so the derived key is written as, for example, A7 rather than a7.
	 */
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private CommissioningState state = CommissioningState.nostate;
	/**
	 * Regenerated by every buildFrame, so a reply to an earlier send no longer matches and is
	 * ignored.
	 */
	private String guid;
	private String ssid = null;
	/**
	 * Holds the WEP key as given, 64 hex characters for WPA, or null for an open network.
	 * buildFrame never sends it in the open case.
	 */
	private String key = null;
	private boolean safe;
	/**
	 * WPA is the default, so without setSecurity the passphrase is derived with PBKDF2 and sent as
	 * PSK.
	 */
	private SecurityType security = SecurityType.WPA;
	protected ArrayList<ChannelListener> listeners = new ArrayList<ChannelListener>();
	private Context context = null;


	/**
	 * ssid and key start empty, so setKey is refused until setSsid has given a non-empty SSID.
	 */
	public CommissioningController(Context context, boolean safe) {
		this.safe = safe;
		this.context = context;
		ssid = "";
		key = "";
	}

	/**
	 * Each byte becomes two characters, high nibble first. Byte 0xA7 gives v 167, 167 >>> 4 = 10
	 * gives 'A' and 167 & 0x0F = 7 gives '7'. Byte -1 is masked to 255 and gives "FF", and an
	 * empty array gives "".
	 */
	private String toHex(byte[] bytes) {
	    char[] hexChars = new char[bytes.length * 2];
	    for ( int j = 0; j < bytes.length; j++ ) {
	        int v = bytes[j] & 0xFF;
	        hexChars[j * 2] = HEX_DIGITS[v >>> 4];
	        hexChars[j * 2 + 1] = HEX_DIGITS[v & 0x0F];
	    }
	    return new String(hexChars);
	}

	/**
	 * Only error results reset the state and reach listeners here (success arrives through
	 * onFrame). Other results are logged and the state is kept.
	 */
	@Override
	public void onDeviceReceived(ChannelResult result) {
		Logger.error("MhpComminssioningController", "Error message receive: " + result.toString());
		// A gateway NACK arrives here (GatewayState.dispatchFrame), so its session ends here too.
		if (result.getErrorCode() == ErrorCode.e_NACK)
			SessionManager.getInstance().removeSession(guid);
		if (result.isError()) {
			setActive(false);
			state = CommissioningState.nostate;
			for (ChannelListener l : listeners)
				l.onDeviceReceived(result);
		}
	}

	/**
	 * Fills the caller's element instead of returning a new one, and sets guid as a side effect.
	 * send relies on that to key the session.
	 */
	public void buildFrame(OpenXmlElement xml) {


		guid = UUID.randomUUID().toString();
		HeaderElement h = MhpUtilities.buildRequestFrame(context, guid, 9002L, "0");

		CmdElement cmd = new CmdElement();
		ServiceElement s = new ServiceElement();
		s.setType("ACT");
		SeqIdElement si = new SeqIdElement();
		si.setId(guid);
		si.setIsLast("true");
		si.setProgress("0");
		AddressElement ae = new ixralin.btcommlib.xml.AddressElement();
		ae.setWho("13");
		ae.setWhere("0");
		ActionElement ac = new ActionElement();
		ac.setId("GWCOMM");

		ParamsBlock pp = new ParamsBlock();
		pp.putAttribute(TagName.SSID.toString(), ssid);

		// The security type read here is the one at send time. If it changes after setKey, the
		// stored key may not match the tag chosen: WEP_KEY for WEP, nothing for OPEN, PSK
		// otherwise.
		if (security.equals(SecurityType.WEP))
			pp.putAttribute(TagName.WEP_KEY.toString(), key);
		else if (security.equals(SecurityType.OPEN)) {
			Logger.debug("MhpComminssioningController", "It is an Open network, we don't need to send a password");
		} else
			pp.putAttribute(TagName.PSK.toString(), key);

		ParamListBuilder pl = new ParamListBuilder();
		pl.addParam(pp);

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

		xml.setCmd(cmd);
		xml.setHeader(h);

	}

    /**
     * Call before setKey, because setKey picks the key form from this value.
     */
    public void setSecurity(SecurityType security) {
            this.security = security;
    }

    public void addListener(ChannelListener l) {
		if (listeners.contains(l))
			return;
		listeners.add(l);
	}

	@Override
	public void onFrame(OpenMode mode, Object msg) {
		// Frames are handled only after send has enqueued successfully. Every other frame is just
		// logged.
		Logger.debug("MhpComminssioningController", "onNewFrame: type - " + mode);
    		if (mode.equals(OpenMode.Xopen) &&
				state.equals(CommissioningState.waitForCommissioning)) {
			OpenXmlElement om = (OpenXmlElement) msg;

			Logger.debug("MhpComminssioningController", "onNewFrame: " + om);
			if (om != null && om.getCmd() != null && om.getCmd().getBody() != null) {

				if (om.getCmd().getBody() instanceof ixralin.btcommlib.xml.OwnMsgElement) {
					OwnMsgElement msgElement = (OwnMsgElement) om.getCmd().getBody();
					if(msgElement.getPayload() != null && msgElement.getPayload().getResponse() != null) {
						Logger.debug("MhpComminssioningController", "My command code: " + msgElement.getPayload().getResponse().getCode());

						// A mismatched reply returns before the link is released, so the
						// controller keeps waiting for its own.
						if (msgElement.getPayload().getSeqId() != null &&
								!msgElement.getPayload().getSeqId().getId().equals(guid)) {
							Logger.error("MhpComminssioningController", "This message isn't for me");
							Logger.debug("MhpComminssioningController","SEQID: "+msgElement.getPayload().getSeqId().getId());
							Logger.debug("MhpComminssioningController", "GUID: "+guid);
							return;
						}

						// On a NACK, listeners hear e_BadRequest before the link is shut down.
						if (msgElement.getPayload().getResponse().getCode().equals(TagName.NACK.toString())) {
							for (ChannelListener l : listeners)
								l.onDeviceReceived(new ChannelResult(getListener().getState(), ErrorCode.e_BadRequest));

							if (msgElement.getPayload().getResultList() != null && msgElement.getPayload().getResultList().getParamsAt(0) != null)
								Logger.error("MhpComminssioningController", "Nack received, code: " + msgElement.getPayload().getResultList().getParamsAt(0));
							else
								Logger.error("MhpComminssioningController", "Nack received, code: ");

						} else if (msgElement.getPayload().getResponse().getCode().equals(TagName.ACK.toString())) {
							Logger.debug("MhpComminssioningController", "Commissioning Ok, ACK receive");

						// On a NACK the session is removed in onDeviceReceived.
						SessionManager.getInstance().removeSession(guid);
						Logger.debug("MhpComminssioningController", "Commissioning procedure is completed");

						// Listeners are told of success while the link is still attached, so
						// getListener is not null here.
						for (ChannelListener l : listeners)
							l.onDeviceReceived(new ChannelResult(getListener().getState(), ErrorCode.e_NoError));
					}

						// Runs after any response code, so one matching reply always ends the
						// procedure and frees the AP link.
						if (getListener() != null){
							getListener().removeListener(this);

							getListener().shutdown();
							setActive(false);
							state = CommissioningState.nostate;

						}

					}
				}

				//ack
				if (om.getCmd().getBody() instanceof ixralin.btcommlib.xml.AckElement ||
						om.getCmd().getBody() instanceof ixralin.btcommlib.xml.NackElement) {
					Logger.debug("MhpComminssioningController", "Commissioning Ok, XACK receive");

				}
			}

		}
		else{
				Logger.debug("MhpComminssioningController", "This message isn't for me");
		}

	}

	public void setSsid(String s) {
		ssid = s;
	}

	/**
	 * Returns true only when no frame is outstanding and a link was obtained. The link always uses
	 * Location.Indoor. send must follow a true result, because it needs the link set here.
	 */
	public boolean connect() {
		boolean send = false;
		if (!isActive()) {
			// Safe maps to Managing_AP and unsafe to Managing_AP_Unsafe.
			ManagingState state = (safe ? ManagingState.Managing_AP : ManagingState.Managing_AP_Unsafe);
			setListener(SocketLinkManager.getInstance().getChannel(state, Location.Indoor));

			if (getListener() != null){
				getListener().setContext(context);
				getListener().setPrimaryListener(this);
				send = true;
			}
		}
		return send;
	}

	/**
	 * Releases the AP link the way onFrame does after a response.
	 */
	public void disconnect() {
		if (getListener() != null){
			getListener().removeListener(this);
			getListener().shutdown();
			setActive(false);
			state = CommissioningState.nostate;
		}
	}

	/**
	 * Without a prior successful connect, nothing is sent and only a debug line is logged. If the
	 * enqueue is refused, no listener is told and state stays nostate.
	 */
	public void send() {

		Logger.debug("MhpComminssioningController", "send");

		if (isActive() == false) {
			if (getListener() != null) {
				OpenXmlElement xml = new OpenXmlElement();

				buildFrame(xml);
				boolean send = getListener().enqueue(xml);
				if (send) {
					SessionManager.getInstance().createSession(guid, 0L, xml);
					// Set only after the enqueue, so onFrame ignores replies unless the frame
					// really left.
					state = CommissioningState.waitForCommissioning;
				}
			} else {
				Logger.debug("MhpComminssioningController", "Could not send the frame");
			}
		} else {
			Logger.debug("MhpComminssioningController", "Is already sent");

		}

	}


	public void removeListener(ChannelListener l) {
		if (listeners.remove(l))
			Logger.info("MhpComminssioningController", "remove listener");
		else
			Logger.info("MhpComminssioningController", "not remove listener");
	}


	/**
	 * Does nothing until a non-empty SSID is set, because WPA uses the SSID as the salt. If the
	 * algorithm is missing or the key generation fails, the method returns and keeps the previous
	 * key.
	 */
	public void setKey(String pass) {
		if (this.ssid.isEmpty()) {
			Logger.debug("MhpComminssioningController", "before to set the key you have to set its ssid");
			return;
		}

		if (security.equals(SecurityType.WEP)) {
			key = pass;
		} else if (security.equals(SecurityType.OPEN)) {
			key = null;
		} else {
			// PBKDF2Key
			SecretKeyFactory factory = null;

			try {
				factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				return;
			}

			// This is the standard WPA passphrase-to-PSK derivation: PBKDF2-HMAC-SHA1 with the
			// SSID as salt, 4096 iterations and a 256-bit result. The SSID bytes use the platform
			// default charset.
			PBEKeySpec spec = new PBEKeySpec(pass.toCharArray(), ssid.getBytes(), 4096, 32 * 8);
			SecretKey secretKey = null;

			try {
				secretKey = factory.generateSecret(spec);

				if (secretKey == null) {
					return;
				}
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
				return;
			}

			byte[] keyb = secretKey.getEncoded();
			// 32 key bytes become 64 hex characters.
			key = toHex(keyb);
		}
	}


}
