// Stand-in for com.google.android.gms.common.internal.Preconditions (Play services, not served): the
// null check the in-tree error dialog fragments (common/a_2, common/f) make on their dialog.
package com.google.android.gms.common.internal;

public final class Preconditions {

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }
}
