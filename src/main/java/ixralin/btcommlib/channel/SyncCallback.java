package ixralin.btcommlib.channel;

class SyncCallback implements ResultCallback {

	final HandshakeResult[] results;
	final GatewayState owner;

	SyncCallback(GatewayState s, HandshakeResult[] r) {
		owner = s;
		results = r;
	}


	@Override
	public void onResult(HandshakeResult res) {
		// store the result and wake up the thread waiting on the array
		synchronized (results) {
			results[0] = res;
			results.notify();
		}
	}
}
