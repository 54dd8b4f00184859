/*
 * Pairs a jUPnP action invocation with the device it targets, so that the shared result callback
 * can tell which gateway sent an answer.
 */
package com.weldatro.myhomeplay.upnp;

import ixralin.btcommlib.log.Logger;

class GatewayActionInvocation extends org.jupnp.model.action.ActionInvocation {
	
	final UpnpGatewayListener listener; 
	
    public GatewayActionInvocation(UpnpGatewayListener l, org.jupnp.model.meta.Action action, org.jupnp.model.meta.Device device) {
        super(action);

        listener = l;

        Logger.d("MhpUPnPListener", "MhpUPnPListener - deviceAdded setAction");

        setDevice(device);
    }

    /**
	 * @return the device
	 */
	public org.jupnp.model.meta.Device getDevice() {
		return device;
	}

	/**
	 * @param device the device to set
	 */
	public void setDevice(org.jupnp.model.meta.Device device) {
		this.device = device;
	}
	
	

	/**
	 * Set by the constructor. GatewayParamCallback reads this device's remote identity to key the
	 * gateways map by descriptor URL.
	 */
	private org.jupnp.model.meta.Device device = null;
}
