/*
 * Turns an incoming push message into one system notification. onHandleIntent runs on the
 * IntentService worker thread, reads the key, title, message, uri and icon extras, and passes them
 * to pushNotification. pushNotification builds a custom-layout notification and posts it under the
 * fixed NOTICE_ID. Tapping the layout sends a broadcast to MyGNotifiListener carrying the key and
 * uri, and that receiver acts on them. GcmBroadcastReceiver.completeWakefulIntent is called at the
 * end of every intent, whether or not a notification was posted.
 */
package vn.sytavo.gamesdk.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import vn.sytavo.R;
import vn.sytavo.utils.SDKDebug;

public class GCMNotificationIntentService extends IntentService {
    /**
     * Every notification here uses the same id and no tag, so a new push replaces the one already
     * shown instead of stacking. MyGNotifiListener cancels by this same id.
     */
    public static final int NOTICE_ID = 39986;
    /**
     * These extra names are shared with MyGNotifiListener, which reads the action and uri back out
     * of the click broadcast.
     */
    public static final String KEY_NOTICE_ACTION = "MYG_EXTRA_NOTICE_ACTION";
    public static final String KEY_NOTICE_URI = "MYG_EXTRA_NOTICE_URI";

    NotificationCompat.Builder builder;
    NotificationManager mNotificationManager;


    public GCMNotificationIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();

        SDKDebug.e("key notice: " + extras.getString("key"));

        // A notification is posted only when the bundle holds at least one entry. An empty push
        // posts nothing but still reaches completeWakefulIntent below.
        if (!extras.isEmpty()) {
            SDKDebug.d(extras.toString());
            pushNotification(extras.getString("key"), extras.getString("title"), extras.getString("message"), extras.getString("uri"), extras.getString("icon"));
        }
        // This runs on both paths so that the wakeful start of this intent is always completed.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Builds the notification with the Notification constructor and direct field assignment, then
     * sets a RemoteViews layout that shows the title and message.
     */
    private void pushNotification(String key, String title, String message, String uri, String url_icon) {
        int icon = R.drawable.ic_myg_touch;
        long when = System.currentTimeMillis();
        Notification notification = new Notification(icon, title, when);

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.vn_sytavo_custom_notification);
        contentView.setImageViewResource(R.id.image, R.drawable.ic_myg_touch);
        contentView.setTextViewText(R.id.notifi_title, title);
        contentView.setTextViewText(R.id.notifi_message, message);
        notification.contentView = contentView;

        // A tap outside the clickable layout region starts this app's launch activity.
        Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        notification.contentIntent = contentIntent;

        // With auto-cancel, the notification is removed once its content intent fires.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        //To play sound, vibrate, flash LED upon arrival of notification
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        Intent notiIntent = new Intent(this, MyGNotifiListener.class);
        notiIntent.putExtra(KEY_NOTICE_ACTION, key);
        notiIntent.putExtra(KEY_NOTICE_URI, uri);


        // Request code 0 combined with FLAG_UPDATE_CURRENT reuses one pending broadcast. Each new
        // push overwrites its key and uri extras, which matches the single NOTICE_ID.
        final PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(this, 0, notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.ll_layout_notification, pendingSwitchIntent);

        mNotificationManager.notify(NOTICE_ID, notification);
    }
}
