// Stand-in for the Android service layer of the UPnP library (Cling's AndroidUpnpService, which
// org.jupnp:org.jupnp does not ship): what the bound AndroidUpnpServiceImpl hands to its clients.
package org.jupnp.android;

import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

public interface AndroidUpnpService {

    Registry getRegistry();

    ControlPoint getControlPoint();
}
