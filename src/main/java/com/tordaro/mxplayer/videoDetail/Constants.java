/*
 * Groups string constants in an interface, where fields are implicitly public, static and final,
 * so every class that uses them shares the same key and label values.
 */
package com.tordaro.mxplayer.videoDetail;

public interface Constants {
    public final static String VIDEO_INFO = "video_info";
    public final static String VIDEO_INDEX = "video_index";
    public final static String VIDEO_LIST = "video_list";
    public final static String FIT_SCREEN = "Fit Screen";
    public final static String CROP_SCREEN = "Crop";
    public final static String STRETCH_SCREEN = "Stretch";
    public final static String ZOOM_IN = "z_in";
    public final static String ZOOM_OUT = "z_out";
    public final static String PERCENT_100 = "100%";
}
