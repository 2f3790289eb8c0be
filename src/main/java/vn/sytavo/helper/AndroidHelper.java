/*
 * Static helpers that read device, build and package details from the Android platform, hide the
 * soft keyboard and check whether a package is installed. getDeviceId chains telephony, Wi-Fi and
 * Settings lookups and uses getAndroidId as its fallback. Lookup failures are logged through
 * SDKDebug and turned into an empty string, false or a fallback value instead of being thrown.
 */
package vn.sytavo.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import vn.sytavo.utils.SDKDebug;

public class AndroidHelper {

    /**
     * Goes through the application context, so any Context from the same app gives the same name.
     */
    public static String getPackageName(Context c) {
        return c.getApplicationContext().getPackageName();
    }

    /**
     * These getters read fixed Build fields and so need no Context.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }
    
    public static String getManufacturer(){
        return Build.MANUFACTURER;
    }

    /**
     * Returns the first non-loopback address found on any interface, in the order the platform
     * enumerates them. Returns "" when there is none or enumeration throws. The text comes from
     * the address's getHostAddress.
     */
    public static String getIPAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Only loopback is skipped; IPv6 and link-local addresses also qualify, so the
                    // result can be from either address family.
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress();
                        SDKDebug.i("***** IP=" + ip);
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
            SDKDebug.e(ex.toString());
        }
        return "";
    }

    public static String getVersionName(Activity activity) {
        try {
            // Flag 0 asks for no extra package data, since only the version name is read.
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            SDKDebug.w(Log.getStackTraceString(ex));
        }
        return "";
    }

    public static String getVersionCode(Activity activity) {
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            // Appending an empty string turns the int into text, for example 12 becomes "12".
            return pInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException ex) {
            SDKDebug.w(Log.getStackTraceString(ex));
        }
        return "";
    }

    public static String getAndroidId(Context ctx) {
        return Settings.Secure
                .getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Takes the first non-null of the telephony device ID, the Wi-Fi MAC address (unless it is the
     * placeholder every device reports since Android 6) and the Android ID. If the telephony or
     * Wi-Fi lookup throws, the Android ID is taken.
     */
    public static String getDeviceId(Context ctx) {
        String deviceId = "1010101010110";
        try {
            TelephonyManager tm = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // This can throw a SecurityException when the app lacks the phone-state permission,
            // and the catch below then falls back to the Android ID.
            deviceId = tm.getDeviceId();

            // Fall back to the Wi-Fi MAC address, then to the Android ID
            if (deviceId == null) {
                WifiManager wm = (WifiManager) ctx
                        .getSystemService(Context.WIFI_SERVICE);
                deviceId = wm.getConnectionInfo().getMacAddress();
            }

            if (deviceId == null || "02:00:00:00:00:00".equals(deviceId)) {
                deviceId = getAndroidId(ctx);
            }
        } catch (Exception ex) {
            SDKDebug.e(Log.getStackTraceString(ex));
            // The Android ID lookup can itself return null, so callers may still receive null.
            deviceId = getAndroidId(ctx);
        }
        return deviceId;
    }
    
    public static final void hideSoftKeyboard(Activity activity) {
		try {
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus; the resulting exception is
			// caught and ignored, so the call then does nothing.
			inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			
		}
	}
    
	public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
           // Only whether this throws decides the result; the returned package info is discarded.
           pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
           installed = true;
        } catch (PackageManager.NameNotFoundException e) {
           installed = false;
        }
        return installed;
     }
}
