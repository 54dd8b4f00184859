/*
 * Hands out one shared PortalApiService. The lazily created factory singleton holds a single
 * RetrofitClient, which is built on the first request and returned for every connection type
 * afterwards.
 */
package ixralin.btcommlib.connection;

import ixralin.btcommlib.connection.retrofit.RetrofitClient;

public class PortalServiceFactory {

    private static PortalServiceFactory instance = null;
    private RetrofitClient retrofitService = null;

    private PortalServiceFactory() {
        //hidden constructor
    }

    public static PortalServiceFactory getInstance() {
        if (instance == null) {
            instance = new PortalServiceFactory();
        }
        return instance;
    }

    public PortalApiService getService(ConnectionType connectionType) {
        switch (connectionType) {
            case RETROFIT:
                if (retrofitService == null) {
                    retrofitService = new RetrofitClient();
                }
                return retrofitService;
            default:
                // VOLLEY lands here and recurses with RETROFIT, so it receives the same
                // RetrofitClient; a null type throws NullPointerException at the switch.
                return getService(ConnectionType.RETROFIT);
        }
    }

    public PortalApiService getDefaultService(){
        return getService(ConnectionType.RETROFIT);
    }
}
