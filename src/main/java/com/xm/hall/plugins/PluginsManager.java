/*
 * A synchronized registry that creates plugins lazily and keeps one per class. Because the map is
 * a LinkedHashMap, activity results are forwarded to the plugins in the order they were created.
 * Only plugins already created through getPlugin receive results.
 */
package com.xm.hall.plugins;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;

/**
 * Creates each plugin once, on first use, with the game's activity.
 */
public class PluginsManager {

	private static PluginsManager mInstance;
	private final Map<Class<?>, Plugin> mPlugins = new LinkedHashMap<>();

	public static synchronized PluginsManager getInstance() {
		if (mInstance == null) {
			mInstance = new PluginsManager();
		}
		return mInstance;
	}

	public synchronized Plugin getPlugin(Class<? extends Plugin> pluginClass) {
		Plugin plugin = mPlugins.get(pluginClass);
		if (plugin == null) {
			try {
				// newInstance needs an accessible no-argument constructor. Failure is rethrown
				// unchecked, so a plugin class without one fails on first use.
				plugin = pluginClass.newInstance();
			} catch (InstantiationException | IllegalAccessException e) {
				throw new IllegalStateException("cannot create plugin " + pluginClass.getName(), e);
			}
			// AppActivity.getContext() must be an Activity here, or the cast throws.
			plugin.setActivity((Activity) AppActivity.getContext());
			mPlugins.put(pluginClass, plugin);
		}
		return plugin;
	}

	public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (Plugin plugin : mPlugins.values()) {
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}
}
