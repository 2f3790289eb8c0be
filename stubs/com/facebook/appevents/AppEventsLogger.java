/* Stand-in for the Facebook SDK (a sign-in service that cannot be had here): only the members the SDK calls. */
package com.facebook.appevents;

import android.content.Context;

/** App-event reporting: nothing is reported here. */
public class AppEventsLogger {
    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
