/*
 * Stand-in for the old API of com.smarteist.autoimageslider (not served here): one slide, an image
 * loaded from its URL with its description over it.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One slide: a full-frame image loaded by Glide from its URL, under a white caption on a dark
 * translucent bottom strip; clicks pass the slide to the listener.
 */
public class SliderView extends FrameLayout {
    private final ImageView image;
    private final TextView description;

    public SliderView(Context context) {
        super(context);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        description = new TextView(context);
        description.setTextColor(Color.WHITE);
        description.setBackgroundColor(0x99000000);
        description.setPadding(16, 8, 16, 8);
        addView(description, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setImageUrl(String url) {
        Glide.with(getContext()).load(url).into(image);
    }

    public void setDescription(String text) {
        description.setText(text);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        image.setScaleType(scaleType);
    }

    public void setOnSliderClickListener(final OnSliderClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSliderClick(SliderView.this);
            }
        });
    }

    public interface OnSliderClickListener {
        void onSliderClick(SliderView sliderView);
    }
}
