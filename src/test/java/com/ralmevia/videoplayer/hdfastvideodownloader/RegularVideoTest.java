/*
 * Robolectric tests of page 1, RegularVideo. They cover the folder rows built from a temporary
 * storage root, the empty and cached states, rescanning, closing the Realms on destroy and the
 * refused-permission path. Each test writes files under root first, then starts MainActivity. It
 * uses TestSupport to grant or answer the storage permission and to run the page's background scan
 * before it checks the views.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.MainActivity;
import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoList;
import com.ralmevia.videoplayer.hdfastvideodownloader.Adapter.DirectoryListAdapter;
import com.ralmevia.videoplayer.hdfastvideodownloader.Fragments.RegularVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Constant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegularVideoTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private File root;

    @Before
    public void setUp() {
        // root is the value useStorage returns for the fresh temporary folder, and the files
        // written under it are what the scans find.
        root = TestSupport.useStorage(storage.getRoot());
    }

    private static RecyclerView recyclerView(RegularVideo page) {
        return (RecyclerView) page.getView().findViewById(R.id.album_recyclerview);
    }

    /** Each row's "name|count" text. */
    private static List<String> folderRows(RegularVideo page) {
        List<String> rows = new ArrayList<>();
        for (View row : TestSupport.rows(recyclerView(page))) {
            // Joining name and count with a bar lets a single list comparison check both columns
            // and their order.
            rows.add(TestSupport.text(row, R.id.tvDirectoryName) + "|" + TestSupport.text(row, R.id.tvDirectoryTotalVideo));
        }
        return rows;
    }

    @Test
    public void listsEachVideoFolderAndOpensItsVideos() throws Exception {
        TestSupport.write(root, "A/one.mp4", "1");
        TestSupport.write(root, "A/two.mkv", "2");
        TestSupport.write(root, "B/three.3gp", "3");
        // notes.txt has no video extension, so folder B counts one video. A holds an mp4 and an
        // mkv, both in Utility's extension list, so it counts two.
        TestSupport.write(root, "B/notes.txt", "text");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.answerPermission(activity, true);
        TestSupport.finishBackgroundWork();

        RegularVideo page = TestSupport.page(activity, RegularVideo.class);
        List<String> expected = new ArrayList<>();
        expected.add("A|Local Videos: 2");
        expected.add("B|Local Videos: 1");
        assertEquals(expected, folderRows(page));

        // Row 1 is B, since the rows come out in the order A, B. The click must start VideoList
        // with B's absolute path as DIRECTORY_PATH.
        TestSupport.rows(recyclerView(page)).get(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoList.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(root, "B").getAbsolutePath(), started.getStringExtra(Constant.DIRECTORY_PATH));
    }

    @Test
    public void emptyStorageShowsContentNotFound() {
        TestSupport.grantStorage();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.finishBackgroundWork();

        RegularVideo page = TestSupport.page(activity, RegularVideo.class);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.contentNotFound).getVisibility());
        // With no videos at all, the list container is hidden and contentNotFound is shown
        // instead.
        assertEquals(View.GONE, page.getView().findViewById(R.id.swipe_refresh_layout).getVisibility());
    }

    /**
     * The scan's onPreExecute empties the rows at once, so what the cache decides before the scan
     * ends is that the list, not contentNotFound, is on screen.
     */
    @Test
    public void restartedAppKeepsTheCachedListOnScreenUntilItsScanEnds() throws Exception {
        File video = TestSupport.write(root, "Movies/a.mp4", "1");
        TestSupport.grantStorage();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // The first run's scan finishes here, so its folder list is cached before the video is
        // deleted.
        TestSupport.finishBackgroundWork();
        first.pause().stop().destroy();
        // Deleting the only video means a fresh scan finds nothing, while the cache from the first
        // run still lists Movies.
        assertTrue(video.delete());

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View page = TestSupport.page(activity, RegularVideo.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.swipe_refresh_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.contentNotFound).getVisibility());

        TestSupport.finishBackgroundWork();
        // Once the scan ends with no videos, contentNotFound replaces the cached list.
        assertEquals(View.VISIBLE, page.findViewById(R.id.contentNotFound).getVisibility());
    }

    @Test
    public void tryAgainRescans() throws Exception {
        TestSupport.write(root, "Movies/a.mp4", "1");
        TestSupport.grantStorage();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.finishBackgroundWork();
        RegularVideo page = TestSupport.page(activity, RegularVideo.class);

        // b.mp4 is added after the first scan, so only a rescan can raise the Movies count from 1
        // to 2.
        TestSupport.write(root, "Movies/b.mp4", "2");
        page.getView().findViewById(R.id.idBtnTryAgain).performClick();
        // The scan fills its own list: the adapter's rows change only when its result is stored.
        TestSupport.runBackgroundWork();
        // Zero rows here means the old row is already cleared and the new result is not yet
        // stored.
        assertEquals(0, recyclerView(page).getAdapter().getItemCount());
        TestSupport.finishBackgroundWork();

        assertEquals("[Movies|Local Videos: 2]", folderRows(page).toString());
    }

    @Test
    public void closingTheAppDuringAScanClosesItsRealms() throws Exception {
        TestSupport.write(root, "Movies/a.mp4", "1");
        TestSupport.grantStorage();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RegularVideo page = TestSupport.page(controller.get(), RegularVideo.class);
        DirectoryListAdapter adapter = (DirectoryListAdapter) recyclerView(page).getAdapter();
        // realm is a private field of RegularVideo, read by reflection so the test can check the
        // exact instance the page used.
        Field realm = RegularVideo.class.getDeclaredField("realm");
        realm.setAccessible(true);

        // The activity is destroyed before the scan is allowed to finish, so both Realms must end
        // up closed even though the scan completes after destroy.
        controller.pause().stop().destroy();
        TestSupport.finishBackgroundWork();

        assertTrue(((Realm) realm.get(page)).isClosed());
        assertTrue(adapter.realm.isClosed());
    }

    @Test
    public void refusedPermissionClosesTheScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Setting the rationale flag to true marks the permission as one the app may still explain
        // and ask for again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        // Answering false denies storage, and the test expects MainActivity to finish rather than
        // show pages without storage access.
        TestSupport.answerPermission(activity, false);

        assertTrue(activity.isFinishing());
    }
}
