package com.tordaro.mxplayer.Adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The Funny row of the online screen: SadAdapter whose rows open the "Funny" tab.
 */
public class FunnyAdapter extends SadAdapter {

    public FunnyAdapter(Context context, ArrayList<String> heroList) {
        super(context, heroList);
        tab = "Funny";
    }
}
