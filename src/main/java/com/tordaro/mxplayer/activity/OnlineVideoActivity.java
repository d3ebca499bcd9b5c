/*
 * Hosts OnlineVideoFragment full screen, attaching it to the window's content view.
 */
package com.tordaro.mxplayer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tordaro.mxplayer.Fragment.OnlineVideoFragment;

/**
 * Shows the online status videos.
 */
public class OnlineVideoActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment by itself; adding it again
        // would put a second copy on screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new OnlineVideoFragment()).commit();
        }
    }
}
