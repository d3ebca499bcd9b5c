/*
 * Binds a list of video files to rows that show each file's name and readable size. A tap on a row
 * starts VideoPlayerActivity with the file's URI as its data. The row's more view opens a popup
 * menu. Delete there removes the file from disk and from the list, and Share sends the file
 * through a FileProvider content URI. The adapter keeps the ArrayList it was given, not a copy, so
 * a removal also changes that list for the caller.
 */
package com.tordaro.mxplayer.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tordaro.mxplayer.Fragment.DownloadsFragment;
import com.tordaro.mxplayer.R;
import com.tordaro.mxplayer.activity.VideoPlayerActivity;
import com.tordaro.mxplayer.videoDetail.utility;

import java.io.File;
import java.util.ArrayList;

/**
 * A row per saved video (name and size): a tap plays the file, the row menu deletes or shares it.
 */
public class DownloadedVideosAdapter extends RecyclerView.Adapter<DownloadedVideosAdapter.DownloadHolder> {
    private Context context;
    /**
     * Row positions index this list; the delete action removes entries from it.
     */
    private ArrayList<File> files;

    public DownloadedVideosAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public DownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final DownloadHolder holder, int position) {
        // The listeners capture the File, not the position, so a tap still acts on this row's file
        // after earlier rows are deleted.
        final File file = files.get(position);
        holder.tvVideoName.setText(file.getName());
        holder.tvVideoSize.setText(utility.humanReadableByteCount(file.length(), false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no "video_info" bundle: the player plays the intent's data
                context.startActivity(new Intent(context, VideoPlayerActivity.class).setData(Uri.fromFile(file)));
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(file, v);
            }
        });
    }

    /**
     * Builds a fresh popup for each tap, anchored to the tapped more view, and acts only on the
     * item ids menuDelete and menuShareLink.
     */
    private void showMenu(final File file, View view) {
        PopupMenu menu = new PopupMenu(context, view);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menuDelete:
                        file.delete();
                        // remove(Object) drops the first File equal to this one; the whole list is
                        // redrawn because the row's position is not kept.
                        files.remove(file);
                        notifyDataSetChanged();
                        DownloadsFragment.showMesage(context);
                        break;

                    case R.id.menuShareLink:
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        // The authority "com.tordaro.mxplayer" must match a FileProvider the app
                        // declares, and the file must lie under one of its paths, or getUriForFile
                        // throws IllegalArgumentException.
                        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.tordaro.mxplayer", file));
                        // Without this grant, the receiving app could not open the content URI.
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(sendIntent, "Share Video File"));
                        break;
                }
                // Every click is reported as handled, including one on an item that neither case
                // matches.
                return true;
            }
        });
        menu.getMenuInflater().inflate(R.menu.menu_music, menu.getMenu());
        menu.show();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Caches the row's views once, so binding a recycled row needs no further lookups.
     */
    static class DownloadHolder extends RecyclerView.ViewHolder {
        TextView tvVideoName, tvVideoSize;
        View more;

        DownloadHolder(View itemView) {
            super(itemView);
            tvVideoName = itemView.findViewById(R.id.tvVideoName);
            tvVideoSize = itemView.findViewById(R.id.tvVideoSize);
            more = itemView.findViewById(R.id.more);
        }
    }
}
