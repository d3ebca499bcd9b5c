/*
 * Configures a full-screen animated splash screen through the AwesomeSplash base class, which
 * calls initSplash to set colors, logo, title and timing, and calls animationsFinished once the
 * animations end. On Android 6.0 and later it also asks at runtime for six storage and network
 * permissions. The answer arrives in onRequestPermissionsResult under request code 200, and its
 * result indices follow the order of the requested array. One second after the animations finish
 * it switches to HomePageActivity.
 */
package com.tordaro.mxplayer.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.daimajia.androidanimations.library.Techniques;
import com.tordaro.mxplayer.R;
import com.tordaro.mxplayer.StaticDetail.ChangeActivityHelper;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;
import static android.Manifest.permission.ACCESS_WIFI_STATE;
import static android.Manifest.permission.CHANGE_NETWORK_STATE;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SplashActivity extends AwesomeSplash {
    @Override
    public void initSplash(ConfigSplash configSplash) {
        // Android requires requestWindowFeature to be called before any content is set, so the
        // title bar is removed at the very start of setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // permission request
        String[] permission = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE,
                INTERNET, ACCESS_NETWORK_STATE,
                ACCESS_WIFI_STATE, CHANGE_NETWORK_STATE};

        // Runtime permission requests exist only from API 23 (M), and requestPermissions is not
        // available on older versions.
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= Build.VERSION_CODES.M)
            requestPermissions(permission, 200);

        configSplash.setBackgroundColor(R.color.colorAccent); //any color you want form colors.xml
        configSplash.setAnimCircularRevealDuration(700); //int ms
        configSplash.setRevealFlagX(4);  // circular reveal horizontal flag
        configSplash.setRevealFlagY(2); // circular reveal vertical flag

        //Customize Logo
        configSplash.setLogoSplash(R.drawable.icon); //or any other drawable
        configSplash.setAnimLogoSplashDuration(1000);        //int ms
        configSplash.setAnimLogoSplashTechnique(Techniques.FlipInX); //choose one form Techniques

        //Customize Title
        configSplash.setTitleSplash("MX Player"); // any string you want it centered under logo
        configSplash.setTitleTextColor(R.color.white);
        configSplash.setTitleTextSize(31f); //float value
        configSplash.setAnimTitleDuration(700);
        configSplash.setAnimTitleTechnique(Techniques.FlipInX);
        configSplash.setTitleFont("AVENIRLTSTD-MEDIUM.OTF");
    }

    @Override
    public void animationsFinished() {
        // Kept as a final local because inside the anonymous Runnable, this would refer to the
        // Runnable rather than the activity.
        final Activity activity = this;
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ChangeActivityHelper.changeActivity(activity, HomePageActivity.class, true);
            }
        };
        // Keeps the finished splash on screen for 1000 ms more before switching activities.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the request code 200 passed to requestPermissions in initSplash.
            case 200:
                // an interrupted request delivers empty results
                if (grantResults.length < 6)
                    break;
                // Indices 0 to 5 follow the order of the permission array in initSplash, so
                // reordering that array changes which permission each flag reads.
                boolean writeExternalAccess = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean readExternalAccess = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean internetAccess = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                boolean accessNetworkState = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                boolean accessWifiState = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                boolean changeNetworkState = grantResults[5] == PackageManager.PERMISSION_GRANTED;
        }

    }
}
