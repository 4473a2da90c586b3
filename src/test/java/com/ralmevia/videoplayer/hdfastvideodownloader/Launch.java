/*
 * Driver that runs the app under Robolectric against the folder named by the storage property and
 * prints what each screen shows. start grants storage if needed, lets background work finish and
 * prints both pages, then performs the optional open, play, delete and save taps given as
 * properties. It then destroys the activity, prints the folders held in the default Realm and
 * starts a fresh MainActivity. The second print therefore shows what a restarted app displays.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.MainActivity;
import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoList;
import com.ralmevia.videoplayer.hdfastvideodownloader.Activity.VideoPlayer;
import com.ralmevia.videoplayer.hdfastvideodownloader.Fragments.RegularVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Fragments.WhatsappStatusVideo;
import com.ralmevia.videoplayer.hdfastvideodownloader.Model.AlbumDetail;
import com.ralmevia.videoplayer.hdfastvideodownloader.Utility.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import io.realm.Realm;

/**
 * Starts the app on Robolectric, its host here, as a user would: mvn -q test -Dtest=Launch
 * -Dstorage=DIR. Optional taps: -Dopen=FOLDER opens a folder of page 1, then -Dplay=VIDEO and
 * -Ddelete=VIDEO act on its videos; -Dsave=VIDEO saves a status video of page 2.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // System.getProperty returns null when -Dstorage is missing, and new File throws on null,
        // so the property is required.
        TestSupport.useStorage(new File(System.getProperty("storage")));
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        if (main.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The user taps Allow; the permission dialog paused the activity meanwhile.
            TestSupport.answerPermission(main, true);
            app.pause().resume();
        }
        // The pages are printed only after background work has finished, so page 1 shows the
        // scan's result rather than an earlier state.
        TestSupport.finishBackgroundWork();
        printPages(main);

        if (System.getProperty("open") != null) {
            openFolder(main, System.getProperty("open"));
        }
        if (System.getProperty("save") != null) {
            // The status row is found by its shown file name, and chooseOption acts on that row's
            // options. The latest toast is then printed: either the saved path or the failure
            // message from saveVideo.
            View status = row(statusList(main), System.getProperty("save"), R.id.tvVideoListingName);
            TestSupport.chooseOption(status);
            System.out.println(ShadowToast.getTextOfLatestToast());
        }

        app.pause().stop().destroy();
        System.out.println("Restarted. Folders cached in Realm:");
        // Reading Realm between the two launches shows what the restarted activity has available
        // before its own scan ends.
        for (AlbumDetail folder : Realm.getDefaultInstance().where(AlbumDetail.class).findAll()) {
            System.out.println("  " + folder.getFoldername() + " (Local Videos: " + folder.getTotalVideo() + ")");
        }
        main = Robolectric.setupActivity(MainActivity.class);
        TestSupport.finishBackgroundWork();
        printPages(main);
    }

    private static void openFolder(MainActivity main, String name) {
        row(folderList(main), name, R.id.tvDirectoryName).performClick();
        // peekNextStartedActivity reads the started intent without removing it. The same intent is
        // later passed to receiveResult to answer that launch.
        Intent open = shadowOf(main).peekNextStartedActivity();
        VideoList videoList = Robolectric.buildActivity(VideoList.class, open).setup().get();
        printVideos(videoList);

        String play = System.getProperty("play");
        if (play != null) {
            // The tap on a video row starts VideoPlayer, and getNextStartedActivity takes that
            // intent off the queue so a player can be built from it.
            row(videoList(videoList), play, R.id.tvVideoListingName).performClick();
            VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class,
                    shadowOf(videoList).getNextStartedActivity()).setup().get();
            VideoView videoView = (VideoView) player.findViewById(R.id.videoView);
            System.out.println("Playing " + shadowOf(videoView).getVideoPath() + ": " + videoView.isPlaying());
        }
        String delete = System.getProperty("delete");
        if (delete != null) {
            TestSupport.chooseOption(row(videoList(videoList), delete, R.id.tvVideoListingName));
            // The on-disk check joins the folder path from the list's intent with the video name.
            System.out.println("Deleted " + delete + "; on disk: " + new File(open.getStringExtra(Constant.DIRECTORY_PATH), delete).exists());
            printVideos(videoList);
            // Back on page 1 with the list's result.
            shadowOf(main).receiveResult(open, shadowOf(videoList).getResultCode(), shadowOf(videoList).getResultIntent());
            // Background work is finished again after the result arrives, so the printed page 1
            // reflects any rescan that the result started.
            TestSupport.finishBackgroundWork();
            printPages(main);
        }
    }

    private static RecyclerView folderList(MainActivity main) {
        return (RecyclerView) TestSupport.page(main, RegularVideo.class).getView().findViewById(R.id.album_recyclerview);
    }

    private static RecyclerView statusList(MainActivity main) {
        return (RecyclerView) TestSupport.page(main, WhatsappStatusVideo.class).getView().findViewById(R.id.status_recyclerview);
    }

    private static RecyclerView videoList(Activity videoList) {
        return (RecyclerView) videoList.findViewById(R.id.video_recyclerview);
    }

    /**
     * Returns the first row whose nameId text equals name. When no row matches, it throws an
     * AssertionError naming the row, which stops the run.
     */
    private static View row(RecyclerView list, String name, int nameId) {
        for (View row : TestSupport.rows(list)) {
            if (TestSupport.text(row, nameId).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void printPages(MainActivity main) {
        View folders = TestSupport.page(main, RegularVideo.class).getView();
        System.out.println("Page 1, " + main.getString(R.string.title_regular_video) + ":");
        // contentNotFound's text is printed only while it is visible, so an empty page says why
        // instead of printing nothing.
        if (folders.findViewById(R.id.contentNotFound).getVisibility() == View.VISIBLE) {
            System.out.println("  " + TestSupport.text(folders, R.id.contentNotFound));
        }
        for (View row : TestSupport.rows(folderList(main))) {
            System.out.println("  " + TestSupport.text(row, R.id.tvDirectoryName) + " (" + TestSupport.text(row, R.id.tvDirectoryTotalVideo) + ")");
        }
        View status = TestSupport.page(main, WhatsappStatusVideo.class).getView();
        System.out.println("Page 2, " + main.getString(R.string.title_status_video) + ":");
        // The same applies to tvNoStatus, which WhatsappStatusVideo shows when the status folder
        // has no videos.
        if (status.findViewById(R.id.tvNoStatus).getVisibility() == View.VISIBLE) {
            System.out.println("  " + TestSupport.text(status, R.id.tvNoStatus));
        }
        for (View row : TestSupport.rows(statusList(main))) {
            System.out.println("  " + TestSupport.text(row, R.id.tvVideoListingName));
        }
    }

    private static void printVideos(Activity videoList) {
        System.out.println("Videos of " + videoList.getIntent().getStringExtra(Constant.DIRECTORY_PATH) + ":");
        for (View row : TestSupport.rows(videoList(videoList))) {
            // Name, size and duration are separated by two spaces. Duration is empty when the file
            // reports none.
            System.out.println("  " + TestSupport.text(row, R.id.tvVideoListingName) + "  "
                    + TestSupport.text(row, R.id.tvVideoListingSize) + "  " + TestSupport.text(row, R.id.tvVideoListingDuration));
        }
    }
}
