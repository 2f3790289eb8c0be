package vn.sytavo.utils;

import android.util.Log;

/**
 * The SDK's log: every call goes to android.util.Log, but only while DEBUG is true
 * (MYGMobileSdk.setDebugEnable). A null message is logged as "null".
 */
public class SDKDebug {

    private static final String TAG = "SDKDebug";

    public static boolean DEBUG = false;

    public static void d(String msg) {
        if (DEBUG) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (DEBUG) Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, String.valueOf(msg));
    }
}
