/*
 * Parcelable creator and writer for ConnectionResult in the safe-parcel format. The static writer
 * opens a header, writes fields 1 to 4 (b, b(), the PendingIntent from c() and the string from
 * d()) and then closes the header at the recorded position. The reader walks tagged fields up to
 * the end announced by the header, skips ids it does not know and throws when it finishes past
 * that end. createFromParcel and newArray only delegate to the typed methods.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public class i
  implements Parcelable.Creator
{
  static void a(ConnectionResult paramConnectionResult, Parcel paramParcel, int paramInt)
  {
    // The returned start position is handed to the closing call at the end of this method, which
    // completes the header for everything written in between.
    int headerPosition = com.google.android.gms.common.internal.safeparcel.c_2.a(paramParcel);
    com.google.android.gms.common.internal.safeparcel.c_2.a(paramParcel, 1, paramConnectionResult.b);
    com.google.android.gms.common.internal.safeparcel.c_2.a(paramParcel, 2, paramConnectionResult.b());
    com.google.android.gms.common.internal.safeparcel.c_2.a(paramParcel, 3, paramConnectionResult.c(), paramInt, false);
    com.google.android.gms.common.internal.safeparcel.c_2.a(paramParcel, 4, paramConnectionResult.d(), false);
    com.google.android.gms.common.internal.safeparcel.c_2.a(paramParcel, headerPosition);
  }
  
  public ConnectionResult a(Parcel paramParcel)
  {
    String str = null;
    int j = 0;
    // end is the limit of this object's data. A field that never appears keeps its default: 0 for
    // the two ints and null for the intent and the string.
    int end = com.google.android.gms.common.internal.safeparcel.a_2.b(paramParcel);
    PendingIntent localPendingIntent = null;
    int k = 0;
    while (paramParcel.dataPosition() < end)
    {
      // Each field header carries the field id, which the switch extracts, and its size, which the
      // typed readers use.
      int header = com.google.android.gms.common.internal.safeparcel.a_2.a(paramParcel);
      switch (com.google.android.gms.common.internal.safeparcel.a_2.a(header))
      {
      case 1: 
        k = com.google.android.gms.common.internal.safeparcel.a_2.d(paramParcel, header);
        break;
      case 2: 
        j = com.google.android.gms.common.internal.safeparcel.a_2.d(paramParcel, header);
        break;
      case 3: 
        localPendingIntent = com.google.android.gms.common.internal.safeparcel.a_2.a(paramParcel, header, PendingIntent.CREATOR);
        break;
      case 4: 
        str = com.google.android.gms.common.internal.safeparcel.a_2.h(paramParcel, header);
        break;
      default: 
        // Unknown ids are skipped by their size, so a parcel with extra fields can still be read.
        com.google.android.gms.common.internal.safeparcel.a_2.b(paramParcel, header);
        break;
      }
    }
    // Finishing past end means a field's size did not match its contents, so the parcel is
    // rejected instead of returning a misread result.
    if (paramParcel.dataPosition() != end) {
      throw new com.google.android.gms.common.internal.safeparcel.b_2("Overread allowed size end=" + end, paramParcel);
    }
    // Field 1 (k) and field 2 (j) go to the constructor in that order; swapping them would
    // exchange the two int values.
    return new ConnectionResult(k, j, localPendingIntent, str);
  }
  
  public ConnectionResult[] a(int paramInt)
  {
    return new ConnectionResult[paramInt];
  }
  
  @Override
  public Object createFromParcel(Parcel paramParcel)
  {
    return a(paramParcel);
  }
  
  @Override
  public Object[] newArray(int paramInt)
  {
    return a(paramInt);
  }
}
