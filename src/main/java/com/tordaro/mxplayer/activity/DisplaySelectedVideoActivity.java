/*
 * Plays one online video in a VideoView with media controls. The "Home" extra names the tab whose
 * list from OnlineVideoFragment is used, and "pos" is the index in that list. If the list is not
 * loaded yet or pos is past its end, the activity shows a toast and closes before it sets any
 * layout.
 */
package com.tordaro.mxplayer.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.tordaro.mxplayer.Fragment.OnlineVideoFragment;
import com.tordaro.mxplayer.R;

import java.util.List;

/**
 * Plays entry "pos" of the video list of the tab named in "Home".
 */
public class DisplaySelectedVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pos = getIntent().getIntExtra("pos", 0);
        // A missing "Home" extra becomes "null" in String.valueOf and so falls through to the
        // default list.
        List<String> videos = videosOf(getIntent().getStringExtra("Home"));
        // Checks before the layout is set, so nothing is shown when the lists have not been
        // filled, for example after the process was restarted.
        if (videos == null || pos >= videos.size()) {
            Toast.makeText(this, R.string.videos_not_loaded, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_display_selected_video);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(videos.get(pos)));
        videoView.start();
    }

    private static List<String> videosOf(String tab) {
        // Tabs with no case of their own, such as "Home", use the main Video list.
        switch (String.valueOf(tab)) {
            case "Love":
                return OnlineVideoFragment.Videolove;
            case "Funny":
                return OnlineVideoFragment.Videofunny;
            case "Sad":
                return OnlineVideoFragment.Videosad;
            case "Nav":
                return OnlineVideoFragment.Videonavratri;
            default:
                return OnlineVideoFragment.Video;
        }
    }
}
