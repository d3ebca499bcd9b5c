package com.tordaro.mxplayer.Adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The Love row of the online screen: SadAdapter whose rows open the "Love" tab.
 */
public class LoveAdapter extends SadAdapter {

    public LoveAdapter(Context context, ArrayList<String> heroList) {
        super(context, heroList);
        tab = "Love";
    }
}
