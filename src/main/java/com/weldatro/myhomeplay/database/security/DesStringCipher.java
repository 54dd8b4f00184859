package com.weldatro.myhomeplay.database.security;

import android.content.Context;
import android.util.Base64;

import ixralin.btcommlib.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * String ciphering using a randomly generated 3DES key.
 * <p/>
 * Strings are encrypted using a DESede CBC cipher with a fixed IV. The key material is saved in a private file
 * of 128K random bytes, and the 24 bytes 3DES key is read from it at an offset taken from the bytes 2 and 3
 * of the file.
 */

public class DesStringCipher {

    private static byte[] b_key = null;

    /**
     * Converts a string into an encrypted string in Base64.
     *
     * @param con   Application context
     * @param plain Plain string to encrypt
     * @return Encrypted string in Base64
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String encrypt(Context con, String plain) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        String res;
        byte[] key;
        SecretKeySpec ks;
        IvParameterSpec iv;
        Cipher c;

        key = getKey(con);

        ks = new SecretKeySpec(key, "DESede");
        iv = new IvParameterSpec(new byte[8]);
        c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, ks, iv);
        res = Base64.encodeToString(c.doFinal(plain.getBytes("utf-8")), Base64.DEFAULT);

        return res;
    }


    /**
     * Method to create and write a file with 128K random bytes
     *
     * @param s_file        File to write to
     * @param psuedoRandom  If true read the bytes from a RandomInputStream instead of /dev/urandom
     * @return If the file has been fully written
     */
    private static boolean writeRandomBytes(String s_file, boolean psuedoRandom) {
        File f;
        OutputStream os;
        byte[] b = new byte[256];
        int i_size;
        int i_read;
        int i_retires;
        int i_total;
        InputStream is;
        boolean isOK = false;

        f = new File(s_file);

        if (psuedoRandom) {
            is = new RandomInputStream();
            Logger.d("VctSecurity", "getKey() Using RandomInputStream");
        } else {
            try {
                is = new FileInputStream(new File("/dev/urandom"));
                Logger.d("VctSecurity", "getKey() Using urandom");
            } catch (Exception e) {
                is = new RandomInputStream();
                Logger.d("VctSecurity", "getKey() Using RandomInputStream");
            }
        }

        try {
            os = new FileOutputStream(f);
        } catch (Exception e) {
            Logger.e("VctSecurity", "Cannot open " + f + ": " + e);
            e.printStackTrace();
            throw new RuntimeException("Cannot open " + f + ": " + e);
        }

        try {
            i_size = 1024 * 128;  //Retrieve 128K.
            i_retires = 10;

            while (i_size > 0) {
                i_total = i_size > b.length ? b.length : i_size;
                i_read = is.read(b, 0, i_total);
                if (i_read >= 0) {
                    os.write(b, 0, i_read);
                    i_size -= i_read;
                } else {
                    if (i_retires <= 0) {
                        Logger.e("VctSecurity", "Cannot read from input stream");
                        is.close();
                        os.close();
                        return false;
                    }
                    i_retires--;
                }
            }
            os.flush();
            is.close();
            os.close();
            isOK = true;
        } catch (Exception e) {
            Logger.e("VctSecurity", "Cannot write " + f + ": " + e);
            e.printStackTrace();
        }

        return isOK;
    }


    /**
     * KeyFile:
     * The file is 128K long and has random information.
     * The 24 bytes key is read from it, starting at an offset given by the bytes 2 and 3 of the file.
     * The key is cached after the first read.
     *
     * @param con   Context
     * @return the readed key.
     */
    private static byte[] getKey(Context con) {

        if (b_key != null) {
            return b_key;
        }
        File f = new File(con.getFilesDir().getAbsolutePath() + "/config.plant");
        byte[] b = new byte[256];
        int i_read;
        int i_offset;
        InputStream is;
        byte[] key = new byte[24];
        int i_keyPos;
        boolean isOk;

        if (!f.exists()) {
            isOk = writeRandomBytes(f.getAbsolutePath(), false);
            if (!isOk) {
                f.delete();
                isOk = writeRandomBytes(f.getAbsolutePath(), true);
                if (!isOk) {
                    throw new RuntimeException("Cannot create keyFile " + f.getAbsolutePath());
                }
            }
        }

        try {
            is = new FileInputStream(f);
        } catch (Exception e) {
            Logger.e("VctSecurity", "Cannot open " + f + ": " + e);
            e.printStackTrace();
            f.delete();
            throw new RuntimeException("Cannot read created keyFile " + f.getAbsolutePath());
        }

        try {
            i_read = is.read(b);
            if (i_read > 4) {
                i_offset = b[2] | (b[3] << 8);
                i_offset = i_offset & 0xFFFF;
            } else {
                i_offset = 0;
            }
            while (i_offset > i_read) {
                i_offset -= i_read;
                i_read = is.read(b);
            }
            i_keyPos = 0;
            while (i_keyPos < key.length) {
                while ((i_keyPos < key.length) && (i_keyPos < i_read - i_offset)) {
                    key[i_keyPos] = b[i_keyPos + i_offset];
                    i_keyPos++;
                }
                if (i_keyPos < key.length) {
                    i_read = is.read(b);
                    i_offset = 0;
                }
            }
        } catch (Exception e) {
            Logger.e("VctSecurity", "Cannot read " + f + ": " + e);
            e.printStackTrace();
            f.delete();
            throw new RuntimeException("Cannot read created keyFile " + f.getAbsolutePath());
        }
        b_key = key;
        return key;
    }


    /**
     * Converts an string in Base64 and deciphers it to obtain the plain string which was
     * ciphered.
     *
     * @param con   Context
     * @param ciph  String in Base64 to decrypt
     * @return Deciphered string
     * @throws UnsupportedEncodingException
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static String decrypt(Context con, String ciph) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        String res;
        byte[] key;
        SecretKeySpec ks;
        IvParameterSpec iv;
        Cipher c;
        byte[] result;

        key = getKey(con);

        ks = new SecretKeySpec(key, "DESede");
        iv = new IvParameterSpec(new byte[8]);
        c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, ks, iv);
        result = c.doFinal(Base64.decode(ciph, Base64.DEFAULT));
        res = new String(result, "UTF-8");
        return res;
    }
}
