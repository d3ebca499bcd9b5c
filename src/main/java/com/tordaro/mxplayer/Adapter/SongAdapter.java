/*
 * Lists songs in a RecyclerView with one extra row after the last song that holds a banner ad,
 * which is why getItemCount adds one. Song rows show title and artist. Tapping a song row passes
 * the song and its position to the OnItemClickListener. The row's delete icon opens a popup menu
 * to delete or share the song's file. showMenu stores the file Uri in myUri, and the menu handlers
 * read it when an item is picked.
 */
package com.tordaro.mxplayer.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.tordaro.mxplayer.Interfaces.OnItemClickListener;
import com.tordaro.mxplayer.Modal.Song;
import com.tordaro.mxplayer.R;

import java.io.File;
import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    /**
     * The caller's list, kept by reference; a delete from the menu removes the entry from it as
     * well.
     */
    private ArrayList<Song> songs;
    /**
     * Shared by binding and clicks: each song-row bind or tap overwrites it with that row's song.
     */
    private Song song;
    private Uri myUri;
    /**
     * Used to build popups and banner views, start the share chooser and delete private files by
     * name.
     */
    private Activity ctx;
    private byte[] byteArray;
    private OnItemClickListener onItemClickListener;

    public SongAdapter(ArrayList<Song> songs, Activity ctx, OnItemClickListener onItemClickListener) {
        this.songs = songs;
        this.ctx = ctx;
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View songCard = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.song_list,parent,false);
        return new SongViewHolder(songCard);
    }

    /**
     * Replaces the listener given to the constructor; rows bound earlier use the new one too,
     * since their click handlers read the field only when clicked.
     */
    public void onItemClicked(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Builds the Uri from the song's full path when the menu opens, not when an item is picked,
     * then shows the menu_music popup anchored at the tapped view.
     */
    public void showMenu(final int position, final View view) {
        myUri = Uri.fromFile(new File(songs.get(position).getFullPath()));
        PopupMenu menu = new PopupMenu(ctx, view);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menuDelete:
                        // Deletion is tried with File.delete twice and then through
                        // Context.deleteFile, which looks the bare file name up in the app's
                        // private files directory; an exception only prints a stack trace.
                        File file = new File(myUri.getPath());
                        file.delete();
                        if (file.exists()) {
                            try {
                                file.delete();
                                if (file.exists()) {
                                    ctx.deleteFile(file.getName());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The entry is removed from the list only when the file is actually gone.
                        // The full refresh rebinds every row, so the captured positions are
                        // renewed.
                        if (!file.exists()) {
                            songs.remove(songs.get(position));
                            notifyDataSetChanged();
                        }
                        break;

                    case R.id.menuShareLink:
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("audio/*");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                        ctx.startActivity(Intent.createChooser(sendIntent, "Share Sound File"));
                        break;
                }


                // Returning true marks every menu click as handled, including ids not matched
                // above.
                return true;
            }
        });
        menu.getMenuInflater().inflate(R.menu.menu_music, menu.getMenu());
        menu.show();
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, final int position) {
        // Only the position equal to songs.size() reaches this branch. A new AdView is created,
        // added and loaded on every bind of that row, in place of the one bound before.
        if (position >= songs.size()) {
            holder.upperLayout.setVisibility(View.GONE);
            holder.adContainer.setVisibility(View.VISIBLE);
            if (holder.adView != null) {
                holder.adContainer.removeView(holder.adView);
                holder.adView.destroy();
            }
            AudienceNetworkAds.initialize(ctx);
            // The placement id comes from the fb_banner string resource, and the banner is
            // requested at 50 dp height.
            holder.adView = new AdView(ctx, ctx.getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
            holder.adContainer.addView(holder.adView);
            holder.adView.loadAd();
        } else if (position < songs.size()) {
            holder.upperLayout.setVisibility(View.VISIBLE);
            holder.adContainer.setVisibility(View.GONE);
            this.song = this.songs.get(position);
            holder.vTitle.setText(this.song.getTitle());
            holder.vArtist.setText(this.song.getArtist());
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMenu(position, view);
                }
            });

            // The song is read again at tap time from the position captured at bind, and the
            // listener also receives the tag "TYPE_ONCLICK_MISIC".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    song = songs.get(position);
                    onItemClickListener.onItemClick(song, position, "TYPE_ONCLICK_MISIC");
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // One more than the song count: with 3 songs, positions 0 to 2 are songs and position 3 is
        // the ad row; an empty list still shows the ad row.
        return songs.size() + 1;
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {

        protected TextView vTitle;
        protected TextView vArtist;
        protected ImageView vArtwork, imgDelete;
        protected LinearLayout adContainer,upperLayout;
        /**
         * Kept on the holder so the next bind of the ad row can remove and destroy the banner
         * created before.
         */
        public AdView adView;
        protected com.google.android.gms.ads.AdView mAdView;


        public SongViewHolder(View itemView) {
            super(itemView);
            vTitle = itemView.findViewById(R.id.song_title);
            vArtist = itemView.findViewById(R.id.song_artist);
            vArtwork = itemView.findViewById(R.id.song_art);
            imgDelete = itemView.findViewById(R.id.delete);
            adContainer = itemView.findViewById(R.id.banner_container);
            upperLayout = itemView.findViewById(R.id.upperLayout);
        }
    }
}
