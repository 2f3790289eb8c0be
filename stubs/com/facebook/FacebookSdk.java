/* Stand-in for the Facebook SDK (a sign-in service that cannot be had here): only the members the SDK calls. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    private static boolean initialized;
    private static String applicationId;

    public static void sdkInitialize(Context context) {
        // Only sets the flag; Facebook's also reads the application id from the manifest.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
