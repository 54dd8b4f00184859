/*
 * Names discovery stages, from noState through waits to ended or error.
 */
package com.weldatro.myhomeplay.device.add;

enum DiscoveryState {
	noState, waitForFindDev, waitForCloseNetw, waitForSendConfig, ended, error

}
