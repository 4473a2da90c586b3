/*
 * Checks MainActivity's WhatsappStatusVideo page on Robolectric, with a temporary folder set as
 * external storage and the storage permission granted before each test. Status files are written
 * under STATUSES in that folder before the activity starts. The tests then read the page's rows,
 * tap one into VideoPlayer, save one through its option menu, and check the empty text when no
 * status folder exists. No test calls finishBackgroundWork, so each expects setup alone to fill
 * the status list.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.MainActivity;
import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoPlayer;
import com.ralmevia.videoplayer.hdfastvideodownloader.Fragments.WhatsappStatusVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Constant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhatsappStatusVideoTest {

    /**
     * Relative to the storage root; the leading dot makes .Statuses a hidden folder name.
     */
    private static final String STATUSES = "WhatsApp/Media/.Statuses/";

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private File root;

    @Before
    public void setUp() {
        root = TestSupport.useStorage(storage.getRoot());
        TestSupport.grantStorage();
    }

    private static View statusPage(MainActivity activity) {
        return TestSupport.page(activity, WhatsappStatusVideo.class).getView();
    }

    private static List<View> statusRows(MainActivity activity) {
        return TestSupport.rows((RecyclerView) statusPage(activity).findViewById(R.id.status_recyclerview));
    }

    @Test
    public void listsStatusVideosAndPlaysTheTappedOne() throws Exception {
        TestSupport.write(root, STATUSES + "s1.mp4", "1");
        File s2 = TestSupport.write(root, STATUSES + "s2.mp4", "2");
        // Not a video, so the two-row count below shows that it is skipped; s1 and s2 are expected
        // in name order.
        TestSupport.write(root, STATUSES + "s3.txt", "text");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        List<View> rows = statusRows(activity);
        assertEquals(2, rows.size());
        assertEquals("s1.mp4", TestSupport.text(rows.get(0), R.id.tvVideoListingName));
        assertEquals("s2.mp4", TestSupport.text(rows.get(1), R.id.tvVideoListingName));

        // Tapping the second row must start VideoPlayer with that file's absolute path as
        // VIDEO_PATH.
        rows.get(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(s2.getAbsolutePath(), play.getStringExtra(Constant.VIDEO_PATH));
    }

    @Test
    public void saveCopiesTheVideoIntoDownload() throws Exception {
        File s1 = TestSupport.write(root, STATUSES + "s1.mp4", "status video bytes");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // On a status row, the option menu's only item saves the video.
        TestSupport.chooseOption(statusRows(activity).get(0));

        // The copy is expected under Download in the storage root, with the same name and exactly
        // the same bytes.
        File copy = new File(root, "Download/s1.mp4");
        assertArrayEquals(Files.readAllBytes(s1.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void withoutAStatusFolderTheEmptyTextShows() {
        // No file is written, so the status folder does not exist at all.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(View.VISIBLE, statusPage(activity).findViewById(R.id.tvNoStatus).getVisibility());
        assertEquals(View.GONE, statusPage(activity).findViewById(R.id.status_recyclerview).getVisibility());
    }
}
