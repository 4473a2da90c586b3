package com.ralmevia.videoplayer.hdfastvideodownloader.Utility;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.format.Formatter;

import com.ralmevia.videoplayer.hdfastvideodownloader.Model.VideoData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Utility {

    /**
     * Entries are lower case. isVideo lowercases the extension before the lookup, so "CLIP.MP4"
     * matches.
     */
    private static final List<String> VIDEO_EXTENSIONS =
            Arrays.asList("mp4", "3gp", "mkv", "avi", "webm", "mov", "flv", "wmv", "m4v");

    /**
     * The path of every video file under external storage, all subfolders included.
     */
    public static String[] getAllVideoPath(Context context) {
        List<String> videoPaths = new ArrayList<>();
        // Walks the whole storage tree on the calling thread, so the time taken grows with the
        // number of files.
        addVideoPaths(Environment.getExternalStorageDirectory(), videoPaths);
        return videoPaths.toArray(new String[0]);
    }

    private static void addVideoPaths(File folder, List<String> videoPaths) {
        for (File file : listFiles(folder)) {
            if (file.isDirectory()) {
                // Every subfolder is entered, hidden ones included, because nothing filters on the
                // name.
                addVideoPaths(file, videoPaths);
            } else if (isVideo(file)) {
                videoPaths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * The path of the first video in the folder, the source of its thumbnail; null when it holds
     * none.
     */
    public static String bitmapForDirectory(String folder) {
        // "First" means first in name order, because listFiles sorts.
        for (File file : listFiles(new File(folder))) {
            if (isVideo(file)) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * One VideoData per video file directly in the folder; empty when the folder is missing.
     */
    public static ArrayList<VideoData> getVideoList(Context context, File folder) {
        ArrayList<VideoData> videoList = new ArrayList<>();
        for (File file : listFiles(folder)) {
            // Only files directly inside the folder count. isVideo requires isFile, so subfolders
            // are skipped.
            if (isVideo(file)) {
                videoList.add(new VideoData(file.getName(), Formatter.formatFileSize(context, file.length()),
                        getDuration(file.getAbsolutePath()), file.getAbsolutePath()));
            }
        }
        return videoList;
    }

    /**
     * m:ss, or h:mm:ss past an hour; empty when the file gives no duration.
     */
    private static String getDuration(String path) {
        String duration = "";
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Released before parsing. The parsed number needs nothing more from the retriever.
            retriever.release();
            if (millis != null) {
                // Whole seconds, truncated. Examples: 3725400 ms is 3725 s, shown as "1:02:05";
                // 65000 ms is shown as "1:05".
                long seconds = Long.parseLong(millis) / 1000;
                long hours = seconds / 3600;
                // Locale.US keeps ASCII digits whatever the device locale is.
                duration = hours > 0
                        ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                        : String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
            }
        } catch (Exception e) {
            // A file that can't be read as a video keeps an empty duration.
            e.printStackTrace();
        }
        return duration;
    }

    private static boolean isVideo(File file) {
        String name = file.getName();
        // A name without a dot has lastIndexOf -1, so the whole name is treated as the extension.
        // A file named just "mp4" therefore counts as a video.
        return file.isFile() && VIDEO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
    }

    /**
     * The folder's files sorted by name, so that lists keep one order; empty when it can't be
     * read.
     */
    private static File[] listFiles(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            // listFiles returns null when the folder is missing, is not a directory, or cannot be
            // read.
            return new File[0];
        }
        // File order compares whole paths, case-sensitively on Android, so "B" sorts before "a".
        Arrays.sort(files);
        return files;
    }
}
