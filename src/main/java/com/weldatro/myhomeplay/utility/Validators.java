/*
 * Static checks for user input: an email test using Android's Patterns.EMAIL_ADDRESS and a
 * free-text character whitelist.
 */
package com.weldatro.myhomeplay.utility;

import android.util.Patterns;

import java.util.regex.Pattern;

public class Validators {

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidText(String text) {
        // Rejects non-empty strings that are only whitespace, e.g. "   ", while "" passes because
        // the pattern ends in *; remaining text may hold only letters, digits, spaces and the
        // listed punctuation, and null throws NullPointerException.
        return !(text.length() > 0 && text.trim().isEmpty())
                && Pattern.compile("[ \\p{L}0-9,\\./?!_^°#@ \\*\\]\\[]*").matcher(text).matches();
    }
}
