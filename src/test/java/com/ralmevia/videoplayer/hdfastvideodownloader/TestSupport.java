package com.ralmevia.videoplayer.hdfastvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shared steps of the tests and of Launch: storage, permission answers, held scans, rows. */
final class TestSupport {

    /**
     * AsyncTask work held here so that a test decides when the storage scans run. The list is
     * static, so useStorage clears it for each test.
     */
    private static final List<Runnable> backgroundWork = new ArrayList<>();

    private TestSupport() {
    }

    /** Points external storage at dir and holds AsyncTask work until finishBackgroundWork. */
    static File useStorage(File dir) {
        ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        backgroundWork.clear();
        // From here on, every AsyncTask only queues its background work. Nothing runs until
        // runBackgroundWork.
        ShadowPausedAsyncTask.overrideExecutor(backgroundWork::add);
        return dir;
    }

    /** Runs the held background work (the storage scans), not yet their results. */
    static void runBackgroundWork() {
        // The loop runs until the list is empty, so work queued by earlier work also runs.
        // Removing index 0 keeps the queue order.
        while (!backgroundWork.isEmpty()) {
            backgroundWork.remove(0).run();
        }
    }

    /** Runs the held background work, then the scans' results on the main thread. */
    static void finishBackgroundWork() {
        runBackgroundWork();
        // The scans post their results to the main looper, and idling it delivers them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File write(File root, String path, String content) throws IOException {
        File file = new File(root, path);
        // Creates the folders named in path, such as Movies for "Movies/a.mp4". A file already
        // there is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the activity's last permission request as a user who taps Allow or Deny. */
    static void answerPermission(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result for each requested permission, all with the same answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The grant is recorded before the callback, so code that checks the permission again in
        // the callback sees it held.
        if (allow) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs what the answer posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // A missing page fails here with its name, not later on a null.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The rows that the list shows, laid out on a tall screen. */
    static List<View> rows(RecyclerView recyclerView) {
        // RecyclerView only creates the rows that fit. A 4000-pixel height lets every row of a
        // short test list be laid out.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            rows.add(recyclerView.getChildAt(i));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a row's option icon, then the menu's only item. */
    static void chooseOption(View row) {
        row.findViewById(R.id.idIvVideoOption).performClick();
        PopupMenu popupMenu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with its first item, without showing the menu.
        shadowOf(popupMenu).getOnMenuItemClickListener().onMenuItemClick(popupMenu.getMenu().getItem(0));
    }
}
