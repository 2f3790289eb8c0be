/*
 * PluginsManager sets mActivity through the package-private setActivity right after creating a
 * plugin, so subclasses may use it in any public method.
 */
package com.xm.hall.plugins;

import android.app.Activity;
import android.content.Intent;

/**
 * A helper of the game's activity, created once by PluginsManager.
 */
public abstract class Plugin {

    protected Activity mActivity;

    void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * A result of an activity that this plugin started; the game's activity hands on every one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
