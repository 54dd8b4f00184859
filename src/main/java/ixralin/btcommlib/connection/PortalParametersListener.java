package ixralin.btcommlib.connection;

/**
 * Listener which can be added to the {@link PortalConnectionParameters} class to be notified when
 * the connection parameters change.
 */
public interface PortalParametersListener {
    /**
     * Method called when the connection parameters have changed
     *
     * @param parameters The PortalConnection Parameters that have changed
     */
    void onParametersChanged(PortalConnectionParameters parameters);
}
