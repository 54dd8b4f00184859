/*
 * Security modes a network can be commissioned with; CommissioningFragment starts from WPA.
 */
package com.weldatro.myhomeplay.gateway.setup;

public enum SecurityType {
	NoEncryption, WEP, WPA, WPA2, OPEN
}
