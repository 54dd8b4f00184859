/*
 * Asks the gateway over the indoor channel for the product information of one device address, and
 * turns the matching answer into an MhpDevice for the DeviceCallback listeners. sendProductInfo
 * stores the address, enters waitProductInfoResult, starts a 35 s timer and sends a Management
 * request. The channel then calls onFrame with frames and onDeviceReceived with results. A
 * matching frame produces onDeviceStatus, then a device filled from a fixed product-code table
 * passed to onDeviceUpdated, then e_NoError. ProductInfoTimeoutTask shares the listener list and
 * reports e_ConnNotAvailable from the timer thread unless the timer is stopped first. saveDevice
 * writes a device separately.
 */
package com.weldatro.myhomeplay.discovery;

import android.app.Activity;
import android.content.Context;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.channel.ErrorCode;
import ixralin.btcommlib.channel.SessionType;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.MhpApplication;
import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.connection.ManagingState;
import com.weldatro.myhomeplay.connection.SocketLinkManager;
import com.weldatro.myhomeplay.controller.BaseController;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpDevice;
import com.weldatro.myhomeplay.database.models.MhpPlant;
import com.weldatro.myhomeplay.listeners.DeviceCallback;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.open.message.RequestDimension;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.DeviceType;
import com.weldatro.myhomeplay.utility.MhpUtilities;
import com.weldatro.myhomeplay.utility.OpenMode;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Class taking care of asking for the product information of a given device once we know it exists
 */
public class ProductInfoController extends BaseController {

    /**
     * Protected so that ProductInfoTimeoutTask can read it from the timer thread. The
     * copy-on-write list lets that iteration run while listeners are added or removed on another
     * thread, and addListener keeps the entries unique.
     */
    protected java.util.List<DeviceCallback> listeners = new java.util.concurrent.CopyOnWriteArrayList<DeviceCallback>(); // listeners to which send the
                                                                                     // scan response
    private ProductInfoState            state;
    /**
     * The Activity passed in, used for string and drawable lookups and to open PlantDataSource.
     */
    private Context                     context   = null;
    /**
     * Scopes the database lookup in onFrame and gives each built device its plant id. saveDevice
     * returns false when it is null.
     */
    private MhpPlant                    plant     = null;
    /**
     * Read only in onFrame, after a known product code. When true, any device other than the two
     * motion-detector types is answered with e_only_movement_sensor instead of onDeviceUpdated.
     */
    private boolean                     onlyMovementSensor = false;
    /**
     * Address of the last request. While it is empty or shorter than five characters, every answer
     * fails the length test in onFrame and is logged as an invalid where.
     */
    private String						savedWhere = "";
    /**
     * Both are replaced by each startTimer call; the Timer is cancelled and set to null by
     * stopTimer or by the next startTimer call.
     */
    TimerTask                           timerTask = null;
    Timer                               timeoutTimer    = null;

    /**
     * Constructor
     * 
     * @param the context to use
     * @param the current MhpPlant this controller is operating on
     */
    public ProductInfoController(Activity context, MhpPlant p) {
        // Nothing else is set up here: state stays null and no request is sent until
        // sendProductInfo is called.
        this.context = context;
        this.plant = p;

        // The channel chosen here is looked up again in sendProductInfo, so this only gives
        // getListener a value before the first request.
        if (MhpApplication.getInstance().getLocation().equals(Location.Indoor)) {
            this.setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, MhpApplication.getInstance().getLocation()));
        } else {
            Logger.error("MhpProductInfoController", "You can not perform a zigbee discovery in outdoor mode");

            for (DeviceCallback listener : this.listeners) {
                listener.onDeviceReceived(new ChannelResult(SessionType.None, ErrorCode.e_GenericError));
            }
        }
    }

    /**
     * Called on an error result: resets the state machine and forwards the result to the listeners
     */
    @Override
    public void onDeviceReceived(ChannelResult res) {
        // Every result is logged at error level, whatever its code, before the state is checked.
        Logger.error("MhpProductInfoController", "Discovery Error: " + res.getChannel().toString());

        // Only waitProductInfoResult reacts; results that arrive in any other state are ignored.
        switch (this.state) {
            case waitProductInfoResult:
                if (!res.isError()) break; // success comes from onFrame
                // Stopping the timer first keeps the 35 s timeout from reporting a second failure
                // for the same request.
                this.stopTimer();
                Logger.info("MhpProductInfoController", "Reset State machine");
                // With the state at ended, later frames and results fall to the default branches
                // and are ignored until sendProductInfo is called again.
                this.state = ProductInfoState.ended;

                for (DeviceCallback listener : this.listeners) {
                    listener.onDeviceReceived(res);
                }

                break;
            default:
        }
    }

    /**
     * @param lst
     *            the scan listener
     */
    public void addListener(DeviceCallback lst) {
        Logger.verbose("MhpProductInfoController", "Add listener");

        // contains is checked first, so a callback added twice is still notified once per event.
        if (!this.listeners.contains(lst)) {
            this.listeners.add(lst);
        }
    }

    /**
     * onFrame this method implement the state machine
     */
    @Override
    public void onFrame(OpenMode mode, Object actual) {
        // actual must not be null, because toString is called on it before the mode is checked.
        Logger.debug("MhpProductInfoController", actual.toString());

        // Frames in any mode other than OpenCmd are only logged, whatever the state.
        if (!mode.equals(OpenMode.OpenCmd)) {
            Logger.info("MhpProductInfoController", "It is not for me, it is not an OPEN frame");
        } else {
            Logger.info("MhpProductInfoController", "State machine: " + this.state);

            switch (this.state) {
                case waitProductInfoResult:

                    if (actual instanceof EventStatusDimension) {
                        EventStatusDimension resp = (EventStatusDimension) actual;
                        // The dimension is split on single spaces. The first token must be the
                        // ProductInfo code, and a second token decides whether a device is built.
                        // Example: two tokens give a productInfo length of 2 and reach the device
                        // table; a single token stops after onDeviceStatus.
                        String[] productInfo = resp.getDimension().split(" ");

                        // Both addresses need at least five characters, because their last four
                        // are cut off before comparing and shorter strings would make substring
                        // fail.
                        if (resp.getWhere().length() >= 5 && savedWhere.length() >= 5) {
                            // Both logs show the shortened addresses that are compared below.
                            Logger.debug("MhpProductInfoController", "Event Where : " + resp.getWhere().substring(0, resp.getWhere().length() - 4));
                            Logger.debug("MhpProductInfoController", "Save Where : " + savedWhere.substring(0, savedWhere.length() - 4));

                            // Only Management frames are considered, and they are matched on the
                            // address without its last four characters. For example, a saved
                            // "700011234" and an event "700015678" both reduce to "70001" and
                            // match.
                            if (resp.getWho().equals(DeviceCategory.Management.toString())
                                && resp.getWhere().substring(0, resp.getWhere().length() - 4)
                                    .equals(savedWhere.substring(0, savedWhere.length() - 4))) {

                                // dimValues must be non-empty, because its element 0 is parsed
                                // below both as the reported value and as the product code.
                                if (productInfo[0].equals(CommandCode.ProductInfo.toString()) && resp.getDimValues().length > 0) {
                                    int value = 0;

                                    // productInfo[0] has already been read above, so this test
                                    // always holds here.
                                    if (productInfo.length > 0) {
                                        try {
                                            // Integer.valueOf accepts only a decimal int. Anything
                                            // else, for example "12a", throws and ends up in the
                                            // catch below.
                                            value = Integer.valueOf(resp.getDimValues()[0]);
                                        } catch (Exception e) {
                                            // A bad value reports e_device_not_found and returns
                                            // without stopping the timer or leaving
                                            // waitProductInfoResult. A later good answer can still
                                            // be taken; otherwise the timeout still fires.
                                            Logger.error("MhpProductInfoController", e.getMessage());

                                            for (DeviceCallback listener : this.listeners) {
                                                listener.onDeviceReceived(new ChannelResult(this.getListener().getState(), ErrorCode.e_device_not_found));
                                            }

                                            // Returning here skips onDeviceStatus for the
                                            // unparsable answer.
                                            return;
                                        }

                                        // onDeviceStatus goes out for every matching answer,
                                        // whether or not a device is built afterwards.
                                        for (DeviceCallback listener : this.listeners) {
                                            // Listeners get the full event address, not the
                                            // shortened form used for matching.
                                            listener.onDeviceStatus(resp.getWhere(), value);
                                        }
                                    }

                                    // With only the command code token, listeners have had
                                    // onDeviceStatus but get no device, and the timer keeps
                                    // running.
                                    if (productInfo.length < 2) {
                                        Logger.info("MhpProductInfoController", "Device not found" + resp.getDimValues()[0]);

                                        return;
                                    }

                                    // The timer is stopped only once a second token is present.
                                    // From this point every path reports a result through
                                    // onDeviceReceived.
                                    this.stopTimer();

                                    // Always true, given the return above.
                                    if (productInfo.length >= 2) {
                                        boolean isValid = true;
                                        // The data source is opened and closed around a single
                                        // lookup; nothing is written to the database here.
                                        PlantDataSource lps = new PlantDataSource(this.context);

                                        // Open DB
                                        lps.openDatabase();

                                        // check if the device alredy exists in the database
                                        MhpDevice device = lps.findDeviceByAddress(resp.getWhere(), this.plant.get_idincrement());

                                        // Close DB
                                        lps.closeDatabase();

                                        // With no stored device at this address a new one is
                                        // built. A stored device keeps its other fields, but those
                                        // set below are overwritten.
                                        if (device == null) {
                                            device = new MhpDevice();
                                        }

                                        // productInfo[1] exists here because of the length check
                                        // above.
                                        Logger.debug("MhpProductInfoController", "Receive Product Info: " + productInfo[0] + productInfo[1]);

                                        // use openwebnet where as device address
                                        device.set_deviceAddr(resp.getWhere());

                                        Logger.debug("MhpProductInfoController", "Event Find: " + productInfo[1]);

                                        // set name, type, icon and cid with the device Info (if device is not
                                        // supported isValid = false)
                                        // switch device model
                                        Integer productCode = Integer.valueOf(resp.getDimValues()[0]);

                                        // LIGHT SWITCH
                                        if (productCode.equals(DeviceType.Light_switch.getValue())) {
                                            Logger.debug("MhpProductInfoController", "Light switch finds");
                                            device.set_name(this.context.getString(R.string.product_light_switch));
                                            device.set_description(this.context.getString(R.string.product_light_switch));
                                            device.set_type(DeviceType.Light_switch.toString());
                                            device.set_icon("light");
                                            // The cid is parsed from a fixed decimal literal, so
                                            // this parse cannot fail.
                                            device.set_cid(Long.parseLong("102003"));
                                            device.set_id("102003");
                                        }

                                        // DIMMER CONTROL
                                        else if (productCode.equals(DeviceType.Dimmer_ctrl.getValue())) {
                                            Logger.debug("MhpProductInfoController", "Dimmer Control finds");
                                            device.set_name(this.context.getString(R.string.product_dimmer_control));
                                            device.set_description(this.context.getString(R.string.product_dimmer_control));
                                            device.set_type(DeviceType.Dimmer_ctrl.toString());
                                            device.set_icon("light");
                                            device.set_cid(Long.parseLong("102101"));
                                            device.set_id("102101");
                                        }

                                        // WATERPROOF LIGHT SWITCH
                                        else if (productCode.equals(DeviceType.Waterproof_Light_switch.getValue())) {
                                            Logger.debug("MhpProductInfoController", "Light switch finds");
                                            device.set_name(this.context.getString(R.string.product_water_proof_light_switch));
                                            device.set_description(this.context.getString(R.string.product_water_proof_light_switch));
                                            device.set_type(DeviceType.Waterproof_Light_switch.toString());
                                            device.set_icon("light");
                                            device.set_cid(Long.parseLong("102105"));
                                            device.set_id("102105");
                                        }

                                        // DIMMER SWITCH
                                        else if (productCode.equals(DeviceType.Dimmer_switch.getValue())) {
                                            Logger.debug("MhpProductInfoController", "Dimmer Switch finds");
                                            Logger.debug("MhpProductInfoController", "Dimmer Switch finds");
                                            device.set_name(this.context.getString(R.string.product_dimmer_switch));
                                            device.set_description(this.context.getString(R.string.product_dimmer_switch));
                                            device.set_type(DeviceType.Dimmer_switch.toString());
                                            device.set_icon("light");
                                            device.set_cid(Long.parseLong("102001"));
                                            device.set_id("102001");
                                        }

                                        // SHUTTER CTRL
                                        else if (productCode.equals(DeviceType.Shutter_ctrl.getValue())) {
                                            Logger.debug("MhpProductInfoController", "Shutter Control finds");
                                            device.set_name(this.context.getString(R.string.product_shutter_control));
                                            device.set_description(this.context.getString(R.string.product_shutter_control));
                                            device.set_type(DeviceType.Shutter_ctrl.toString());
                                            device.set_icon("shutter");
                                            device.set_cid(Long.parseLong("103103"));
                                            device.set_id("103103");
                                        }

                                        // SHUTTER SWITCH
                                        else if (productCode.equals(DeviceType.Shutter_switch.getValue())) {
                                            Logger.debug("MhpProductInfoController", "Shutter Switch finds");
                                            device.set_name(this.context.getString(R.string.product_shutter_switch));
                                            device.set_description(this.context.getString(R.string.product_shutter_switch));
                                            device.set_type(DeviceType.Shutter_switch.toString());
                                            device.set_icon("shutter");
                                            device.set_cid(Long.parseLong("103003"));
                                            device.set_id("103003");
                                        }

                                        // MOTION DETECTOR
                                        else if (productCode.equals(DeviceType.Motion_detector.getValue())) {
                                            Logger.debug("MhpProductInfoController", "SWITCH MOTION DETECTOR finds");
                                            device.set_name(this.context.getString(R.string.product_motion_detector));
                                            device.set_description(this.context.getString(R.string.product_motion_detector));
                                            device.set_type(DeviceType.Motion_detector.toString());
                                            device.set_icon("mov");
                                            device.set_cid(Long.parseLong("121001"));
                                            device.set_id("121001");
                                        }

                                        // MOTION DETECTOR II
                                        else if (productCode.equals(DeviceType.Motion_detector_II.getValue())) {
                                            Logger.debug("MhpProductInfoController", "SWITCH MOTION DETECTOR II finds");
                                            device.set_name(this.context.getString(R.string.product_motion_detector));
                                            device.set_description(this.context.getString(R.string.product_motion_detector));
                                            device.set_type(DeviceType.Motion_detector_II.toString());
                                            device.set_icon("mov");
                                            device.set_cid(Long.parseLong("121002"));
                                            device.set_id("121002");
                                        }

                                        // THERMOMETER
                                        else if (productCode.equals(DeviceType.Thermometer.getValue())) {
                                            Logger.debug("MhpProductInfoController", "TEMPERATURE PROBE finds");
                                            device.set_name(this.context.getString(R.string.product_temperature_probe));
                                            device.set_description(this.context.getString(R.string.product_temperature_probe));
                                            device.set_type(DeviceType.Thermometer.toString());
                                            device.set_icon("termo");
                                            device.set_cid(Long.parseLong("108401"));
                                            device.set_id("108401");
                                        }

                                        // BUTTON
                                        else if (productCode.equals(DeviceType.Scenario_ctrl.getValue())) {
                                        	Logger.debug("MhpProductInfoController", "SCENARIO CTRL finds");
                                        	device.set_name(this.context.getString(R.string.product_button));
                                        	device.set_description(this.context.getString(R.string.product_button));
                                        	device.set_type(DeviceType.Scenario_ctrl.toString());
                                        	device.set_icon("scenario");
                                        	device.set_cid(Long.parseLong("101101"));
                                        	device.set_id("101101");
                                        }

                                        // TOGGLE CTRL
                                        else if (productCode.equals(DeviceType.Toggle_ctrl.getValue())) {
                                            Logger.debug("MhpProductInfoController", "TOGGLE CTRL finds");
                                            device.set_name(this.context.getString(R.string.product_toggle_control));
                                            device.set_description(this.context.getString(R.string.product_toggle_control));
                                            device.set_type(DeviceType.Toggle_ctrl.toString());
                                            // The icon is the entry name of the scenario_med
                                            // drawable, looked up at run time instead of written
                                            // as a literal.
                                            device.set_icon(this.context.getResources()
                                                    .getResourceEntryName(R.drawable.scenario_med));
                                            device.set_cid(Long.parseLong("101004"));
                                            device.set_id("101004");
                                        }
                                        
                                        // SCS TOGGLE CTRL
                                        else if (productCode.equals(DeviceType.Toggle_SCS.getValue())) {
                                        	Logger.debug("MhpProductInfoController", "SCS TOGGLE CTRL finds");
                                        	device.set_name(this.context.getString(R.string.product_scs_toggle_control));
                                        	device.set_description(this.context.getString(R.string.product_scs_toggle_control));
                                        	device.set_type(DeviceType.Toggle_SCS.toString());
                                        	device.set_icon("toggle");
                                        	device.set_cid(Long.parseLong("102104"));
                                        	device.set_id("102104");
                                        }

                                        else {
                                            // Unknown codes still get plant and colour set, but
                                            // with isValid false no onDeviceUpdated is sent.
                                            Logger.error("MhpProductInfoController", "Discovery Error, element not found!");
                                            // An unknown product code leaves name, type, icon and
                                            // ids as the lookup or the new MhpDevice left them.
                                            isValid = false;
                                        }

                                        // The plant id and the default colour are set for every
                                        // code, known or not. The colour is the entry name of the
                                        // drawable called colorNames.get(0) plus "_med". That
                                        // drawable must exist, because getIdentifier returns 0 for
                                        // a missing name and getResourceEntryName then throws.
                                        device.set_plantId(this.plant.get_idincrement());

                                        // Imposto il colore di default è il colore con indice 0, in
                                        // MhpUtilities.colorNames
                                        device.set_iconColor(this.context.getResources().getResourceEntryName(
                                                this.context
                                                        .getResources()
                                                        .getIdentifier(
                                                                MhpUtilities.colorNames.get(0) + "_med",
                                                                "drawable",
                                                                this.context.getPackageName())));

                                        // isValid is tested first, so get_type() is read only
                                        // after a branch has set the type.
                                        if (isValid && this.onlyMovementSensor) {
                                            if (!device.get_type().equals(DeviceType.Motion_detector.toString())
                                                    && !device.get_type().equals(DeviceType.Motion_detector_II.toString())) {
                                                // only motion sensors are accepted in this mode
                                                for (DeviceCallback listener : this.listeners) {
                                                    // The rejected device is never passed to
                                                    // onDeviceUpdated, and the timer was already stopped
                                                    // above.
                                                    listener.onDeviceReceived(new ChannelResult(this.getListener().getState(), ErrorCode.e_only_movement_sensor));
                                                }

                                                // Only this path and error results in
                                                // onDeviceReceived move the state to ended.
                                                this.state = ProductInfoState.ended; // pulisco la macchina a stati

                                                return;
                                            }
                                        }

                                        // device cannot be null here, so only isValid decides.
                                        if (isValid && device != null) {
                                            for (DeviceCallback listener : this.listeners) {
                                                listener.onDeviceUpdated(device);
                                            }
                                        } else {
                                            Logger.debug("MhpProductInfoController", "nothing to do");
                                        }

                                        // e_NoError goes out for unknown codes too. A preceding
                                        // onDeviceUpdated, or its absence, is what separates a
                                        // known product from an unknown one. The state stays at
                                        // waitProductInfoResult, so a later matching answer is
                                        // handled again.
                                        for (DeviceCallback listener : this.listeners) {
                                            listener.onDeviceReceived(new ChannelResult(this.getListener().getState(), ErrorCode.e_NoError));
                                        }
                                    }
                                }
                            } else {
                                Logger.debug("MhpProductInfoController", "It is not for me");
                            }
                        } else {

                            Logger.debug("MhpProductInfoController", "Invalid where, FRAME: " + resp.getPayload());
                            Logger.debug("MhpProductInfoController", ", WHO: " + resp.getWho() + ", WHERE: " + resp.getWhere()
                                    + ", DIMESION: " + resp.getDimension());
                        }
                    }

                    break;
                default:
                    Logger.debug("MhpProductInfoController", "Current state: " + this.state);
            }
        }
    }

    /**
     * Save a device
     * 
     * @param newDevice
     * @return true if the device has been saved/updated
     */
    public boolean saveDevice(MhpDevice newDevice) {
        // Returns false without touching the database when there is no device or no plant.
        if (newDevice == null || this.plant == null) {
            return false;
        }

        // A data source is created, opened and closed within each call.
        PlantDataSource lps = new PlantDataSource(this.context);

        // Open DB
        lps.openDatabase();

        // The update is tried first. No updated row means there is no existing row, so the device
        // is inserted instead.
        long id = lps.updateDevice(newDevice);

        // Example: an updateDevice result of 0 leads to insertDevice, and a positive result from
        // either call becomes the device's id.
        if (id <= 0) {
            id = lps.insertDevice(newDevice);
        }

        // The device's id stays unchanged when both calls return 0 or less.
        if (id > 0) {
            newDevice.set_idIncrement(id);

        } else {
            Logger.error("MhpProductInfoController", "Could not create plant");
        }

        // Close DB
        lps.closeDatabase();

        // true is returned whenever the null checks pass, even if neither write gave a positive
        // id. The result therefore does not show whether a row was written.
        return true;
    }

    /**
     * Each call cancels the current Timer, which drops its pending task. It then starts a new
     * Timer whose ProductInfoTimeoutTask fires once after 35000 ms on that Timer's own thread. The
     * task only notifies the listeners with e_ConnNotAvailable and does not change the state.
     */
    @Override
    public void startTimer() {
        // cancel the previous timer
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }

        this.timeoutTimer = new Timer();
        this.timerTask = new ProductInfoTimeoutTask(this);

        this.timeoutTimer.schedule(this.timerTask, 35000);
    }

    /**
     * Cancelling discards the pending timeout. With no timer set the call does nothing, so it may
     * be called more than once per request.
     */
    @Override
    public void stopTimer() {
        if (this.timeoutTimer != null) {
            Logger.debug("TIMER", "t canceled");
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
    }

    /**
     * Send the product info request (indoor mode only), then wait for the answer from the gateway
     * 
     * @param where
     *            Ask for the product info of this device
     * @return true if the request has been sent.
     */
    public boolean sendProductInfo(String where) {
        // true means only that indoor mode was found and the request was handed over; no delivery
        // result is checked.
        boolean result = true;
        Logger.debug("MhpProductInfoController", "Send product info: " + where);

        // Outside the Indoor location nothing is sent.
        if (MhpApplication.getInstance().getLocation().equals(Location.Indoor)) {
            // The channel is fetched again on every request, so a channel replaced since the
            // constructor ran is picked up.
            this.setListener(SocketLinkManager.getInstance().getChannel(ManagingState.Operativing, MhpApplication.getInstance().getLocation()));
            this.getListener().setPrimaryListener(this);

            // Stored before sending, because onFrame compares each answer against it. A new call
            // replaces the previous address.
            this.savedWhere = where;
            
            // Sending product info request
            RequestDimension req = new RequestDimension();
            req.setWho(DeviceCategory.Management.toString());
            req.setWhere(where);
            // The request carries the same ProductInfo code that onFrame expects as the first
            // token of the answer.
            req.setDimension(CommandCode.ProductInfo.toString());

            if (this.getListener() != null) {
                this.getListener().setResponseType(true);
            }

            // The state and the 35 s timer are set before the request is handed to the listener,
            // so an answer that comes back at once is taken.
            this.state = ProductInfoState.waitProductInfoResult;
            this.startTimer();
            this.notifyListener(req);

        } else {
            Logger.error("MhpProductInfoController", "You can not perform a zigbee discovery in outdoor mode");

            // Listeners are told with SessionType.None because no channel was taken. The state and
            // the timer are not touched.
            for (DeviceCallback listener : this.listeners) {
                listener.onDeviceReceived(new ChannelResult(SessionType.None, ErrorCode.e_GenericError));
            }

            result = false;
        }

        return result;
    }

    /**
     * Remove a listener
     * 
     * @param lst
     *            the listener
     */
    public void removeListener(DeviceCallback lst) {
        // remove reports whether the callback was present; removing one that was never added only
        // logs.
        if (this.listeners.remove(lst)) {
            Logger.verbose("MhpProductInfoController", "remove listener");
        } else {
            Logger.verbose("MhpProductInfoController", "not remove listener");
        }
    }

	/**
	 *  When set, only motion sensors are accepted
	 * @param onlyMovementSensor
	 */
	public void setOnlyMovementSensor(boolean onlyMovementSensor) {
		// Takes effect for answers handled after this call, since onFrame reads the flag when it
		// builds each device.
		this.onlyMovementSensor = onlyMovementSensor;
	}
}
