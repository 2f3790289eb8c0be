/* Stand-in for Google Play services (not to be had here): only the members the SDK calls. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
