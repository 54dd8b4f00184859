/*
 * Singleton helper that checks Google Play Services availability and builds intents for status
 * codes. a(Context) takes the availability status from GooglePlayServicesUtil and replaces it with
 * 18 when zzd returns true for it. The intent builder maps codes 1 and 2 to an intent for the
 * com.google.android.gms package carrying a tag string, 3 to one for that package without the tag,
 * and 42 to the no-argument x.a() intent. Any other code yields null. The PendingIntent overloads
 * wrap that intent for an activity launch, or return null when there is no intent.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class b_2
{
  private static final b_2 b = new b_2();
  public static final int a = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
  
  b_2()
  {
  }
  
  public static b_2 a()
  {
    return b;
  }
  
  /**
   * Produces "gcore_" + a + "-tag-package-versionCode", leaving a field empty when the tag is
   * empty, the context is null or the package lookup fails. For example, tag "x", package "p" and
   * version code 7 give "gcore_" + a + "-x-p-7".
   */
  private String a(Context paramContext, String paramString)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("gcore_");
    localStringBuilder.append(a);
    localStringBuilder.append("-");
    if (!TextUtils.isEmpty(paramString)) {
      localStringBuilder.append(paramString);
    }
    localStringBuilder.append("-");
    if (paramContext != null) {
      localStringBuilder.append(paramContext.getPackageName());
    }
    localStringBuilder.append("-");
    if (paramContext != null) {
      try
      {
        localStringBuilder.append(paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionCode);
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
    }
    return localStringBuilder.toString();
  }
  
  public int a(Context paramContext)
  {
    int i = GooglePlayServicesUtil.isGooglePlayServicesAvailable(paramContext);
    if (GooglePlayServicesUtil.zzd(paramContext, i)) {
      i = 18;
    }
    return i;
  }
  
  /**
   * Same as the tagged overload with a null tag, so the tag field of the string is left empty.
   */
  public PendingIntent a(Context paramContext, int paramInt1, int paramInt2)
  {
    return a(paramContext, paramInt1, paramInt2, null);
  }
  
  /**
   * paramInt1 is the status code that picks the intent; paramInt2 is passed to
   * PendingIntent.getActivity as its request code.
   */
  public PendingIntent a(Context paramContext, int paramInt1, int paramInt2, String paramString)
  {
    Intent localIntent = a(paramContext, paramInt1, paramString);
    if (localIntent == null) {
      return null;
    }
    return PendingIntent.getActivity(paramContext, paramInt2, localIntent, 268435456);
  }
  
  public Intent a(Context paramContext, int paramInt, String paramString)
  {
    Intent localIntent;
    switch (paramInt)
    {
    case 1: 
    case 2: 
      localIntent = com.google.android.gms.common.internal.x.a("com.google.android.gms", a(paramContext, paramString));
      break;
    case 3: 
      localIntent = com.google.android.gms.common.internal.x.a("com.google.android.gms");
      break;
    case 42: 
      localIntent = com.google.android.gms.common.internal.x.a();
      break;
    default: 
      localIntent = null;
      break;
    }
    return localIntent;
  }
}
