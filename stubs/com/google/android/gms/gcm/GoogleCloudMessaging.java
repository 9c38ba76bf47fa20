/*
 * Plain stand-in for Google Play services' Cloud Messaging client
 * (com.google.android.gms.gcm.GoogleCloudMessaging), which cannot be had here. It hands out a
 * registration id made on the device and reads the type of a received push message from its
 * intent; no message is sent to or received from any push service.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    /** Type of an ordinary push message. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    /** Intent extra that carries the message type in a received push message. */
    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging instance;

    GoogleCloudMessaging() {
    }

    /** One instance per process; the context is not needed by the stand-in. */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * The intent's "message_type" extra; an intent without one is an ordinary message, as
     * messages sent by an app server carry no type.
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    /**
     * Returns a new registration id made from the sender ids and a random UUID. The stand-in
     * keeps no record of it, so each call gives a different id.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        StringBuilder id = new StringBuilder();
        for (String senderId : senderIds) {
            if (senderId == null || senderId.length() == 0) {
                throw new IllegalArgumentException("Empty senderId");
            }
            if (id.length() > 0) {
                id.append(',');
            }
            id.append(senderId);
        }
        return id.append(':').append(UUID.randomUUID()).toString();
    }
}
