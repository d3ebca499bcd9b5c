/*
 * Reads and writes string settings in the app's default SharedPreferences.
 */
package com.tordaro.mxplayer.StaticDetail;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String settings kept in the app's default preferences.
 */
public class Utils {

    public static String getPref(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setPref(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background, so
        // a getPref right after this sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
