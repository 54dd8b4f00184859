/*
 * Discovery phases; frames and errors are handled only in waitDevMACResult.
 */
package com.weldatro.myhomeplay.discovery;

enum DiscoveryState {
	waitDevMACResult,
	ended,
	error;
}
