/*
 * Control screen for a single light. onCreateView builds a LightController for the device address,
 * sets its channel id from the plant's gateway, and wires up the power, edit-flip and close
 * buttons. Status frames in OpenMode.Open for this device's address update isOn and post
 * LightIconRunnable to redraw the power icon. onResume asks the controller for the current state.
 * Device replies go through handleDeviceError from DeviceFragment.
 */
package com.weldatro.myhomeplay.device.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controller2.ControllerFactory;
import com.weldatro.myhomeplay.controller2.LightController;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.open.message.EventStatus;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.LightCommand;
import com.weldatro.myhomeplay.utility.OpenMode;
import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

public class LightFragment extends DeviceFragment {
	
    /**
     * Last state reported by a status frame. LightPowerClickListener sends the opposite command,
     * so until a frame arrives a tap sends On.
     */
    boolean isOn = false;
    ImageButton powerButton = null;
        

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("MhpLightFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.debug("MhpLightFragment", "Create Light: " + this.getDevice().get_name());
        View v = inflater.inflate(R.layout.view_light, container, false);      
        v.findViewById(R.id.choose_back).setOnClickListener(new LightFlipClickListener(this));
        // The cast relies on the factory returning a LightController for DeviceCategory.Light.
        this.controller = (LightController) ControllerFactory.create(DeviceCategory.Light, (BaseActivity) getActivity());
        controller.setDeviceAddress(this.getDevice().get_deviceAddr());
        controller.addListener(this);
        
        PlantDataSource dataSource = new PlantDataSource(this.getActivity());
        dataSource.openDatabase();
        MhpGateway gateway = dataSource.findGatewayByIdIncrement(this.getPlant().getGatewayIdIncrement());
        dataSource.closeDatabase();
        // The value stays -1 when the gateway lookup gives null (the call below then throws and is
        // caught) or reading its id throws.
        String channelId_prov = "-1";
        try {
        		channelId_prov = String.valueOf(gateway.get_gatewayID());
        } catch (Exception e) {
        	/* NOP */
        }

        controller.setChannelId(channelId_prov);
        powerButton = (ImageButton) v.findViewById(R.id.main_button);
        powerButton.setOnClickListener(new LightPowerClickListener(this));
        // Here btn_close notifies the fragment's listeners to close rather than cancelling an
        // edit.
        v.findViewById(R.id.btn_close).setOnClickListener(new LightRefreshClickListener(this));

        return v;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.warning("MhpLightFragment", "onDestroy");
	}
	
	@Override 
	public void onPause() {
		super.onPause();
		Logger.warning("MhpLightFragment", "onPause");
	}
    
    // Message to interpretate and manage
	@Override
	public void onDeviceReceived(ChannelResult message) {
		// A false return from handleDeviceError is logged as an error together with the message.
		if (!this.handleDeviceError(message)) {
			Logger.error("MhpLightFragment", "Error message receive: " + message.toString());
		}
	}

	// Frame to interpretate and manage
	@Override
	public void onFrame(OpenMode openMode, Object message) {
		if (openMode.equals(OpenMode.Open)) {
			Logger.debug("MhpLightFragment", "notifyEvent");
			if (message instanceof EventStatus) {
				EventStatus event = (EventStatus) message;
				// Events for other addresses reach this listener too and are ignored.
				if (!event.getWhere().equals(this.getDevice().get_deviceAddr())) {
					Logger.debug("MhpLightFragment", "It is not for me: " + event.getWhere());
					return;
				}
				String what = event.getWhat();
				// Any what value other than Off's text, including unknown ones, sets isOn to true.
				if (what.equals(LightCommand.Off.toString())) {
					this.isOn = false;
				} else {
					this.isOn = true;
				}
				// Posted through the inherited handler so the icon is redrawn on the handler's
				// thread rather than the frame's.
				this.handler.post(new LightIconRunnable(this));
			} else {
				Logger.debug("MhpLightFragment", "Event Type not find");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (controller != null) {
			// Requested on every resume so isOn can be refreshed after returning to this screen.
			controller.requestDimension(CommandCode.noDimension, null);
		}
	}
	
}
