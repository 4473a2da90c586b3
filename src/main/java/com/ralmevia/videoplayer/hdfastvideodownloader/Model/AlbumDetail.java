package com.ralmevia.videoplayer.hdfastvideodownloader.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One video folder as cached in Realm. size holds the path of a video in the folder, which is
 * loaded as the folder's thumbnail.
 */
public class AlbumDetail extends RealmObject {

    /**
     * Primary key in Realm: no two cached folders share an id.
     */
    @PrimaryKey
    private int id;
    private String foldername;
    private String folderPath;
    private int type;
    /**
     * Holds a video's file path, not a byte count, despite the field's name.
     */
    private String size;
    /**
     * The number of videos found in the folder when it was cached.
     */
    private int totalVideo;

    public void setId(int id) {
        this.id = id;
    }

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getTotalVideo() {
        return totalVideo;
    }

    public void setTotalVideo(int totalVideo) {
        this.totalVideo = totalVideo;
    }
}
