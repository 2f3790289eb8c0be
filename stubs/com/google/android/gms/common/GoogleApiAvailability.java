/* Stand-in for Google Play services (not to be had here): only the members the SDK calls. */
package com.google.android.gms.common;

import android.content.Context;

/** Reports Play services available. */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // The context is ignored; the library checks the Play services installed on the device.
        return ConnectionResult.SUCCESS;
    }
}
