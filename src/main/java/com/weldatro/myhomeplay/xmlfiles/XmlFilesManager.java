/*
 * Sends a plant's configuration to the gateway and reports the outcome. collectConfigFiles
 * serializes archive, layout and manifest XML, zipConfigFiles packs them with PlantZip, and
 * sendConfiguration wraps the zip in an UPDCONF command, gets an XOpen link from
 * SocketLinkManager, becomes its primary listener and queues the frame under a fresh session id.
 * Replies arrive through onFrame and onDeviceReceived; an ACK backs up the plant database, a NACK
 * or failure restores it, and each outcome reaches this object's own listeners as a ChannelResult.
 */
package com.weldatro.myhomeplay.xmlfiles;

import android.content.Context;
import android.util.Base64;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.SessionManager;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.xml.AckElement;
import ixralin.btcommlib.xml.ActionElement;
import ixralin.btcommlib.xml.AddressElement;
import ixralin.btcommlib.xml.CmdElement;
import ixralin.btcommlib.xml.ConfFileDataElement;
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
import com.weldatro.myhomeplay.archive.ArchiveXmlHandler;
import com.weldatro.myhomeplay.archive.LayoutXmlHandler;
import com.weldatro.myhomeplay.archive.ManifestXmlHandler;
import com.weldatro.myhomeplay.archive.PlantZip;
import com.weldatro.myhomeplay.connection.ChannelListener;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLink;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class XmlFilesManager implements ChannelListener{
	
	private Context context = null;
	private String sessionId = null;
	/**
	 * Selects Managing_Unsafe instead of Managing when sendConfiguration asks for a link.
	 */
	private boolean unsafe;
	private SocketLink channel = null;
	/**
	 * Copy-on-write, so the notification loops iterate a snapshot and a listener may add or remove
	 * itself while being notified.
	 */
	protected java.util.List<ChannelListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<ChannelListener>();

	public XmlFilesManager(final Context context)
	{
		this(context, false);
		
	}
	public XmlFilesManager(final Context context, final boolean unsafe)
	{
		this.context = context;
		this.unsafe = unsafe;
		
	}
	
	/**
	 * The msgId becomes the seqId that onFrame compares with sessionId to match replies to this
	 * send. The frame is a single final chunk, isLast true and progress 0, carrying the file name,
	 * the MD5 and the zip itself.
	 */
	private OpenXmlElement buildConfigFrame(final ByteArrayOutputStream zip, final String msgId)
	{
		OpenXmlElement cmd = null;
		HeaderElement header = null;
		CmdElement body = null;
		ServiceElement service = null;
		SeqIdElement seqidelement = null;
		AddressElement address = null;
		ActionElement activate = null;
		ParamsBlock fileInfoBlock = null;
		ParamsBlock fileDataBlock = null;
		// The checksum covers the raw zip bytes, not the Base64 text placed in the frame.
		String md5sum = MhpUtilities.md5Hex(zip.toByteArray());
		
		cmd = new OpenXmlElement();
		header = MhpUtilities.buildRequestFrame(context, sessionId, 9001L, "0");	
		body = new CmdElement();
		
		service = new ServiceElement();
		service.setType("ACT");
		
		seqidelement = new SeqIdElement();
		seqidelement.setId(msgId);
		seqidelement.setIsLast("true");
		seqidelement.setProgress("0");
		address = new AddressElement();
		address.setWho("14");
		address.setWhere("0");
		activate = new ActionElement();
		activate.setId("UPDCONF");
		
		fileInfoBlock = new ParamsBlock();
		fileInfoBlock.putAttribute(TagName.FILENAME.toString(), "mhpg.zip");
		fileInfoBlock.putAttribute(TagName.MD5SUM.toString(), md5sum);
		fileDataBlock = new ParamsBlock();
		ConfFileDataElement confFileData = new ConfFileDataElement();
		// Base64.DEFAULT breaks the encoded text into lines; the whole zip goes into this one
		// element.
		confFileData.setConfFileData(new String(Base64.encode(zip.toByteArray(), Base64.DEFAULT)));
		fileDataBlock.setConfFileData(confFileData);
		ParamListBuilder paramslist = new ParamListBuilder();
		paramslist.addParam(fileInfoBlock);
		paramslist.addParam(fileDataBlock);
		Payload payloadObj = new Payload();
		payloadObj.setService(service);
		payloadObj.setSeqId(seqidelement);
		payloadObj.setAddress(address);
		payloadObj.setAction(activate);
		payloadObj.setParamList(paramslist);

		// onFrame looks for this same OwnMsgElement shape, payload and response, in the gateway's
		// replies.
		OwnMsgElement body_matched = new OwnMsgElement();
		body_matched.setProfile("V3");
		body_matched.setPayload(payloadObj);
		
		body.setBody(body_matched);
		
		cmd.setCmd(body);
		cmd.setHeader(header);
		
		return cmd;
	}
	
	/**
	 * Returns null instead of a partial stream when PlantZip throws; buildConfigFrame reads the
	 * stream, so sendConfiguration needs a non-null one.
	 */
	public ByteArrayOutputStream zipConfigFiles(final HashMap<String,byte[]> files){
		
		PlantZip plantzip = new PlantZip();
		ByteArrayOutputStream result = new ByteArrayOutputStream();

		try {
			plantzip.writeZip(files, result);
		} catch (IOException e) {
			e.printStackTrace();
			result = null;
		}

		return result;
		
	}
	
	
	/**
	 * The manifest is built from the archive and layout handlers' results, so those two are
	 * serialized first. Contents are stored under the MhpUtilities file names in the platform
	 * default charset.
	 */
	public HashMap<String, byte[]> collectConfigFiles(final long id_plant) {
		ArchiveXmlHandler archiveHand = new ArchiveXmlHandler(context, id_plant);
		String archXml = archiveHand.serialize();
		LayoutXmlHandler layoutHand = new LayoutXmlHandler(context, id_plant);
		String layXml = layoutHand.serialize();
		
		ManifestXmlHandler manHand = new ManifestXmlHandler(context, archiveHand.getResult(),
				layoutHand.getResult());
		String manXml = manHand.serialize();
		HashMap<String, byte[]> files = new HashMap<String, byte[]>();
		files.put(MhpUtilities.archiveFileName, archXml.getBytes());
		files.put(MhpUtilities.layoutFileName, layXml.getBytes());
		files.put(MhpUtilities.manifestFileName, manXml.getBytes());
		
		
		PlantDataSource dataSource = new PlantDataSource(context);
		dataSource.openDatabase();
		// The archive handler's result is also stored as the plant's md5sum; an unknown id only
		// opens and closes the database.
		MhpPlant plant = dataSource.findPlantByIdIncrement(id_plant);
		if (plant != null)
		{
			plant.set_md5sum(archiveHand.getResult());
			dataSource.updatePlant(plant);
		}
		
		dataSource.closeDatabase();
		
		return files;
	}
	
	/**
	 * The link clears its primary slot only if this object still holds it.
	 */
	public void detachChannel(){
		if (channel!=null){
			channel.removeListener(this);
		}
	}
	
	@Override
	public void onDeviceReceived(final ChannelResult value) {
		Logger.error("MhpXmlFilesMng","On error: " + value.toString());
				
		// Only a failed XOpen result restores the database, but every result is forwarded to
		// the listeners.
		if (value.getChannel().equals(SessionType.XOpen) && value.isError())
		{
			// A gateway NACK arrives here (GatewayState.dispatchFrame), so its session ends here too.
			if (value.getErrorCode() == ErrorCode.e_NACK)
				SessionManager.getInstance().removeSession(sessionId);
			PlantDataSource.restoreDatabase(context);
		}
		
		// Results of other session types, or without an error, are forwarded unchanged with no
		// database change.
		Iterator<ChannelListener> iter = listeners.iterator();
		while (iter.hasNext()) {
			ChannelListener listener = iter.next();
			listener.onDeviceReceived(value);
		}
	}
	
	public void addListener(final ChannelListener listener) {
		// Duplicates are ignored, so a listener is notified once per result.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	

	@Override
	public void onFrame(final OpenMode mode,final Object value) {
		Logger.debug("MhpXmlFilesMng","On new Frame: " + mode.toString());
		// Only XOpen frames are examined; frames in other modes are logged and dropped.
		if (mode.equals(OpenMode.Xopen)){
			
			OpenXmlElement frame = (OpenXmlElement) value;
		    Logger.debug("MhpXmlFilesMng","onNewFrame: " + frame);
			if (frame != null && frame.getCmd() != null && frame.getCmd().getBody() != null){
				if (frame.getCmd().getBody() instanceof OwnMsgElement) {

					OwnMsgElement rsp = (OwnMsgElement) frame.getCmd().getBody();
					if (rsp.getPayload() != null && rsp.getPayload().getResponse() != null) {
						Logger.debug("MhpXmlFilesMng","My command code: " + rsp.getPayload().getResponse().getCode());
						
						// A reply with no seqId counts as belonging to the current session; one
						// with a different id, such as a reply to an earlier send, is ignored.
						if (rsp.getPayload().getSeqId() != null && !rsp.getPayload().getSeqId().getId().equals(sessionId))
						{
							Logger.debug("MhpXmlFilesMng","This message isn't for me");
						}else{
							// In this NACK path the session is not removed; each listener gets an
							// e_NACK result carrying the link's current state.
							if (rsp.getPayload().getResponse().getCode().equals(TagName.NACK.toString()))
							{
								if (rsp.getPayload().getResultList() != null && rsp.getPayload().getResultList().getParamsAt(0)!= null)
									Logger.error("MhpXmlFilesMng", "Nack received, code: " + rsp.getPayload().getResultList().getParamsAt(0));
								else
									Logger.error("MhpXmlFilesMng", "Nack received, code: ");
								PlantDataSource.restoreDatabase(context);
								Iterator<ChannelListener> iter = listeners.iterator();
								while (iter.hasNext()) {
									ChannelListener listener = iter.next();
									listener.onDeviceReceived(new ChannelResult(channel.getState(), ErrorCode.e_NACK));
								}
							}else if (rsp.getPayload().getResponse().getCode().equals(TagName.ACK.toString()))
							{
								Logger.debug("MhpXmlFilesMng", "Configuration file sending Ok, ACK receive");
								// The session ends and this object stops listening to the link
								// before the backup; listeners then get e_NoError.
								SessionManager.getInstance().removeSession(sessionId);
								channel.removeListener(this);
								PlantDataSource.backupDatabase(context);
								Iterator<ChannelListener> iter = listeners.iterator();
								while (iter.hasNext()) {
									ChannelListener listener = iter.next();
									listener.onDeviceReceived(new ChannelResult(channel.getState(), ErrorCode.e_NoError));
								}
							}
						}
					}
				}

				// These checks skip the seqId test above, so any plain Ack or Nack body ends the
				// current session.
				if (frame.getCmd().getBody() instanceof AckElement || frame.getCmd().getBody() instanceof NackElement){
					SessionManager.getInstance().removeSession(sessionId);
				}
				// A plain Nack restores the database and notifies listeners as the payload NACK
				// does.
				if (frame.getCmd().getBody() instanceof NackElement){
					Logger.error("MhpXmlFilesMng", "Nack received, code: " );
					PlantDataSource.restoreDatabase(context);
					Iterator<ChannelListener> iter = listeners.iterator();
					while (iter.hasNext()) {
						ChannelListener listener = iter.next();
						listener.onDeviceReceived(new ChannelResult(channel.getState(), ErrorCode.e_NACK));
					}
				}
				
			}
		}else{
			
			Logger.debug("MhpXmlFilesMng","This message isn't for me");
		}	
		
	}
	public boolean sendConfiguration(final ByteArrayOutputStream zip)
	{
		Logger.info("MhpXmlFilesMng", "sendConfiguration");
		// A new UUID per call, so replies to an earlier send no longer match in onFrame.
		this.sessionId = UUID.randomUUID().toString();
		OpenXmlElement xopenFrame = buildConfigFrame(zip, sessionId);
		channel = SocketLinkManager.getInstance().getChannel(
				(unsafe)?ManagingState.Managing_Unsafe:ManagingState.Managing, MhpApplication.getInstance().getLocation());
		// No link is granted when the location is not allowed for the managing state; the database
		// is restored and listeners get e_ConnNotAvailable tagged XOpen.
		if (channel == null)
		{
			Logger.error("MhpXmlFilesMng", "could not create channel, SEND CONFIGURATION FAILED");
			PlantDataSource.restoreDatabase(context);
			Iterator<ChannelListener> iter = listeners.iterator();
			while (iter.hasNext()) {
				ChannelListener listener = iter.next();
				listener.onDeviceReceived(new ChannelResult(SessionType.XOpen, ErrorCode.e_ConnNotAvailable));
			}
			return false;
		}
		channel.setContext(context);
		
		// Replaces whatever listener held the primary slot on a reused link.
		channel.setPrimaryListener(this);
		
		// The session is created only when enqueue accepts the frame, yet true is returned either
		// way; false comes only from a missing link.
		if (channel.enqueue(xopenFrame))
			SessionManager.getInstance().createSession(sessionId, 0, xopenFrame);
		return true;
	}
	public void removeListener(final ChannelListener listener) {
		if (listeners.remove(listener)) {
			Logger.info("MhpXmlFilesMng", "remove listener");
		} else {
			Logger.info("MhpXmlFilesMng", "not remove listener");
		}
	}
}
