// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (play-services-gcm, not served).
// register answers a registration id computed from the app's package and the sender ids (the same
// input gives the same id); getMessageType answers from the received intent as GCM does.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        StringBuilder input = new StringBuilder(context.getPackageName());
        for (String senderId : senderIds) {
            input.append(':').append(senderId);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(input.toString().getBytes("UTF-8"));
            StringBuilder id = new StringBuilder();
            for (byte b : digest) {
                id.append(String.format("%02x", b));
            }
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public String getMessageType(Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return null;
        }
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : "gcm";
    }
}
