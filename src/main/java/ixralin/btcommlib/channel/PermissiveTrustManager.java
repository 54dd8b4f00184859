package ixralin.btcommlib.channel;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Trust Manager implementation called from the SSL layer during the handshake
 */
class PermissiveTrustManager implements X509TrustManager {
    final GatewayState parent;

    PermissiveTrustManager(GatewayState parent) {
        this.parent = parent;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // Not used by the client
    }

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
        // Always trust any customer certificate!
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[] { };
	}
}
