/*
 * Holds one INSERT for web_portal_setting, built once at class load from MhpUtilities' values.
 */
package com.weldatro.myhomeplay.database;

import com.weldatro.myhomeplay.utility.MhpUtilities;

public class WebPortalSettingSql {
	
    public final static String INSERT_SQL = "INSERT INTO web_portal_setting VALUES ('"
    		+ MhpUtilities.getLastKnownValue() + "', '" + String.valueOf(MhpUtilities.getStatusCode()) + "')";

}
