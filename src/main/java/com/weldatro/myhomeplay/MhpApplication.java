/*
 * Application subclass that sets up crash reporting, keeps the process-wide instance, owns the
 * NetworkSelector and registers a receiver for Wi-Fi network state changes. Gateway, location and
 * connection calls are forwarded to the selector. At startup it collects the manifest-requested
 * permissions whose protection level is dangerous, which getPermissions returns. getInstance
 * returns null until onCreate runs, and packageManager must be set before the permission scan.
 */
package com.weldatro.myhomeplay;

import crash.report.sdk.core.CrashReportingSetup;

import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.wifi.WifiManager;

import com.crash.report.CrashReporter;
import com.weldatro.myhomeplay.connection.Location;
import com.weldatro.myhomeplay.database.models.MhpGateway;
import com.weldatro.myhomeplay.upnp.MhpWifiBroadcastReceiver;
import com.weldatro.myhomeplay.upnp.NetworkSelector;

import java.util.ArrayList;

public class MhpApplication extends Application 
{
	private ArrayList<String> permissions;
	private PackageManager packageManager;
	
	
    /**
     * Returns true only when the permission's protection level equals PROTECTION_DANGEROUS; a
     * permission the package manager does not know gives false.
     */
    private boolean isSignaturePermission(String perms)
    {
    	PermissionInfo permInfo = null;
    	try
    	{
    		permInfo = packageManager.getPermissionInfo(perms, 0);
    	} 
    	catch (PackageManager.NameNotFoundException e) 
    	{
			e.printStackTrace();
		}
    	
    	boolean signature = false;
    	if(permInfo != null)
    		signature = permInfo.protectionLevel == PermissionInfo.PROTECTION_DANGEROUS;
    	
		return signature;
    }
    
    /**
     * Null until onCreate has run.
     */
    public static MhpApplication getInstance()
    {
    	return mhpInstance;
    }
    
    private static MhpApplication mhpInstance = null;  
    private NetworkSelector networkSelector;

    // The gateway and location members callers use, answered by the NetworkSelector.
    public Location getLocation() { return networkSelector.getNetworkAttribute(); }
    public String getGatewayAddress() { return networkSelector.getIpAddress(); }
    /**
     * The gateway name and the local key both return the selector's MAC address.
     */
    public String getGatewayName() { return networkSelector.getMacAddress(); }
    public String getLocalKey() { return networkSelector.getMacAddress(); }
    public String getPassword() { return networkSelector.getToken(); }
    public void setGateway(MhpGateway gateway) { networkSelector.setCurrentGateway(gateway); }
    public void setCurrentGateway(MhpGateway gateway) { networkSelector.setCurrentGateway(gateway); }
    public MhpGateway getCurrentGateway() { return networkSelector.getCurrentGateway(); }
    /**
     * Returns "" when no gateway is selected, otherwise the gateway's numeric id as a string.
     */
    public String getGatewayId() { return getCurrentGateway() == null ? "" : String.valueOf(getCurrentGateway().get_gatewayID()); }
    // Clears the discovered IP and MAC and restarts the discovery.
    public void resetGatewayInfo() { networkSelector.start(); }
    public void stopConnection() { networkSelector.stop(); }
    public void startConnection() { networkSelector.start(); }
	/**
	 * Keeps permissions null when no requested permission matches, so callers get null rather than
	 * an empty list. If the package lookup fails, the field is left as it was.
	 */
	private void loadRequestedPermissions()
	{
    	PackageInfo packInfo = null;
    	try
    	{
    		packInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
    	} 
    	catch (PackageManager.NameNotFoundException e1) 
    	{
			e1.printStackTrace();
		}

    	if(packInfo != null)
    	{
    		permissions = null;
    		for (String perms : packInfo.requestedPermissions) 
    		{
    			if(isSignaturePermission(perms))
    			{
    				if(permissions == null)
    						permissions = new ArrayList<String>();
    				permissions.add(perms);
    			}
    		}
    	}
	}
	
	/**
	 * May return null; see loadRequestedPermissions.
	 */
	public ArrayList<String> getPermissions()
	{
		return permissions;
	}
	
    @Override
    public void onCreate() {
    	super.onCreate();
    	// Crash reporting is set up first, so the later startup steps already run with it in
    	// place.
    	CrashReportingSetup.init(this, new CrashReporter());
    	mhpInstance = this;
    	networkSelector = new NetworkSelector(this);
    	registerReceiver(new MhpWifiBroadcastReceiver(), new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    	// Must come before loadRequestedPermissions, which uses packageManager through
    	// isSignaturePermission.
    	packageManager = getPackageManager();
    	loadRequestedPermissions();
    }
}
