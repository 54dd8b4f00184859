/*
 * Wraps DesStringCipher and tags its output with a _DESENC suffix, so decrypt can tell encrypted
 * strings from plain ones, which pass through unchanged.
 */
package com.weldatro.myhomeplay.database.crypto;

import android.content.Context;

import com.weldatro.myhomeplay.database.security.DesStringCipher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DesEncryptor {
	
	/**
	 * Returns null when the cipher throws.
	 */
	public static String encrypt(Context context, String str) {
		String result = null;
		
		try {
			result = DesStringCipher.encrypt(context, str) + "_DESENC";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private static boolean isEncrypted(String str) {
		Pattern pattern = Pattern.compile(".*_DESENC$");
		Matcher matcher = pattern.matcher(str);
		
		return matcher.find();
	}
	
	public static String decrypt(Context context, String cipher) {
		String result = cipher;
		
		if(isEncrypted(cipher)) {
			try {
				// For "abc_DESENC", a length of 10 minus 7 leaves "abc"; on failure, the tagged
				// input is returned as it came.
				result = DesStringCipher.decrypt(context, cipher.substring(0, (cipher.length() - "_DESENC".length())));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
