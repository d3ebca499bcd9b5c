package com.tordaro.mxplayer.Interfaces;

import com.tordaro.mxplayer.Modal.Song;

/**
 * Row events of the song list; type names the event, such as "TYPE_ONCLICK_MISIC".
 */
public interface OnItemClickListener {
    void onItemClick(Song song, int position, String type);
}
