package com.tordaro.mxplayer.Adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The festival row of the online screen: SadAdapter whose rows open the "Nav" tab.
 */
public class NavratriAdapter extends SadAdapter {

    public NavratriAdapter(Context context, ArrayList<String> heroList) {
        super(context, heroList);
        tab = "Nav";
    }
}
