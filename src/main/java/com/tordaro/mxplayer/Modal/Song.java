/*
 * Holds one audio file from the media store: its id, title, artist, artwork URI and full file
 * path; id has no getter.
 */
package com.tordaro.mxplayer.Modal;

import android.net.Uri;

/**
 * One audio file of the media store.
 */
public class Song {
    private long id;
    private String title;
    private String artist;
    private Uri artwork;
    private String fullPath;

    public Song(long id, String title, String artist, Uri artwork, String fullPath) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.artwork = artwork;
        this.fullPath = fullPath;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public Uri getArtwork() {
        return artwork;
    }

    public String getFullPath() {
        return fullPath;
    }
}
