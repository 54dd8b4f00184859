/*
 * An endless InputStream of SecureRandom bytes; DesStringCipher.writeRandomBytes uses it when
 * pseudo-random input is requested or /dev/urandom cannot be opened.
 */
package com.weldatro.myhomeplay.database.security;

import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Random;

public class RandomInputStream extends InputStream {

    Random random = new SecureRandom();


    @Override
    public int available() {
        return 1;
    }

    @Override
    public void close() {
    }

    @Override
    public int read() {
        return random.nextInt();
    }

    /**
     * Fills all byteCount bytes and returns byteCount, never -1, so a caller's read loop ends only
     * when its own count is reached.
     */
    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        int i;
        byte b2[];

        b2 = new byte[byteCount];
        random.nextBytes(b2);
        for (i=0; i< byteCount; i++) {
            buffer[i + byteOffset] = b2[i];
        }
        return byteCount;
    }

    @Override
    public void reset() {
    }
}
