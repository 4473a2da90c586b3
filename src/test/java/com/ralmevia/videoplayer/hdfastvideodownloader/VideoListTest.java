/*
 * Checks the folder video list on Robolectric, with a temporary folder set as external storage and
 * the storage permission granted before each test. One test opens VideoList straight from an
 * intent carrying a folder path and follows a tapped row into VideoPlayer. The other reaches
 * VideoList the way the app does, from a folder row on MainActivity's RegularVideo page, deletes a
 * video, and hands the result back so the folder count is rescanned. MainActivity's scans wait as
 * held AsyncTask work until TestSupport.finishBackgroundWork is called, so each step that needs
 * fresh scan results calls it first.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.VideoView;

import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.MainActivity;
import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoList;
import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoPlayer;
import com.ralmevia.videoplayer.hdfastvideodownloader.Fragments.RegularVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Constant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private File root;

    @Before
    public void setUp() {
        // useStorage also clears and reinstalls the holder for AsyncTask work, so work held by an
        // earlier test never runs in this one.
        root = TestSupport.useStorage(storage.getRoot());
        TestSupport.grantStorage();
    }

    /**
     * Lays the list out on TestSupport's tall screen, so the rows of these short lists are all
     * laid out and returned as children.
     */
    private static List<View> videoRows(Activity activity) {
        return TestSupport.rows((RecyclerView) activity.findViewById(R.id.video_recyclerview));
    }

    @Test
    public void listsAFoldersVideosAndPlaysTheTappedOne() throws Exception {
        File a = TestSupport.write(root, "Movies/a.mp4", "first video");
        File b = TestSupport.write(root, "Movies/b.mp4", "second");
        // A non-video file in the same folder; the two-row count below shows that it is left out.
        TestSupport.write(root, "Movies/notes.txt", "text");
        // Durations are given in milliseconds: 65000 ms is 65 s, shown as 1:05, while 3723000 ms
        // is 3723 s, that is 1 h 2 min 3 s, shown as 1:02:03 with an hour part.
        ShadowMediaMetadataRetriever.addMetadata(a.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(b.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3723000");
        Intent intent = new Intent().putExtra(Constant.DIRECTORY_PATH, a.getParent());
        // No finishBackgroundWork call follows, because the test expects setup alone to fill the
        // list, with a before b.
        VideoList activity = Robolectric.buildActivity(VideoList.class, intent).setup().get();

        List<View> rows = videoRows(activity);
        assertEquals(2, rows.size());
        assertEquals("a.mp4", TestSupport.text(rows.get(0), R.id.tvVideoListingName));
        // The size is expected as Android's Formatter renders the file's byte length, 11 bytes for
        // "first video".
        assertEquals(Formatter.formatFileSize(activity, a.length()), TestSupport.text(rows.get(0), R.id.tvVideoListingSize));
        assertEquals("1:05", TestSupport.text(rows.get(0), R.id.tvVideoListingDuration));
        assertEquals("b.mp4", TestSupport.text(rows.get(1), R.id.tvVideoListingName));
        assertEquals("1:02:03", TestSupport.text(rows.get(1), R.id.tvVideoListingDuration));

        rows.get(0).performClick();
        // getNextStartedActivity removes the recorded intent, and that same intent then opens the
        // player.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(a.getAbsolutePath(), play.getStringExtra(Constant.VIDEO_PATH));

        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, play).setup().get();
        ShadowVideoView videoView = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(a.getAbsolutePath(), videoView.getVideoPath());
        // START means the player began playback during setup instead of only being given the path.
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }

    @Test
    public void deleteRemovesTheVideoAndTheFolderListRescans() throws Exception {
        TestSupport.write(root, "Movies/a.mp4", "1");
        File b = TestSupport.write(root, "Movies/b.mp4", "2");
        // MainActivity's storage scan is held as AsyncTask work; finishBackgroundWork runs it and
        // then delivers its result, so the RegularVideo page has folder rows.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TestSupport.finishBackgroundWork();
        RegularVideo page = TestSupport.page(main, RegularVideo.class);
        RecyclerView folders = (RecyclerView) page.getView().findViewById(R.id.album_recyclerview);
        // Only Movies holds videos, so the first folder row is that folder; tapping it records an
        // intent to open VideoList for it.
        TestSupport.rows(folders).get(0).performClick();
        // peek leaves the intent recorded; the same object is handed back through receiveResult
        // once the list has reported its result.
        Intent open = shadowOf(main).peekNextStartedActivity();
        VideoList videoList = Robolectric.buildActivity(VideoList.class, open).setup().get();

        // Rows are ordered a.mp4 then b.mp4, so index 1 is b; on this list the option menu's only
        // item deletes the video.
        TestSupport.chooseOption(videoRows(videoList).get(1));

        assertFalse(b.exists());
        List<View> rows = videoRows(videoList);
        assertEquals(1, rows.size());
        assertEquals("a.mp4", TestSupport.text(rows.get(0), R.id.tvVideoListingName));
        // The list reports the deletion to its caller as RESULT_OK with IS_DELETED set to true.
        assertEquals(Activity.RESULT_OK, shadowOf(videoList).getResultCode());
        Intent result = shadowOf(videoList).getResultIntent();
        assertTrue(result.getBooleanExtra("IS_DELETED", false));

        // Delivering the result makes MainActivity scan again; that scan is held too, so the count
        // goes from 2 to 1 only after finishBackgroundWork has run it and its result.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        TestSupport.finishBackgroundWork();
        assertEquals("Local Videos: 1", TestSupport.text(TestSupport.rows(folders).get(0), R.id.tvDirectoryTotalVideo));
    }
}
