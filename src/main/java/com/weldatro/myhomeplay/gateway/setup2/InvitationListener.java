/*
 * Callback contract that ItemOperationFragment stores through setCallback, for error-log and
 * cancel events.
 */
package com.weldatro.myhomeplay.gateway.setup2;

public interface InvitationListener {
	
	public void getErrorLogView();
	public void onCancel();
}
