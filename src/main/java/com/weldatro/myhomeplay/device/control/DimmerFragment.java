/*
 * Control panel for a dimmable light. It builds the view, wires the close, flip, toggle and seek
 * handlers, and binds a LightController to the device address and to the channel of the plant's
 * gateway. Status frames for this device update the on/off state and the seek bar, and the icon
 * change is posted through iconHandler. Commands leave from the toggle and seek handlers; the
 * panel itself changes only when a frame comes back.
 */
package com.weldatro.myhomeplay.device.control;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import ixralin.btcommlib.channel.ChannelResult;
import ixralin.btcommlib.log.Logger;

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

public class DimmerFragment extends DeviceFragment {

    View rootView;
    /**
     * Set only from incoming frames; the toggle listener and icon runnable both read it to pick
     * the next command and the drawable.
     */
    boolean isOn = false;
    private Handler iconHandler = null;
    ImageButton toggleButton = null;
    private SeekBar seekBar = null;

	@Override
	public void onDeviceReceived(ChannelResult result) {
		if(!handleDeviceError(result))
			Logger.error("MhpDimmerFragment", "Error message receive: "+ result.toString());
	}

    @Override
    public void onFrame(OpenMode type, Object open) {
        if (type.equals(OpenMode.Open)) {
            Logger.debug("MhpDimmerFragment", "notifyEvent");
            if (open instanceof EventStatus) {
                final EventStatus event = (EventStatus) open;
                // Frames for other devices share the channel, so only events whose where equals
                // this device's address are applied.
                if (event.getWhere().equals(this.getDevice().get_deviceAddr())) {
                    try {
                        // The bar is looked up again if it has not been bound yet; with no view,
                        // the frame is dropped.
                        if (seekBar == null && rootView != null) {
                            seekBar = (SeekBar) rootView.findViewById(R.id.slidebar);
                            if (seekBar == null) {
                                Logger.info("MhpDimmerFragment", "No View found exit");
                                return;
                            }
                        }
                    } catch (Exception e) {
                        Logger.info("MhpDimmerFragment", "No View found exit");
                        return;
                    }
                    // Off resets the bar to 0. Any other command counts as on, including plain On,
                    // which leaves the bar where it was.
                    if (event.getWhat().equals(LightCommand.Off.toString())) {
                        this.seekBar.setProgress(0);
                        isOn = false;
                    } else {
                        isOn = true;
                    }
                    // The icon change is posted through iconHandler, created in onCreateView.
                    iconHandler.post(new DimmerIconRunnable(this));
                    // valueOf needs the exact name of a LightCommand constant. Levels map to a
                    // tenth of the percentage, so On60 sets progress 6; On and Off reach default
                    // and leave the bar unchanged here.
                    switch (LightCommand.valueOf(event.getWhat())) {
                        case On20:
                            this.seekBar.setProgress(2);
                            break;
                        case On30:
                            this.seekBar.setProgress(3);
                            break;
                        case On40:
                            this.seekBar.setProgress(4);
                            break;
                        case On50:
                            this.seekBar.setProgress(5);
                            break;
                        case On60:
                            this.seekBar.setProgress(6);
                            break;
                        case On70:
                            this.seekBar.setProgress(7);
                            break;
                        case On80:
                            this.seekBar.setProgress(8);
                            break;
                        case On90:
                            this.seekBar.setProgress(9);
                            break;
                        case On100:
                            this.seekBar.setProgress(10);
                            break;
                        default:
                            Logger.debug("MhpDimmerFragment", "Unknow event");
                    }
                } else {
                    Logger.debug("MhpDimmerFragment", "It is not for me: " + event.getWhere());
                }
            } else {
                Logger.debug("MhpDimmerFragment", "Event Type not find");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call loads the device and plant from the intent; getDevice() is used just
        // below, so it must come first.
        super.onCreateView(inflater, container, savedInstanceState);
    	Logger.debug("MhpDimmerFragment", "Create Dimmer: "+this.getDevice().get_name());

        // iconHandler must exist before any frame reaches onFrame, since onFrame posts to it.
        iconHandler = new Handler();
        rootView = inflater.inflate(R.layout.view_dimmer, container, false);
        rootView.findViewById(R.id.btn_close).setOnClickListener(new DimmerCloseListener(this));
        rootView.findViewById(R.id.choose_back).setOnClickListener(new DimmerFlipListener(this));

        // ControllerFactory returns a controller for the Light category; the cast requires it to
        // be a LightController.
        this.controller = (LightController) ControllerFactory.create(DeviceCategory.Light, (BaseActivity) getActivity());
        this.controller.setDeviceAddress(this.getDevice().get_deviceAddr());

        this.controller.addListener(this);
        // The database is opened only for this one gateway lookup and closed straight after.
        PlantDataSource data = new PlantDataSource(getActivity());
        data.openDatabase();
        MhpGateway obj = data.findGatewayByIdIncrement(this.getPlant().getGatewayIdIncrement());
        data.closeDatabase();

        // "-1" stays the channel id when the lookup finds no gateway and get_gatewayID throws on
        // null.
        String gatewayId = "-1";
        try {
            gatewayId = String.valueOf(obj.get_gatewayID());
        } catch (Exception e) {
        }

        this.controller.setChannelId(gatewayId);

        this.toggleButton = (ImageButton) rootView.findViewById(R.id.main_button);

        this.toggleButton.setOnClickListener(new DimmerToggleListener(this));
        this.seekBar = (SeekBar) rootView.findViewById(R.id.slidebar);

        // Each drag sends one command, when the user lets go, through
        // DimmerSeekListener.onStopTrackingTouch.
        this.seekBar.setOnSeekBarChangeListener(new DimmerSeekListener(this));

        return rootView;
    }

    @Override
    public void onResume() {
        // super.onResume registers this fragment with the controller again before the request is
        // sent.
        super.onResume();
        if (controller != null) {
            this.controller.requestDimension(CommandCode.noDimension, null);
        }
    }

}
