/*
 * Outcome of a channel operation: the session type, an id, an ErrorResult pairing an ErrorCode
 * with a ConnectFailure, and a message. Each shorter constructor chains into the five-argument
 * one, filling "-1" for the id, ConnectFailure.NONE and an empty message where not given.
 */
package ixralin.btcommlib.channel;

public class ChannelResult {
    private SessionType channel;
    private String      id;
    private ErrorResult status;
    private String      message;

    /**
     * Chains through (channel, "-1") to e_NoError, so this form describes a success with id "-1".
     */
    public ChannelResult(SessionType channel) {
        this(channel, "-1");
    }

    /**
     * Builds a new ErrorResult from the given one's code and failure instead of keeping the passed
     * instance.
     */
    public ChannelResult(SessionType channel, ErrorResult errorResult) {
        this(channel, "-1", errorResult.getErrorCode(), errorResult.getConnectFailure(), "");
    }

    public ChannelResult(SessionType channel, ErrorCode status) {
        this(channel, status, "");
    }

    public ChannelResult(SessionType channel, ErrorCode status, String message) {
        this(channel, "-1", status, ConnectFailure.NONE, message);
    }

    public ChannelResult(SessionType channel, String id) {
        this(channel, id, ErrorCode.e_NoError);
    }

    public ChannelResult(SessionType channel, String id, ErrorCode status) {
        this(channel, id, status, ConnectFailure.NONE, "");
    }


    public ChannelResult(SessionType channel, String id, ErrorCode status, ConnectFailure code, String message) {
        this.channel = channel;
        this.id = id;
        this.status = new ErrorResult(status, code);
        this.message = message;
    }

    public static ErrorCode toErrorCode(int num) {
        return ErrorCode.fromCode(num);
    }

    public boolean isOk() {
        return status.isOk();
    }

    public boolean isError() {
        // Always the negation of isOk, so exactly one of the two is true.
        return !status.isOk();
    }

    public String getStatusText() {
        return status.toString();
    }

    public String getMessage() {
        return message;
    }

    public ErrorCode getErrorCode() {
        return status.getErrorCode();
    }

    public ErrorResult getStatus() {
        return status;
    }

    public SessionType getChannel() {
        return channel;
    }

    @Override
    public String toString() {
        // Status text, a colon, then the message; with an empty message the string ends in ":".
        return getStatusText() + ":" + getMessage();
    }
}
