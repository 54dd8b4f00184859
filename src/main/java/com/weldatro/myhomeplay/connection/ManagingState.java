/*
 * Lists connection management states, each a plain constant with no data or behavior.
 */
package com.weldatro.myhomeplay.connection;

public enum ManagingState
{
	None, Managing_AP,Managing_AP_Unsafe, Managing, Managing_Unsafe, Operativing
}
