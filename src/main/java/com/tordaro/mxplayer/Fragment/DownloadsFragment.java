/*
 * Shows the files in the MXVideoStatus folder of external storage in a vertical list, or a message
 * when there are none. onCreateView stores the list and message views in static fields and calls
 * listDownloads, which reads the folder, fills the static files list and binds the adapter.
 * showMesage later uses those same static fields to switch between list and message, so it only
 * works between onCreateView and onDestroyView.
 */
package com.tordaro.mxplayer.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordaro.mxplayer.Adapter.DownloadedVideosAdapter;
import com.tordaro.mxplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DownloadsFragment extends Fragment {
    ArrayList<String> myList = new ArrayList<>();
    /**
     * Static and shared with showMesage; set to null when the last listing found nothing.
     */
    private static ArrayList<File> files;
    private LinearLayoutManager linearLayoutManager1;
    private static TextView txtNoMusic;
    private static File[] list;
    private DownloadedVideosAdapter videosAdapter;
    private static RecyclerView downloadList;

    /**
     * Static so it can be called without a fragment reference. It uses the views stored by
     * onCreateView, so it must run while that view exists. A null or empty file list shows the
     * empty text.
     */
    public static void showMesage(Context context) {

        if (files == null || files.size() == 0) {
            downloadList.setVisibility(View.GONE);
            txtNoMusic.setVisibility(View.VISIBLE);
        } else {
            downloadList.setVisibility(View.VISIBLE);
            txtNoMusic.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_downloads, container, false);
        downloadList = rootView.findViewById(R.id.videos_list);
        txtNoMusic = rootView.findViewById(R.id.txtNoMusic);
        listDownloads(rootView);
        return rootView;

    }

    private void listDownloads(View view) {

        // Appends the folder name to the external storage root with a slash between them.
        String downloadsPath = Environment.getExternalStorageDirectory().toString() + "/MXVideoStatus";
        File targetDirectory = new File(downloadsPath);
        // listFiles returns null when the path is not a readable directory and an empty array for
        // an empty folder; both cases go to the else branch.
        list = targetDirectory.listFiles();
        if (list != null && list.length != 0) {
            downloadList.setVisibility(View.VISIBLE);
            txtNoMusic.setVisibility(View.GONE);
            // Copies the array into a new list for the adapter, keeping every entry, subfolders
            // included, in the order listFiles returned them.
            files = new ArrayList<>(Arrays.asList(list));
            downloadList.setHasFixedSize(false);
            linearLayoutManager1 = new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false);
            downloadList.setLayoutManager(linearLayoutManager1);
            videosAdapter = new DownloadedVideosAdapter(getActivity(), files);
            downloadList.setAdapter(videosAdapter);
        } else {
            downloadList.setVisibility(View.GONE);
            txtNoMusic.setVisibility(View.VISIBLE);
            // Null rather than empty, and showMesage's check covers both.
            files = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static views would otherwise keep this view, and through it the activity, alive.
        downloadList = null;
        txtNoMusic = null;
    }
}
