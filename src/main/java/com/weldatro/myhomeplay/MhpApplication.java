package com.weldatro.myhomeplay;

import crash.report.sdk.core.CrashReportingSetup;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.crash.report.CrashReporter;
import com.weldatro.myhomeplay.upnp.NetworkSelector;
import com.weldatro.myhomeplay.utility.AppInitializer;

import java.util.ArrayList;

public class MhpApplication extends Application 
{
	private ArrayList<String> permissions;
	private PackageManager packageManager;
	
	
    /**
     * Returns true only when the protection level equals PROTECTION_DANGEROUS. An unknown
     * permission prints a stack trace and gives false.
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
    public static NetworkSelector getInstance()
    {
    	return mhpInstance;
    }
    
    private static NetworkSelector mhpInstance = null;  
	/**
	 * Collects the requested permissions for which isSignaturePermission is true. permissions
	 * stays null when none match or the package info can't be read, so callers of getPermissions
	 * must handle null.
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
	
	public ArrayList<String> getPermissions()
	{
		return permissions;
	}
	
    @Override
    public void onCreate() {
    	super.onCreate();
    	CrashReportingSetup.init(this, new CrashReporter());
    	AppInitializer.init();
    	mhpInstance = new NetworkSelector(this);
    	// packageManager must be set before loadRequestedPermissions, which reads it.
    	packageManager = getPackageManager();
    	loadRequestedPermissions();
    }
}
