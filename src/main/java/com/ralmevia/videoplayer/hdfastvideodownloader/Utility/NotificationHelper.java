/*
 * Builds and posts notifications that open a given activity intent when tapped. On Android O and
 * later it uses the channel-based platform builder, and on older versions the support-library
 * compat builder. create posts on the ANDROID channel and createRegularNotification on the REGULAR
 * channel; otherwise the two are the same. On O and later these channel IDs must already be
 * registered, which NotificationUtils does with matching IDs. cancelAll removes every notification
 * this app has shown.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader.Utility;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

@SuppressWarnings({"deprecation", "UnusedReturnValue", "WeakerAccess", "FieldCanBeLocal"})
public class NotificationHelper {
    private static final String TAG = "NotificationHelper";

    // Must equal the ID that NotificationUtils registers; on O and later, notifications posted to
    // an unregistered channel are not shown.
    @NonNull
    public static final String ANDROID_CHANNEL_ID = "com.ralmevia.videoplayer.hdfastvideodownloader.ANDROID";

    public static final String ANDROID_CHANNEL_NAME = "Service Channel";

    @NonNull
    public static final String ANDROID_CHANNEL_REGULAR_ID = "com.ralmevia.videoplayer.hdfastvideodownloader.REGULAR";

    public static final String ANDROID_CHANNEL_REGULAR_NAME = "Door Channel";

    // Builds a bare notification on the ANDROID channel with no title, text or icon set; it can
    // only be called on O and later.
    @RequiresApi(Build.VERSION_CODES.O)
    @NonNull
    public static Notification notificationForService(
            @NonNull Context c) {
        Notification.Builder b =
                new Notification.Builder(c, ANDROID_CHANNEL_ID);

        return b.build();
    }

    public static void create(
            @NonNull Context c,
            int id,
            @NonNull Intent intent,
            int iconId,
            @NonNull String title,
            @NonNull String message) {
        NotificationManager notificationManager =
                (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every call uses request code 0, so intents that match by action, data and component
        // share one PendingIntent. FLAG_UPDATE_CURRENT gives it the latest extras, so tapping an
        // older notification delivers the newest ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification n;
        // Both branches set the same content. Only the O branch names a channel and sets
        // setOnlyAlertOnce, so re-posting the same id there does not alert again.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Notification.Builder b =
                    new Notification.Builder(c, ANDROID_CHANNEL_ID)
                            .setContentIntent(pendingIntent)
                            .setStyle(new Notification.BigTextStyle()
                                    .bigText(message))
                            .setContentTitle(title)
                            .setContentText(message)
                            .setSmallIcon(iconId)
                            .setOnlyAlertOnce(true)
                            .setAutoCancel(true);
            n = b.build();
        }else{
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(c)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(iconId)
                    .setAutoCancel(true);
            n = notificationBuilder.build();
        }

        // Posting with an id that is already shown replaces that notification rather than adding a
        // second one; setAutoCancel removes it when tapped.
        notificationManager.notify(id, n);
    }

    // Same as create, except that on O and later the notification goes to the REGULAR channel.
    public static void createRegularNotification(
            @NonNull Context c,
            int id,
            @NonNull Intent intent,
            int iconId,
            @NonNull String title,
            @NonNull String message) {
        NotificationManager notificationManager =
                (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification n;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Notification.Builder b =
                    new Notification.Builder(c, ANDROID_CHANNEL_REGULAR_ID)
                            .setContentIntent(pendingIntent)
                            .setStyle(new Notification.BigTextStyle()
                                    .bigText(message))
                            .setContentTitle(title)
                            .setContentText(message)
                            .setSmallIcon(iconId)
                            .setOnlyAlertOnce(true)
                            .setAutoCancel(true);
            n = b.build();
        }else{
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(c)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(iconId)
                    .setAutoCancel(true);
            n = notificationBuilder.build();
        }

        notificationManager.notify(id, n);
    }

    // Clears all notifications posted by this app, whichever channel or id they used.
    public static void cancelAll(@NonNull Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancelAll();
    }
}
