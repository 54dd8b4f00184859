/*
 * Parcelable.Creator for UserInfo: the platform calls createFromParcel to rebuild one instance and
 * newArray to allocate a UserInfo array of the given size.
 */
package ixralin.btcommlib.data.retrofitModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a UserInfo from the parcel UserInfo.writeToParcel wrote.
 */
public class UserInfoCreator implements Parcelable.Creator<UserInfo> {

    @Override
    public UserInfo createFromParcel(Parcel in) {
        return new UserInfo(in);
    }

    @Override
    public UserInfo[] newArray(int size) {
        return new UserInfo[size];
    }
}
