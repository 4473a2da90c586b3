/*
 * Static string constants for the program: three key strings (SEEK_TO, VIDEO_PATH, DIRECTORY_PATH)
 * and the AppName value.
 */
package com.ralmevia.videoplayer.hdfastvideodownloader.Utility;

public class Constant {
    public static final String SEEK_TO = "current_position";
    public static final String VIDEO_PATH = "video_path";
    public static final String DIRECTORY_PATH = "directory_path";

    public static final String AppName = "samplevp.realm";
}
