package com.ralmevia.videoplayer.hdfastvideodownloader.Utility;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;

/**
 * Constructing this registers the group and both channels. It requires Android O or later.
 */
public class NotificationUtils extends ContextWrapper {
    private static final String HIGH_ID = "com.ralmevia.videoplayer.hdfastvideodownloader.ANDROID";
    private static final String LOW_ID = "com.ralmevia.videoplayer.hdfastvideodownloader.REGULAR";

    private NotificationManager mManager;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationUtils(Context base) {
        super(base);

        // Registering again with an existing id does not reset the settings the user changed, so
        // repeated construction is harmless.
        createChannels();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {
        // create android channel
        String word_group_id = "word_group_id";
        NotificationChannelGroup group_word = new NotificationChannelGroup(word_group_id, "JackWork");
        getManager().createNotificationChannelGroup(group_word);

        // The id and name must match ANDROID_CHANNEL_ID and ANDROID_CHANNEL_NAME in
        // NotificationHelper.
        NotificationChannel androidChannel = new NotificationChannel(HIGH_ID,
                "Service Channel", NotificationManager.IMPORTANCE_HIGH);
        // Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(true);
        // Sets whether notification posted to this channel should vibrate.
        androidChannel.enableVibration(true);
        // Sets the notification light color for notifications posted to this channel
        androidChannel.setLightColor(Color.GREEN);
        // Sets whether notifications posted to this channel appear on the lockscreen or not
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        androidChannel.setGroup(word_group_id);
        getManager().createNotificationChannel(androidChannel);

        // create regular channel
        NotificationChannel regularChannel = new NotificationChannel(LOW_ID,
                "Door Channel", NotificationManager.IMPORTANCE_HIGH);

        // Sets whether notifications posted to this channel should display notification lights
        regularChannel.enableLights(true);
        // Sets whether notification posted to this channel should vibrate.
        regularChannel.enableVibration(true);
        // Sets the notification light color for notifications posted to this channel
        regularChannel.setLightColor(Color.GREEN);
        // Sets whether notifications posted to this channel appear on the lockscreen or not
        regularChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        regularChannel.setGroup(word_group_id);
        getManager().createNotificationChannel(regularChannel);
    }

    /**
     * Looks up the system service the first time it is needed, then reuses the same instance.
     */
    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

}
