/*
 * Posts system notification messages to the device's notification bar. It keeps one lazily created
 * instance that holds the application context. showNotification builds a notification from the
 * message's title and content and posts it under the message's id.
 */
package com.brirovio.yuyu.helper.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.brirovio.yuyu.R;
import com.brirovio.yuyu.entity.SystemNotificationMsgEntity;

/**
 * Posts the server's system notifications to the notification bar.
 */
public class NotificationCenter {

    private static NotificationCenter instance;
    private final Context context;

    private NotificationCenter(Context context) {
        this.context = context;
    }

    /**
     * synchronized, so two threads asking first still get one instance. Only the application
     * context is kept, so no activity is held by the singleton.
     */
    public static synchronized NotificationCenter getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationCenter(context.getApplicationContext());
        }
        return instance;
    }

    public void showNotification(SystemNotificationMsgEntity msg) {
        // Auto-cancel removes the notification when it is tapped. getNotification is the older
        // name of the builder's build step.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.default_avatar)
                .setContentTitle(msg.title)
                .setContentText(msg.content)
                .setAutoCancel(true)
                .getNotification();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(msg.id, notification);
    }
}
