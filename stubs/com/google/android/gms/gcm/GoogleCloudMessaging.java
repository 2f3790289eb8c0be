/* Stand-in for Google Play services (not to be had here): only the members the SDK calls. */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

/** GCM registration: the token is made from the package and the sender id. */
public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context.getApplicationContext());
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0 || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        // No server is called; the library's register blocks on one and can throw
        // SERVICE_NOT_AVAILABLE.
        return "gcm-" + context.getPackageName() + "-" + senderIds[0];
    }
}
