/*
 * Holds one video row from the media store: its row id, title, display name, file path and size in
 * bytes, plus the size as readable text.
 */
package com.tordaro.mxplayer.Modal;

import com.tordaro.mxplayer.videoDetail.utility;

/**
 * One video file of the media store.
 */
public class Video {
    /**
     * The media store row id; GetDatUtility.deleteVideos appends it to the video content URI to
     * delete the row.
     */
    private long _ID;
    private String title;
    private String name;
    private String data;
    private long size;

    public Video(long _ID, String title, String name, String data, long size) {
        this._ID = _ID;
        this.title = title;
        this.name = name;
        this.data = data;
        this.size = size;
    }

    public long get_ID() {
        return _ID;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    /**
     * The file's path.
     */
    public String getData() {
        return data;
    }

    public long getSize() {
        return size;
    }

    /**
     * Formats size on each call; nothing is cached.
     */
    public String getSizeReadable() {
        return utility.humanReadableByteCount(size, false);
    }
}
