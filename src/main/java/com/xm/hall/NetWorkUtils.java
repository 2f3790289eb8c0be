/*
 * Returns the network signal strength reported by the NetSignalStrengthPlugin registered in
 * PluginsManager.
 */
package com.xm.hall;

import com.xm.hall.plugins.PluginsManager;
import com.xm.hall.plugins.impl.NetSignalStrengthPlugin;

public class NetWorkUtils {
	public static int getNetStrength(){
		NetSignalStrengthPlugin plugin=(NetSignalStrengthPlugin)PluginsManager.getInstance()
				.getPlugin(NetSignalStrengthPlugin.class);
		return plugin.getNetStrength();
	}
}
