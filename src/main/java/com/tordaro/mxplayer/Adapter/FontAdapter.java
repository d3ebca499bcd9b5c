package com.tordaro.mxplayer.Adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The Latest row of the online screen: SadAdapter whose rows open the "Home" tab.
 */
public class FontAdapter extends SadAdapter {

    public FontAdapter(Context context, ArrayList<String> heroList) {
        super(context, heroList);
        tab = "Home";
    }
}
