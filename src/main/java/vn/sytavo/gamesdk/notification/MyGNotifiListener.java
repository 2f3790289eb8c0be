/*
 * Handles the broadcast fired when the user taps the notification posted by
 * GCMNotificationIntentService. It first brings this app to the front, then reads the action and
 * uri extras. Action 1 launches the app again, action 2 opens the uri in a viewing activity, and
 * any other value does nothing more. The notification is then cancelled by its shared id, and
 * ACTION_CLOSE_SYSTEM_DIALOGS collapses the shade. startApplication finds this app's launcher
 * activity among all launcher activities and starts it through launchComponent.
 */
package vn.sytavo.gamesdk.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.Iterator;
import java.util.List;

import vn.sytavo.utils.SDKDebug;

public class MyGNotifiListener extends BroadcastReceiver {
    /**
     * This field is static and is overwritten on every onReceive.
     */
    static NotificationManager mNotificationManager;

    /**
     * The key extra is parsed from a string and compared with these values. For example, "2"
     * selects ACTION_OPEN_URI.
     */
    private final int ACTION_OPEN_APP = 1;
    private final int ACTION_OPEN_URI = 2;

    @Override
    public void onReceive(Context context, Intent intent) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        startApplication(context, context.getPackageName());

        Bundle extras = intent.getExtras();
        int action = 0;
        try {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric key. That
            // leaves action at 0, so the switch falls to default.
            action = Integer.valueOf(extras.getString(GCMNotificationIntentService.KEY_NOTICE_ACTION));
        } catch (NumberFormatException e) {
            // a push without a numeric action only opens the app, as above
        }
        String uri = extras.getString(GCMNotificationIntentService.KEY_NOTICE_URI);

        switch (action) {
            case ACTION_OPEN_APP:
                SDKDebug.w("notice open app");

                startApplication(context, context.getPackageName());
                break;

            case ACTION_OPEN_URI:
                SDKDebug.w("notice open uri");

                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
                // context, not from an activity.
                Intent urlDownload = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                urlDownload.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(urlDownload);
                break;

            default:
                break;
        }
        mNotificationManager.cancel(GCMNotificationIntentService.NOTICE_ID);

        // Closes the notification shade so the activity that was just started is visible.
        Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(it);
    }

    /**
     * Matches activities by package name, ignoring case, and starts the first launcher activity
     * found for that package. Any exception is logged and swallowed, so a failed launch never
     * propagates into onReceive.
     */
    public void startApplication(Context context, String package_name) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            List pkgAppsList = context.getPackageManager().queryIntentActivities(intent, 0);
            for (Iterator i = pkgAppsList.iterator(); i.hasNext(); ) {
                ResolveInfo resolveInfo = (ResolveInfo) i.next();
                if (resolveInfo.activityInfo.packageName.equalsIgnoreCase(package_name)) {
                    launchComponent(context, resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    return;
                }
            }
            SDKDebug.e("application is not installed");
        } catch (Exception e) {
            SDKDebug.e("Notification - Exception");
        }
    }

    private void launchComponent(Context context, String packageName, String name) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, name));
        // setFlags replaces the flags rather than adding to them. NEW_TASK is required to start an
        // activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
