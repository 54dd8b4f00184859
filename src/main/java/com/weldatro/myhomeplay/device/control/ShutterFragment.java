/*
 * Control screen for one shutter. onCreateView builds an AutomationController for the device
 * address and gateway channel, then wires up the up, down and stop buttons, the five preset
 * position labels, and the edit-flip and send-all buttons. onResume requests the readPosition
 * dimension. onFrame accepts only OpenMode.Open frames for this device's address, and hands a
 * readPosition dimension with more than three values to ShutterStatusUpdater. A plain EventStatus
 * for this device is accepted but changes nothing; replies that handleDeviceError rejects are
 * logged.
 */
package com.weldatro.myhomeplay.device.control;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controller2.AutomationController;
import com.weldatro.myhomeplay.controller2.ControllerFactory;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.open.message.EventStatus;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.OpenMode;
import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

public class ShutterFragment extends DeviceFragment {

    /**
     * Unlike the up, down and stop buttons, the preset labels are kept as package fields so code
     * outside onCreateView can restyle them.
     */
    TextView  position0Text = null;
    TextView  position25Text = null;
    TextView  position50Text = null;
    TextView  position75Text = null;
    TextView  position100Text = null;
    
    /**
     * Created when the fragment is constructed, so it is bound to the looper of the constructing
     * thread.
     */
    private Handler         statusHandler = new  Handler();
    
    @SuppressWarnings("deprecation")
	void styleButton(TextView button, int iconSrc, int style) {
    	button.setCompoundDrawablesWithIntrinsicBounds(iconSrc, 0, 0, 0);
    	button.setTextAppearance(getActivity(), style);
    }
    // Message to interpretate and manage
	@Override
	public void onDeviceReceived(ChannelResult message) {
		if (!this.handleDeviceError(message)) {
			Logger.error("MhpShutterFragment", "Error message receive: " + message.toString());
		}
	}
	 
	// Frame to interpretate and manage
	@Override
	public void onFrame(OpenMode openMode, Object message) {
		if (openMode.equals(OpenMode.Open)) {
			Logger.debug("MhpShutterFragment", "notifyEvent");
			if (message instanceof EventStatus) {
				EventStatus event = (EventStatus) message;
				// An EventStatus for this device passes this check and then reaches no further
				// action.
				if (!event.getWhere().equals(this.getDevice().get_deviceAddr())) {
					Logger.debug("MhpShutterFragment", "It is not for me: " + event.getWhere());
					return;
				}
			} else if (message instanceof EventStatusDimension) {
				Logger.debug("MhpShutterFragment", "Event Status Dimension");
				EventStatusDimension eventDimension = (EventStatusDimension) message;
				if (!eventDimension.getWhere().equals(this.getDevice().get_deviceAddr())) {
					Logger.debug("MhpShutterFragment", "It is not for me: " + eventDimension.getWhere());
					return;
				}
				String dim = eventDimension.getDimension();
		        // Other dimensions for this device are only logged.
		        if (dim.equals(CommandCode.readPosition.toString())) {
        			Logger.debug("MhpShutterFragment", "Dimesion value: " + eventDimension.getDimValues()[0]);
        			// Four or more values go to the updater; with three or fewer the frame is only
        			// logged.
        			boolean hasBrightness = eventDimension.getDimValues().length > 3?true:false;
        			if (hasBrightness) {
        				// Posted through statusHandler so the view changes run on its looper thread.
        				this.statusHandler.post(new ShutterStatusUpdater(this, eventDimension));
        			} else {
        				Logger.debug("MhpShutterFragment", "No Dimension value found");
        			}
        		} else {
                    Logger.debug("MhpShutterFragment", "Event Type not find");
        		}
			} else {
				Logger.debug("MhpShutterFragment", "Event Type not find");
			}
		} else {
			Logger.debug("MhpShutterFragment", "This message isn't for me");
		}
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.debug("MhpShutterFragment", "Create Light: " + this.getDevice().get_name());
        View v = inflater.inflate(R.layout.view_shutter, container, false);
        v.findViewById(R.id.choose_back).setOnClickListener(new ShutterFlipClickListener(this));
        // Here btn_close gets ShutterSendAllListener rather than a close action.
        v.findViewById(R.id.btn_close).setOnClickListener(new ShutterSendAllListener(this));

        // The cast relies on the factory returning an AutomationController for
        // DeviceCategory.Automation.
        this.controller = (AutomationController) ControllerFactory.create(DeviceCategory.Automation, (BaseActivity) getActivity());
        controller.setDeviceAddress(this.getDevice().get_deviceAddr());
        controller.addListener(this);

        PlantDataSource dataSource = new PlantDataSource(this.getActivity());
        dataSource.openDatabase();
        MhpGateway gateway = dataSource.findGatewayByIdIncrement(this.getPlant().getGatewayIdIncrement());
        dataSource.closeDatabase();
        // The value stays -1 when the gateway is null or reading its id throws.
        String channelId_prov = "-1";
        try {
        		channelId_prov = String.valueOf(gateway.get_gatewayID());
        } catch (Exception e) {
        	/* NOP */
        }
        controller.setChannelId(channelId_prov);

        v.findViewById(R.id.shutter_up).setOnClickListener(new ShutterUpClickListener(this));
        v.findViewById(R.id.shutter_down).setOnClickListener(new ShutterDownClickListener(this));
        v.findViewById(R.id.shutter_stop).setOnClickListener(new ShutterStopClickListener(this));
        position75Text = (TextView) v.findViewById(R.id.shutter_75);
        position75Text.setOnClickListener(new ShutterPosition75ClickListener(this));
        position50Text = (TextView) v.findViewById(R.id.shutter_50);
        position50Text.setOnClickListener(new ShutterPosition50ClickListener(this));
        position25Text = (TextView) v.findViewById(R.id.shutter_25);
        position25Text.setOnClickListener(new ShutterPosition25ClickListener(this));
        position0Text = (TextView) v.findViewById(R.id.shutter_0);
        position0Text.setOnClickListener(new ShutterPosition0ClickListener(this));
        position100Text = (TextView) v.findViewById(R.id.shutter_100);
        position100Text.setOnClickListener(new ShutterPosition100ClickListener(this));
        return v;
    }
    
    @Override
	public void onResume() {
    	super.onResume();
    	if (controller != null) {
    		// Asks for the position on each resume, so a readPosition frame can bring the screen
    		// up to date.
    		controller.requestDimension(CommandCode.readPosition, null);
    	}
    }

}
