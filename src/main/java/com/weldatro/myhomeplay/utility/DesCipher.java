/*
 * Turns strings into Base64 text of their DES ciphertext and back. Encrypt and decrypt each build
 * their key from the same fixed key bytes, so one reverses the other. Null or empty input returns
 * an empty string. Any exception is logged and returns null, so callers must tell these two
 * results apart.
 */
package com.weldatro.myhomeplay.utility;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import ixralin.btcommlib.log.Logger;

public class DesCipher {
    public static String encrypt(String pMessage) {
        if (pMessage == null)
            return "";
        if (pMessage.isEmpty())
            return "";
        try {
            DESKeySpec keySpec = new DESKeySpec(new byte[8]);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);

            byte[] cleartext = pMessage.getBytes("UTF8");

            // The transformation string names only the algorithm, so the provider picks the mode
            // and padding, and both methods must keep the same string to stay compatible.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Base64.DEFAULT wraps long output across lines, and decrypt decodes with the same
            // flag so it reads that text back.
            return Base64.encodeToString(cipher.doFinal(cleartext), Base64.DEFAULT);
        } catch (Exception e) {
            Logger.error("MhpCrypto", "Exception: " + e.getMessage());
            return null;
        }
    }


    public static String decrypt(String pEncrypted) {
        if (pEncrypted == null)
            return "";
        if (pEncrypted.isEmpty())
            return "";
        try {
            // The input must be Base64 text as produced by encrypt; invalid Base64 throws, is
            // caught below and yields null.
            byte[] encrypedPwdBytes = Base64.decode(pEncrypted, Base64.DEFAULT);
            DESKeySpec keySpec = new DESKeySpec(new byte[8]);

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);
            Cipher cipher;
            cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] clear = cipher.doFinal(encrypedPwdBytes);
            return new String(clear);
        } catch (Exception e) {
            Logger.error("MhpCrypto", "Exception: " + e.getMessage());
            return null;
        }
    }
}
