/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here:
 * plain, no ad ever loads.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
