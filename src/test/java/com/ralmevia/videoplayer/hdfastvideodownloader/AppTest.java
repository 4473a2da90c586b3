/*
 * Robolectric tests of the app as a whole: the launcher's two pages and the notifications posted
 * through NotificationHelper. The first test points storage at a temporary folder, starts
 * MainActivity, and checks the application class, both page titles and that each page fragment has
 * a view. The second test posts one notification of each kind, checks its channel, title and text,
 * and then cancels them all.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.MainActivity;
import com.ralmevia.videoplayer.hdfastvideodownloader.Fragments.RegularVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Fragments.WhatsappStatusVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.NotificationHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void launcherShowsBothPages() {
        // This is called before the activity starts, because WhatsappStatusVideo reads external
        // storage in onResume during setup.
        TestSupport.useStorage(storage.getRoot());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue(activity.getApplication() instanceof MyApplication);
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals("Folders", viewPager.getAdapter().getPageTitle(0).toString());
        assertEquals("Status", viewPager.getAdapter().getPageTitle(1).toString());
        // Both fragments have views because ViewPager creates the current page and also, with its
        // default offscreen limit of one, the neighbouring page.
        assertNotNull(TestSupport.page(activity, RegularVideo.class).getView());
        assertNotNull(TestSupport.page(activity, WhatsappStatusVideo.class).getView());
    }

    @Test
    public void notificationsArePostedOnTheApplicationsChannelsAndCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadowManager = shadowOf(manager);
        Intent intent = new Intent(app, MainActivity.class);

        // Ids 1 and 2 differ, so the second notify doesn't replace the first, and getNotification
        // can fetch each one by its id.
        NotificationHelper.create(app, 1, intent, android.R.drawable.ic_dialog_info, "Service title", "Service text");
        NotificationHelper.createRegularNotification(app, 2, intent, android.R.drawable.ic_dialog_info, "Regular title", "Regular text");

        assertPosted(manager, shadowManager.getNotification(1), NotificationHelper.ANDROID_CHANNEL_ID, "Service title", "Service text");
        assertPosted(manager, shadowManager.getNotification(2), NotificationHelper.ANDROID_CHANNEL_REGULAR_ID, "Regular title", "Regular text");

        // cancelAll must remove both notifications, which leaves the shadow manager's count at
        // zero.
        NotificationHelper.cancelAll(app);
        assertEquals(0, shadowManager.size());
    }

    private static void assertPosted(NotificationManager manager, Notification notification, String channelId, String title, String text) {
        // getNotificationChannel returns null for a channel that was never registered, so this
        // line also fails when MyApplication didn't create the channel. IMPORTANCE_NONE would mean
        // the channel is blocked.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, manager.getNotificationChannel(channelId).getImportance());
        assertEquals(channelId, notification.getChannelId());
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
