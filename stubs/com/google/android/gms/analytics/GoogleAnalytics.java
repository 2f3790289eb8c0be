/* Stand-in for Google Play services (not to be had here): only the members the SDK calls. */
package com.google.android.gms.analytics;

import android.content.Context;

/** Analytics: nothing is sent. */
public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        // A new object is made on each call; the library returns one shared instance.
        return new GoogleAnalytics();
    }

    public void setLocalDispatchPeriod(int seconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
