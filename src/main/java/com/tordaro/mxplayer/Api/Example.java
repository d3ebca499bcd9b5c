package com.tordaro.mxplayer.Api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a status API answer: the page's URLs and the paging block.
 */
public class Example {

    @SerializedName("data")
    @Expose
    private List<String> data;
    @SerializedName("settings")
    @Expose
    private Settings settings;

    public List<String> getData() {
        return data;
    }

    public Settings getSettings() {
        return settings;
    }
}
