/*
 * Comparator that orders strings ignoring case by delegating to String.compareToIgnoreCase;
 * compare casts both arguments, so a non-String throws ClassCastException.
 */
package com.weldatro.myhomeplay.utility;

import java.util.Comparator;

final class CaseInsensitiveComparator
    implements Comparator {
    public int compareIgnoreCase(String s, String s1) {
        return s.compareToIgnoreCase(s1);
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareIgnoreCase((String) obj, (String) obj1);
    }

    CaseInsensitiveComparator() {
    }
}
