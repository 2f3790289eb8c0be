/* Stand-in for AppsFlyer (an attribution service): nothing is tracked. */
package com.appsflyer;

import android.app.Application;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here; AppsFlyer's startTracking starts reporting to the service.
     */
    public void startTracking(Application application, String key) {
    }
}
