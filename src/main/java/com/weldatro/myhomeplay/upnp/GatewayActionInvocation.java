package com.weldatro.myhomeplay.upnp;

import ixralin.btcommlib.log.Logger;

/**
 * Carries the device with the action so the callback can tell which device answered and key its
 * result.
 */
class GatewayActionInvocation extends org.teleal.cling.c.a.d_2 {
	
	final UpnpGatewayListener listener; 
	
    public GatewayActionInvocation(UpnpGatewayListener l, org.teleal.cling.c.d.a_2 action, org.teleal.cling.c.d.d_2 device) {
        super(action);

        listener = l;

        Logger.d("MhpUPnPListener", "MhpUPnPListener - deviceAdded setAction");

        setDevice(device);
    }

    /**
	 * @return the device
	 */
	public org.teleal.cling.c.d.d_2 getDevice() {
		return device;
	}

	/**
	 * @param device the device to set
	 */
	public void setDevice(org.teleal.cling.c.d.d_2 device) {
		this.device = device;
	}
	
	

	/**
	 * This is set in the constructor, and GatewayParamCallback reads it through getDevice.
	 */
	private org.teleal.cling.c.d.d_2 device = null;
}
