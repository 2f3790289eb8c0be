/* Stand-in for Google Play services (not to be had here): only the members the SDK calls. */
package com.google.android.gms.analytics;

/** Analytics tracker: nothing is sent. */
public class Tracker {
    public void enableExceptionReporting(boolean enable) {
    }

    public void setSessionTimeout(long seconds) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }
}
