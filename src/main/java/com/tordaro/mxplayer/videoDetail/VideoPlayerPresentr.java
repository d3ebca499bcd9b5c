package com.tordaro.mxplayer.videoDetail;

import android.app.Activity;
import android.view.WindowManager;

/**
 * The player's presenter: tells its view whether the window keeps the status bar hidden.
 */
public class VideoPlayerPresentr {
    private VideoPlayerView view;

    public VideoPlayerPresentr(VideoPlayerView view) {
        this.view = view;
    }

    public void initSystembar(Activity activity) {
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            view.hideStatusBar();
        } else {
            view.showStatusBar();
        }
    }

    public interface VideoPlayerView {
        void hideStatusBar();

        void showStatusBar();
    }
}
