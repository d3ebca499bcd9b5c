package com.tordaro.mxplayer.StaticDetail;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens another screen, closing the current one when asked.
 */
public class ChangeActivityHelper {

    public static void changeActivity(Activity activity, Class<?> target, boolean finish) {
        activity.startActivity(new Intent(activity, target));
        if (finish) {
            activity.finish();
        }
    }
}
