package com.tordaro.mxplayer.activity;

import android.app.Application;

/**
 * The application; ADFLAG is the ad flag the folder list clears.
 */
public class MyApplication extends Application {
    public static boolean ADFLAG;
}
