/*
 * Checks under Robolectric that the splash screen asks for six permissions once its timed sequence
 * has run, and opens the home page and finishes only after the extra second.
 */
package com.tordaro.mxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.tordaro.mxplayer.activity.HomePageActivity;
import com.tordaro.mxplayer.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensHomeOnceItsAnimationsAndOneSecondHavePassed() {
        TestHost.registerProviders();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // reveal 700 + logo 1000 + title 700 ms, then one more second
        TestHost.idleFor(3300);
        assertEquals(6, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // Robolectric records the permission request as a started activity with this action, so it
        // has to be taken off the queue before the home page can be looked for.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // At 3300 ms the clock is 100 ms short of 700 + 1000 + 700 + 1000 = 3400, so the home page
        // must not have started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another 200 ms takes the clock to 3500, past the 3400 ms mark.
        TestHost.idleFor(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
