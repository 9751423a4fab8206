// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm, not served with play-services 8.4.0
// here): a push service, not rebuilt. register answers an id made from the sender id and the app,
// and getMessageType reads the type the push intent carries.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * The same senders and app always get the same registration id.
     */
    public String register(String... senderIds) {
        return context.getPackageName() + ":" + TextUtils.join(",", senderIds);
    }

    /**
     * A push without a type is a plain message.
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
