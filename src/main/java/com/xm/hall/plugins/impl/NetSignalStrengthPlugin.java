package com.xm.hall.plugins.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.xm.hall.plugins.Plugin;

/**
 * The signal level (0 to 4) of the active network: Wi-Fi's from its RSSI, a mobile network's from
 * the phone's signal strength; 0 without a network.
 */
public class NetSignalStrengthPlugin extends Plugin {

	private static final int LEVELS = 5;

	/**
	 * Any connected type other than Wi-Fi, mobile or not, takes the telephony path.
	 */
	public int getNetStrength() {
		ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			WifiManager wifi = (WifiManager) mActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// With LEVELS of 5, calculateSignalLevel maps the RSSI onto 0 to 4.
			return WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), LEVELS);
		}
		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		SignalStrength strength = tm.getSignalStrength();
		// Without a signal reading this falls back to 0, the same as no network.
		return strength == null ? 0 : strength.getLevel();
	}
}
