package ixralin.btcommlib.channel;

/**
 * The status of a ChannelResult: an error code and, for e_NotConnected, why the connection failed.
 */
public class ErrorResult {
	private final ErrorCode      errorCode;
	private final ConnectFailure connectFailure;

	public ErrorResult(ErrorCode errorCode, ConnectFailure connectFailure) {
		this.errorCode = errorCode;
		this.connectFailure = connectFailure;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public ConnectFailure getConnectFailure() {
		return connectFailure;
	}

	public boolean isOk() {
		return errorCode == ErrorCode.e_NoError;
	}

	@Override
	public String toString() {
		return errorCode + "(" + errorCode.getCode() + ")" + (connectFailure == ConnectFailure.NONE ? "" : " " + connectFailure);
	}
}
