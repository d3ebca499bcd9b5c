/*
 * Stand-in for the splash library com.viksaa.sssplash.lib (not served here): a splash screen that
 * reveals its background colour, then animates its logo, then its title, and then reports that
 * its animations are finished.
 */
package com.viksaa.sssplash.lib.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.model.ConfigSplash;

/**
 * Asks the subclass for its settings, then builds a colour background, a hidden logo and a hidden
 * title and runs a timeline. The reveal starts at the flag point, where flag >> 1 gives 0, 1 or 2
 * half-widths, so flag 4 on a 1080-pixel width puts it at 1080. The logo starts after the reveal
 * duration, the title after reveal plus logo, and animationsFinished runs once the title's
 * duration has also passed.
 */
public abstract class AwesomeSplash extends Activity {
    private final Handler handler = new Handler();

    /**
     * Called before any content is set, so window features may still be requested here.
     */
    public abstract void initSplash(ConfigSplash configSplash);

    /**
     * Called once the reveal, the logo and the title animations have all run.
     */
    public abstract void animationsFinished();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ConfigSplash config = new ConfigSplash();
        initSplash(config);

        FrameLayout root = new FrameLayout(this);
        final View background = new View(this);
        background.setBackgroundColor(getResources().getColor(config.getBackgroundColor()));
        root.addView(background);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        final ImageView logo = new ImageView(this);
        logo.setImageResource(config.getLogoSplash());
        logo.setVisibility(View.INVISIBLE);
        column.addView(logo);
        final TextView title = new TextView(this);
        title.setText(config.getTitleSplash());
        title.setGravity(Gravity.CENTER);
        title.setTextColor(getResources().getColor(config.getTitleTextColor()));
        title.setTextSize(config.getTitleTextSize());
        if (config.getTitleFont() != null) {
            title.setTypeface(Typeface.createFromAsset(getAssets(), config.getTitleFont()));
        }
        title.setVisibility(View.INVISIBLE);
        column.addView(title);
        root.addView(column);
        setContentView(root);

        background.post(new Runnable() {
            @Override
            public void run() {
                int x = background.getWidth() * (config.getRevealFlagX() >> 1) / 2;
                int y = background.getHeight() * (config.getRevealFlagY() >> 1) / 2;
                ViewAnimationUtils.createCircularReveal(background, x, y, 0,
                        (float) Math.hypot(background.getWidth(), background.getHeight()))
                        .setDuration(config.getAnimCircularRevealDuration()).start();
            }
        });
        int logoStart = config.getAnimCircularRevealDuration();
        int titleStart = logoStart + config.getAnimLogoSplashDuration();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logo.setVisibility(View.VISIBLE);
                YoYo.with(config.getAnimLogoSplashTechnique()).duration(config.getAnimLogoSplashDuration()).playOn(logo);
            }
        }, logoStart);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                title.setVisibility(View.VISIBLE);
                YoYo.with(config.getAnimTitleTechnique()).duration(config.getAnimTitleDuration()).playOn(title);
            }
        }, titleStart);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animationsFinished();
            }
        }, titleStart + config.getAnimTitleDuration());
    }
}
