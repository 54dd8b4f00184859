/*
 * Read-only panel for a thermostat sensor. It builds the view, binds a Termo controller to the
 * device address and to the channel of the plant's gateway, and asks for the temperature level on
 * each resume. Temperature frames addressed to this device are handed to TemperatureUpdateRunnable
 * through the base class handler, which formats and shows the reading. The close and flip buttons
 * reuse the same listener pattern as the dimmer.
 */
package com.weldatro.myhomeplay.device.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

import com.weldatro.myhomeplay.R;
import com.weldatro.myhomeplay.activity.BaseActivity;
import com.weldatro.myhomeplay.controller2.ControllerFactory;
import com.weldatro.myhomeplay.database.PlantDataSource;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.utility.CommandCode;
import com.weldatro.myhomeplay.utility.DeviceCategory;
import com.weldatro.myhomeplay.utility.OpenMode;

public class ThermoFragment extends DeviceFragment {

	


	/**
	 * Written only by TemperatureUpdateRunnable; bound in onCreateView before any frame can be
	 * posted.
	 */
	TextView temperatureView = null;
	@Override
	public void onDeviceReceived(ChannelResult result) {		
		if(!handleDeviceError(result))
			Logger.error("MhpTermoFragment", "Error message receive: "+ result.toString());
	}
	
	@Override
    public void onFrame(OpenMode type, final Object open){
		if(type.equals(OpenMode.Open)){
			Logger.debug("MhpTermoFragment","notifyEvent");
			if( open instanceof EventStatusDimension){
				final EventStatusDimension event=(EventStatusDimension)open;
				// Accepted when addressed to this device and carrying the temperature dimension.
				if( event.getWhere().equals(this.getDevice().get_deviceAddr()) && event.getDimension().equals(CommandCode.termoLevel.toString())){
					// The base class handler, created in onCreateView, runs the view update.
					handler.post( new TemperatureUpdateRunnable(this,event) );
				}else{
					Logger.debug("MhpTermoFragment", "It is not for me: " + event.getWhere());
				}
			}else{
				Logger.debug("MhpTermoFragment", "Event Type not find" );
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        // The super call loads the device and plant from the intent and creates the handler that
        // onFrame posts to.
        super.onCreateView(inflater, container, savedInstanceState);
		Logger.debug("MhpTermoFragment", "Create Light: " + this.getDevice().get_name() );
		
		View view = inflater.inflate(R.layout.view_termo, container, false);
        this.temperatureView = (TextView)view.findViewById(R.id.temperature);
		view.findViewById(R.id.choose_back).setOnClickListener(new ThermoFlipListener(this));

		this.controller = ControllerFactory.create( DeviceCategory.Termo, (BaseActivity) getActivity());
		this.controller.setDeviceAddress( this.getDevice().get_deviceAddr() );
		this.controller.setProfile( DeviceCategory.Termo);
		this.controller.addListener(this);

		// The database is opened only for this one gateway lookup and closed straight after.
		PlantDataSource data = new PlantDataSource(getActivity());
		data.openDatabase();
		MhpGateway obj = data.findGatewayByIdIncrement( this.getPlant().getGatewayIdIncrement());
		data.closeDatabase();
		// "-1" stays the channel id when the lookup finds no gateway and get_gatewayID throws on
		// null.
		String gatewayId = "-1"; 
		try {
			gatewayId = String.valueOf(obj.get_gatewayID());
		}catch (Exception e){

		}
		this.controller.setChannelId(gatewayId);
		view.findViewById(R.id.btn_close).setOnClickListener(new ThermoCloseListener(this));
		


		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(controller!=null){
			// super.onResume registers this fragment with the controller again before the
			// temperature request is sent.
			this.controller.requestDimension(CommandCode.termoLevel,null);
		}
	}

}
