package com.ralmevia.videoplayer.hdfastvideodownloader.Model;

/**
 * One video file of a listing: its name, readable size, duration as text and path.
 */
public class VideoData {

    private String title;
    private String size;
    private String duration;
    private String path;

    /**
     * Every field is display text. size comes already formatted, and duration is empty when the
     * file gives none.
     */
    public VideoData(String title, String size, String duration, String path) {
        this.title = title;
        this.size = size;
        this.duration = duration;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getSize() {
        return size;
    }

    public String getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }
}
