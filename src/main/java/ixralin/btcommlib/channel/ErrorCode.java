/*
 * Maps numeric result codes to named constants, mixing HTTP-style statuses such as 401 or 500 with
 * library codes from 1002 to 3016. fromCode scans every constant in turn and falls back to
 * e_GenericError for an unknown number, so a lookup never returns null. isValid accepts any
 * constant except e_None.
 */
package ixralin.btcommlib.channel;

public enum ErrorCode {
	e_None(-1),
	e_NoError(200),
	e_NotConnected(1002),
	e_AlreadyConnected(1003),
	e_NotInRange(1004),
	e_UnableBuilOpenFrame(1005),
	e_UnableSendFrame(1006),
	e_MissedOpenFrame(1007),
	e_ConnNotAvailable(1008),
	e_ReadOnlySession(1009),
    e_AppRestInitFailed(1010),
	e_RestExcpetion(1011),
	e_MonitorDown(1012),
	e_device_not_found(1013),
	e_only_movement_sensor(1014),
	e_SessionExpired(2001),
	e_NACK(2002),
	e_checksum_fail(3015),
	e_xml_parser_fail(3016),
	e_GenericError(1),
	e_sslHandshekeException(2),
	e_Continue(100),
	e_passwordExpired(209),
	e_BadRequest(400),
	e_Unauthorized(401),
	e_NotFound(404),
	e_InvalidPassword(432),
	e_PasswordAlreadyUsed(433),
	e_UserDisabled(434),
	e_EmailAlreadyUsed(435),
	e_UserAlreadyConnected(436),
	e_GtwAlreadyAssociated(460),
	e_InternalServerError(500),
	e_InstallationNotAvailable(503);

	private final int code;

	private ErrorCode(int value) {
		this.code = value;
	}

	private boolean matchesCode(int compareCode) {
		return (compareCode == this.code);
	}

	public final int getCode() {
		return this.code;
	}

	/**
	 * Example: fromCode(401) returns e_Unauthorized, while fromCode(999) matches no constant and
	 * returns e_GenericError.
	 */
	public static ErrorCode fromCode(int code) {
		for (ErrorCode t : values()) {
			if (t.matchesCode(code)) {
				return t;
			}
		}
		return e_GenericError;
	}

	public static boolean isValid(ErrorCode code) {

		// A null argument also yields false, because it differs from e_None and equals no constant
		// in the loop.
		if (code != ErrorCode.e_None) {
			for (ErrorCode t : values()) {
				if (t == code)
					return true;
			}
		}
		return false;
	}
}
