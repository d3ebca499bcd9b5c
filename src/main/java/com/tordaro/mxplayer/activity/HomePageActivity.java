package com.tordaro.mxplayer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.tordaro.mxplayer.Fragment.DownloadsFragment;
import com.tordaro.mxplayer.Fragment.SongsFragment;
import com.tordaro.mxplayer.Fragment.folderFragmentFm;
import com.tordaro.mxplayer.Fragment.videosFragmentFm;
import com.tordaro.mxplayer.Modal.Folder;
import com.tordaro.mxplayer.R;
import com.tordaro.mxplayer.StaticDetail.GetDatUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Home: loads the videos and their folders, shows the folders first, and its bar opens all
 * videos, music and downloads in their place.
 */
public class HomePageActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Refilled in place by loadVideosAndFoldersList, so the adapters that hold them see the change.
     */
    public static List<Folder> folders = new ArrayList<>();
    public static List<Object> recipeListVideos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        findViewById(R.id.tab_folders).setOnClickListener(this);
        findViewById(R.id.tab_videos).setOnClickListener(this);
        findViewById(R.id.tab_music).setOnClickListener(this);
        findViewById(R.id.tab_downloads).setOnClickListener(this);
        loadVideosAndFoldersList(false);
        if (savedInstanceState == null) {
            show(folderFragmentFm.newInstance());
        }
    }

    /**
     * Reloads both lists from the media store; with refresh, the lists on screen are redrawn too.
     */
    public void loadVideosAndFoldersList(boolean refresh) {
        recipeListVideos.clear();
        recipeListVideos.addAll(new GetDatUtility(this).fetchAllVideos());
        folders.clear();
        folders.addAll(GetDatUtility.foldersOf(recipeListVideos));
        if (refresh) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof folderFragmentFm) {
                    ((folderFragmentFm) fragment).refreshAdapter();
                } else if (fragment instanceof videosFragmentFm) {
                    ((videosFragmentFm) fragment).refreshAdapter();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // An open folder lies over the list in content_frame: close it first.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        switch (v.getId()) {
            case R.id.tab_folders:
                show(folderFragmentFm.newInstance());
                break;
            case R.id.tab_videos:
                show(videosFragmentFm.newInstance());
                break;
            case R.id.tab_music:
                show(SongsFragment.newInstance(2));
                break;
            case R.id.tab_downloads:
                show(new DownloadsFragment());
                break;
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.flyt_show_frag, fragment).commit();
    }
}
