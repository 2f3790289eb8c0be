/* Stand-in for the Cocos2d-x game's activity (the engine is not rebuilt here): it is the context
 * of the Java helpers, runs GL-thread work on its main looper, and hands activity results
 * to the plugins. */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.xm.hall.plugins.PluginsManager;

public class AppActivity extends Activity {

    public static AppActivity mAppActivity;
    private Handler mGLHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppActivity = this;
        mGLHandler = new Handler(getMainLooper());
    }

    public static Context getContext() {
        return mAppActivity;
    }

    public void runOnGLThread(Runnable runnable) {
        // The runnable runs on the UI thread and not on the engine's separate GL render thread, so
        // code that depends on that thread behaves differently here.
        mGLHandler.post(runnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginsManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
