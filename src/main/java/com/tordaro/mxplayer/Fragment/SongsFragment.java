/*
 * Lists the device's audio files from the media store and plays them with one MediaPlayer, showing
 * title, artist, artwork, elapsed and total time and a seek bar. getSongList loads and sorts the
 * list, prepares the first song paused and attaches the seek bar and completion listeners. Item
 * clicks select a song and attach the play, pause, forward and backward listeners.
 * playAudioAndSetView is the single path that resets the player, loads a song by its index in
 * songList and updates the views. onPause releases the player, onResume rebuilds it and reloads
 * the list, and a Handler loop refreshes the elapsed time every 100 ms.
 */
package com.tordaro.mxplayer.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.tordaro.mxplayer.Adapter.SongAdapter;
import com.tordaro.mxplayer.Interfaces.OnItemClickListener;
import com.tordaro.mxplayer.Modal.Song;
import com.tordaro.mxplayer.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

public class SongsFragment extends Fragment implements OnItemClickListener {
    private static final String ARG_SECTION_NUMBER = "section_number";
    private View rootView;
    public MediaPlayer mPlayer;
    private ContentResolver contentResolver;
    private Uri uri;
    private Cursor cursor;
    /**
     * Songs in title order; position indexes into this list, and the adapter displays it.
     */
    private ArrayList<Song> songList = new ArrayList<Song>();
    /**
     * Cleared along with songList on each load; after a shuffle it refers to the same list object
     * as songList.
     */
    private ArrayList<Song> oldSongList = new ArrayList<Song>();
    private RecyclerView songView;
    private int seekPosition;
    private SongAdapter songAdt;
    private LinearLayoutManager linearLayoutManager1;
    /**
     * Index in songList of the current song; it can equal songList.size() after the last song
     * completes.
     */
    private int position;
    private ImageView backwardbtn;
    private ImageView forwardbtn;
    private ImageView playbtn;
    private ImageView pausebtn;
    private ToggleButton btnRepeat;
    private ToggleButton btnShuffle;
    private SeekBar songPrgs;
    private TextView songName;
    private TextView songTime;
    private TextView txtSongTitle;
    private TextView txtNoMusic;
    private TextView txtArtistName;
    private CollapsingToolbarLayout collapsing_toolbar;
    /**
     * Static, so every instance shares them; oTime stays 0 until the seek bar maximum is first
     * set, and eTime and sTime hold the total and current position in milliseconds.
     */
    private static int oTime = 0, sTime = 0, eTime = 0, fTime = 5000, bTime = 5000;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs UpdateSongTime.
     */
    private Handler hdlr = new Handler();
    private Bitmap bitmap;
    private byte[] byteArray;
    private ProgressDialog progressDialog;
    private ImageView imgLogo;
    private TextView startTime;
    private Uri myUri;
    private Song song;
    private AdView adView;
    private com.google.android.gms.ads.AdView mAdView;


    /**
     * Stores the section number in the arguments bundle, which the system keeps when it recreates
     * the fragment.
     */
    public static SongsFragment newInstance(int sectionNumber) {
        SongsFragment fragment = new SongsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public empty constructor so the system can recreate them.
     */
    public SongsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(
                R.layout.fragment_music, container, false);
        songView = rootView.findViewById(R.id.song_list);
        songView.setHasFixedSize(false);
        linearLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        songView.setLayoutManager(linearLayoutManager1);
        backwardbtn = rootView.findViewById(R.id.btnBackward);
        forwardbtn = rootView.findViewById(R.id.btnForward);
        playbtn = rootView.findViewById(R.id.btnPlay);
        imgLogo = rootView.findViewById(R.id.imgLogo);
        pausebtn = rootView.findViewById(R.id.btnPause);
        btnRepeat = rootView.findViewById(R.id.btnRepeat);
        btnShuffle = rootView.findViewById(R.id.btnShuffle);
        songName = rootView.findViewById(R.id.txtSname);
        startTime = rootView.findViewById(R.id.txtStartTime);
        txtSongTitle = rootView.findViewById(R.id.txtSongTitle);
        txtArtistName = rootView.findViewById(R.id.txtArtistName);
        txtNoMusic = rootView.findViewById(R.id.txtNoMusic);
        songTime = rootView.findViewById(R.id.txtSongTime);
        songView = rootView.findViewById(R.id.song_list);
        songPrgs = rootView.findViewById(R.id.sBar);
        mAdView = rootView.findViewById(R.id.adView);
        // onPause releases and nulls the player; onResume makes a new one.
        mPlayer = new MediaPlayer();
        // getSongList shows and dismisses this dialog on the same thread, so it is up only while
        // the query runs.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading, Please wait...");
        songView.setHasFixedSize(true);
        linearLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        songView.setLayoutManager(linearLayoutManager1);
        getSongList();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * Rebuilds songList from the media store. A null cursor only shows an error toast; a cursor
     * with no rows hides the list, title, artist and ad and shows the empty text; otherwise each
     * row whose file still exists becomes a Song. It needs the dialog, the views and mPlayer set
     * up by onCreateView or onResume.
     */
    public void getSongList() {
        progressDialog.show();
        songList.clear();
        oldSongList.clear();
        contentResolver = getActivity().getContentResolver();
        uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // A null projection requests every column, so the column lookups below find the standard
        // audio columns.
        cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor == null) {
            Toast.makeText(getActivity(), "Something Went Wrong.", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        } else if (!cursor.moveToFirst()) {
            cursor.close();
            progressDialog.dismiss();
            Toast.makeText(getActivity(), "No Music Found on SD Card.", Toast.LENGTH_LONG).show();
            txtNoMusic.setVisibility(View.VISIBLE);
            songView.setVisibility(View.GONE);
            txtArtistName.setVisibility(View.GONE);
            txtSongTitle.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
        } else {
            progressDialog.dismiss();
            txtNoMusic.setVisibility(View.GONE);
            songView.setVisibility(View.VISIBLE);
            mAdView.setVisibility(View.VISIBLE);
            txtArtistName.setVisibility(View.VISIBLE);
            txtSongTitle.setVisibility(View.VISIBLE);

            int titleColumn = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.TITLE);
            int artistColumn = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ARTIST);
            int pathColumn = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.DATA);
            int albumIdColumn = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media.ALBUM_ID);
            int idColumn = cursor.getColumnIndex(android.provider.MediaStore.Audio.Media._ID);

            // A do-while, because moveToFirst has already placed the cursor on the first row;
            // moveToNext returns false after the last one.
            do {
                String thisTitle = cursor.getString(titleColumn);
                long thisId = cursor.getLong(idColumn);
                long album = cursor.getLong(albumIdColumn);
                Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
                String thisArtist = cursor.getString(artistColumn);
                String path = cursor.getString(pathColumn);
                Uri uri = ContentUris.withAppendedId(albumArtUri, album);
                myUri = Uri.fromFile(new File(path));
                File file = new File(path);
                // Rows whose file is no longer on storage are skipped, so the list holds only
                // files that existed at load time.
                if (file.exists()) {
                    try {
                        if (file.exists()) {
                            songList.add(new Song(thisId, thisTitle, thisArtist, uri, path));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            while (cursor.moveToNext());
            cursor.close();
            // String.compareTo orders by character code, so titles starting with an uppercase
            // letter come before lowercase ones: "Zed" sorts before "apple".
            Collections.sort(songList, new Comparator<Song>() {
                public int compare(Song a, Song b) {
                    return a.getTitle().compareTo(b.getTitle());
                }
            });

            // Rows existed but none of their files did, so the views are set as in the no-rows
            // case.
            if (songList.isEmpty()) {
                txtNoMusic.setVisibility(View.VISIBLE);
                songView.setVisibility(View.GONE);
                txtArtistName.setVisibility(View.GONE);
                txtSongTitle.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);

            }

            // Loads the first song without starting it and shows the play button; with an empty
            // list, 0 is not below size 0, so nothing happens.
            playAudioAndSetView(0, true, false);

            songAdt = new SongAdapter(songList, getActivity(), this);
            songView.setAdapter(songAdt);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            // Only the stop-touch callback acts: the seek happens when the finger lifts, and only
            // while playing, so a drag while paused moves the bar but not the player.
            songPrgs.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (mPlayer != null) {
                        if (mPlayer.isPlaying())
                            mPlayer.seekTo(seekBar.getProgress());
                    }
                }
            });

            // Attached to the current player; onResume creates a new player and calls getSongList,
            // which attaches the listener again.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // With repeat checked position stays the same, so the same song plays again.
                    if (!btnRepeat.isChecked()) {
                        position = position + 1;
                    }

                    if (btnShuffle.isChecked()) {
                        // shuffling
                        oldSongList = songList;
                        Collections.shuffle(oldSongList);
                        songAdt.notifyDataSetChanged();
                        playAudioAndSetView(position, false, true);
                    } else {
                        playAudioAndSetView(position, false, false);
                    }
                    // After the last song position equals the list size, playAudioAndSetView
                    // ignores it, and the play button is shown again.
                    if (position == songList.size()) {
                        playbtn.setVisibility(View.VISIBLE);
                        pausebtn.setVisibility(View.GONE);
                    }
                }
            });

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the player from onCreateView still exists; after onPause has nulled
        // it, a new player is made and the list is reloaded so the listeners attach to the new
        // player.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            getSongList();
        }
    }

    /**
     * Stops and releases the native player; setting the field to null stops the UpdateSongTime
     * loop and tells onResume to build a new one.
     */
    private void clearMediaPlayer() {

        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();

            mPlayer = null;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        clearMediaPlayer();
    }

    @Override
    public void onItemClick(Song s, int item, String type) {
        // Only these two type strings, compared without case, select a song; any other type still
        // attaches the button listeners below.
        if (type.equalsIgnoreCase("TYPE_ONCLICK_MISIC")) {
            Toast.makeText(getActivity(), s.getTitle(), Toast.LENGTH_SHORT).show();
            position = item;
            song = s;
            playAudioAndSetView(position, false, false);
        } else if (type.equalsIgnoreCase("TYPE_DELETE_FILE")) {
            // Opens the details menu anchored at the root view and records the file URI of that
            // song; the menu handler returns true after reading the item id.
            position = item;
            showMenu(position, rootView);
            myUri = Uri.fromFile(new File((songList.get(position).getFullPath())));
        }

        songPrgs.setClickable(true);
        pausebtn.setEnabled(true);

        // These listeners are attached on every item click, each call replacing the last; they
        // read the fields when clicked, so they act on whatever song and position are current
        // then.
        playbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbtn.setVisibility(View.GONE);
                pausebtn.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Playing Audio", Toast.LENGTH_SHORT).show();
                mPlayer.start();
                // Duration and position are in milliseconds; the seek bar maximum is set here only
                // while oTime is still 0.
                eTime = mPlayer.getDuration();
                sTime = mPlayer.getCurrentPosition();
                if (oTime == 0) {
                    songPrgs.setMax(eTime);
                    oTime = 1;
                }
                // Splits milliseconds into minutes and leftover seconds with no zero padding:
                // 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as " 2:5 ".
                songTime.setText(String.format(" %d:%d ",
                        TimeUnit.MILLISECONDS.toMinutes(eTime),
                        TimeUnit.MILLISECONDS.toSeconds(eTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(eTime))));
                startTime.setText(String.format(" %d:%d ",
                        TimeUnit.MILLISECONDS.toMinutes(sTime),
                        TimeUnit.MILLISECONDS.toSeconds(sTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sTime))));
                songPrgs.setProgress(sTime);
                // Each post starts another UpdateSongTime loop, and each loop runs until mPlayer
                // is null.
                hdlr.postDelayed(UpdateSongTime, 100);
                pausebtn.setEnabled(true);
                playbtn.setEnabled(false);

            }
        });
        pausebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbtn.setVisibility(View.VISIBLE);
                pausebtn.setVisibility(View.GONE);
                // pause keeps the playback position, so the play button's start resumes from that
                // point.
                mPlayer.pause();
                pausebtn.setEnabled(false);
                playbtn.setEnabled(true);
                Toast.makeText(getActivity(), "Pausing Audio", Toast.LENGTH_SHORT).show();
            }
        });

        forwardbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the last song this keeps position and disables forward instead of playing.
                // Backward does the same at index 0. Playing any song enables both again.
                if (position + 1 >= songList.size()) {
                    forwardbtn.setEnabled(false);
                } else {
                    position = position + 1;
                    playAudioAndSetView(position, false, false);
                }
            }
        });
        backwardbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position <= 0) {
                    backwardbtn.setEnabled(false);
                } else {
                    position = position - 1;
                    playAudioAndSetView(position, false, false);
                }
            }
        });

    }


    /**
     * Shows the R.menu.details popup anchored to v; pos is not read here.
     */
    public void showMenu(int pos, View v) {
        PopupMenu pm = new PopupMenu(getActivity(), v);
        pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem id) {

                id.getItemId();
                return true;
            }

        });
        MenuInflater mi = pm.getMenuInflater();
        mi.inflate(R.menu.details, pm.getMenu());
        pm.show();

    }

    /**
     * Does nothing when pos is at or past the end of songList. With pause true the song is
     * prepared and shown but not started; otherwise it starts playing at once.
     */
    private void playAudioAndSetView(int pos, boolean pause, boolean ifshuffle) {
        if (pos < songList.size()) {
            try {
                // getBitmap throws when the album has no artwork, and the catch shows the default
                // music icon instead.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), songList.get(pos).getArtwork());
                imgLogo.setImageBitmap(bitmap);
            } catch (Exception exception) {
                imgLogo.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_music));
            }
            if (ifshuffle) {
                // With shuffle the file path comes from oldSongList, which at this point is the
                // same list as songList.
                myUri = Uri.fromFile(new File((oldSongList.get(pos).getFullPath())));
            } else {
                myUri = Uri.fromFile(new File((songList.get(pos).getFullPath())));
            }
            txtSongTitle.setText(songList.get(pos).getTitle());
            txtArtistName.setText(songList.get(pos).getArtist());
            forwardbtn.setEnabled(true);
            backwardbtn.setEnabled(true);
            // stop and then reset return the player to its idle state, the only state in which
            // setDataSource may be called.
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mPlayer.setDataSource(getActivity().getApplicationContext(), myUri);
                // prepare blocks this thread until the file is ready and throws IOException for a
                // file that cannot be read, which the catch below reports.
                mPlayer.prepare();
                if (pause) {
                    playbtn.setVisibility(View.VISIBLE);
                    pausebtn.setVisibility(View.GONE);
                } else {
                    playbtn.setVisibility(View.GONE);
                    pausebtn.setVisibility(View.VISIBLE);
                    mPlayer.start();
                }
                eTime = mPlayer.getDuration();
                sTime = mPlayer.getCurrentPosition();
                if (oTime == 0) {
                    songPrgs.setMax(eTime);
                    oTime = 1;
                }
                songTime.setText(String.format(" %d:%d ",
                        TimeUnit.MILLISECONDS.toMinutes(eTime),
                        TimeUnit.MILLISECONDS.toSeconds(eTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(eTime))));
                startTime.setText(String.format(" %d:%d ",
                        TimeUnit.MILLISECONDS.toMinutes(sTime),
                        TimeUnit.MILLISECONDS.toSeconds(sTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sTime))));
                songPrgs.setProgress(sTime);
                hdlr.postDelayed(UpdateSongTime, 100);
                // Exactly one of the two buttons is enabled, matching the one made visible above.
                pausebtn.setEnabled(!pause);
                playbtn.setEnabled(pause);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Cannot play this file.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only on success, since the IOException branch returns; unlike the
            // oTime-gated call above, this sets the seek bar maximum for every song.
            eTime = mPlayer.getDuration();
            sTime = mPlayer.getCurrentPosition();
            songPrgs.setMax(eTime);

        }
    }

    /**
     * Unlike clearMediaPlayer, this keeps the player for reuse and leaves it idle until a new data
     * source is set.
     */
    public void stopMusicPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.reset();
        }
    }

    /**
     * Updates the elapsed time and seek bar every 100 ms and reposts itself while mPlayer is
     * non-null; after onPause nulls the player, the next run stops without reposting.
     */
    private Runnable UpdateSongTime = new Runnable() {
        public void run() {

            if (mPlayer != null) {
                sTime = mPlayer.getCurrentPosition();
                startTime.setText(String.format(" %d:%d ",
                        TimeUnit.MILLISECONDS.toMinutes(sTime),
                        TimeUnit.MILLISECONDS.toSeconds(sTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(sTime))));
                songPrgs.setProgress(sTime);
                hdlr.postDelayed(this, 100);
            }
        }
    };

}
