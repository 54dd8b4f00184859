package ixralin.btcommlib.exception;

/**
 * Failure of the communication library (channel creation, frame parsing, mapping). Unchecked, so
 * callers catch it where they handle it. The message "BT_CONN_ERR" means the address is out of range.
 */
public class CommunicationException extends RuntimeException {

	public CommunicationException() {
		super();
	}

	public CommunicationException(String message) {
		super(message);
	}
}
