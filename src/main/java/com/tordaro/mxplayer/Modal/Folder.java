package com.tordaro.mxplayer.Modal;

/**
 * A folder that holds videos, with the number of videos directly in it.
 */
public class Folder {
    private String name;
    private String path;
    private int count;

    public Folder(String name, String path, int count) {
        this.name = name;
        this.path = path;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getCount() {
        return count;
    }
}
