package com.ralmevia.videoplayer.hdfastvideodownloader;

import android.app.Application;
import android.os.Build;

import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Constant;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.NotificationUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Opens the Realm that caches the folder list and, on Android O and later, registers the
 * notification channels that NotificationHelper posts to.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init must come before building a configuration and before any getDefaultInstance.
        Realm.init(this);
        // The Realm file is named after Constant.AppName, so changing that value opens a
        // different, empty cache.
        RealmConfiguration config = new RealmConfiguration.Builder().name(Constant.AppName).build();
        Realm.setDefaultConfiguration(config);

        // Notification channels exist only from Android O, so they are registered only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new NotificationUtils(this);
        }
    }
}
