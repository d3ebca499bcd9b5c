/*
 * Robolectric tests for the online video screen against a local StatusApiServer. Before each test
 * the server starts, ApiClient is pointed at it through a system property, the default
 * ProxySelector is replaced, and the static lists OnlineVideoFragment fills are reset. After each
 * test all three are undone. Expected URLs come from media, so they follow whatever base URL the
 * server has.
 */
package com.tordaro.mxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.smarteist.autoimageslider.SliderLayout;
import com.tordaro.mxplayer.Adapter.SadAdapter;
import com.tordaro.mxplayer.Api.ApiClient;
import com.tordaro.mxplayer.Fragment.OnlineVideoFragment;
import com.tordaro.mxplayer.activity.DisplaySelectedVideoActivity;
import com.tordaro.mxplayer.activity.OnlineVideoActivity;
import com.tordaro.mxplayer.host.StatusApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OnlineVideoTest {
    /**
     * Kept in matching order: index i of ROWS goes with index i of PROGRESS and of the category
     * arrays in the tests.
     */
    private static final int[] ROWS = {R.id.recyclerlatest, R.id.recyclerlove, R.id.recyclerfunny,
            R.id.recyclersad, R.id.recyclernavratri};
    private static final int[] PROGRESS = {R.id.main_progress, R.id.main_progress1, R.id.main_progress2,
            R.id.main_progress3, R.id.main_progress4};

    private StatusApiServer server;
    private ProxySelector proxySelector;

    @Before
    public void startServer() throws IOException {
        server = StatusApiServer.start();
        System.setProperty(ApiClient.BASE_URL_SETTING, server.baseUrl());
        // Saved so stopServer can put it back.
        proxySelector = ProxySelector.getDefault();
        // Only this machine answers: any other host (the slider's images) goes to a closed local port.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("localhost".equals(uri.getHost()) ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // These static lists outlive a test, so they are reset. The four that open checks for null
        // are set to null, and the festival list is set empty, since open checks it for emptiness.
        OnlineVideoFragment.Video = OnlineVideoFragment.Videolove = null;
        OnlineVideoFragment.Videofunny = OnlineVideoFragment.Videosad = null;
        OnlineVideoFragment.Videonavratri = new ArrayList<>();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiClient.BASE_URL_SETTING);
        ProxySelector.setDefault(proxySelector);
    }

    @Test
    public void rowsFillFromTheirCategoriesAndEachRowScrolledToItsEndLoadsItsOwnNextPage() throws Exception {
        OnlineVideoActivity activity = open();
        String[] names = {"latest", "love", "funny", "sad", "festival"};
        // Each row shows one page of its category. latest shows 30 and festival 10, and both add a
        // footer item; the other rows show their whole category with no footer. The footer is an
        // empty string of view type 1.
        int[] shown = {30, 10, 8, 6, 10};
        int[] footer = {1, 0, 0, 0, 1};
        for (int i = 0; i < ROWS.length; i++) {
            SadAdapter row = row(activity, ROWS[i]);
            assertEquals(names[i], shown[i] + footer[i], row.getItemCount());
            assertEquals(media(names[i] + "/01.jpg"), row.getItem(0));
            assertEquals(media(String.format("%s/%02d.jpg", names[i], shown[i])), row.getItem(shown[i] - 1));
            assertEquals(0, row.getItemViewType(shown[i] - 1));
            if (footer[i] == 1) {
                assertEquals("", row.getItem(shown[i]));
                assertEquals(1, row.getItemViewType(shown[i]));
            }
            assertEquals(View.GONE, activity.findViewById(PROGRESS[i]).getVisibility());
        }
        // The lists hold more than their rows show: 45 for latest against 30, and 12 for festival
        // against 10.
        assertEquals(media("latest/45.mp4"), OnlineVideoFragment.Video.get(44));
        assertEquals(10, OnlineVideoFragment.Videolove.size());
        assertEquals(8, OnlineVideoFragment.Videofunny.size());
        assertEquals(media("sad/06.mp4"), OnlineVideoFragment.Videosad.get(5));
        assertEquals(media("festival/12.mp4"), OnlineVideoFragment.Videonavratri.get(11));

        SadAdapter latest = row(activity, R.id.recyclerlatest);
        ((RecyclerView) activity.findViewById(R.id.recyclerlatest)).scrollBy(100_000, 0);
        TestHost.idleFor(900);
        assertEquals(31, latest.getItemCount());
        await(() -> latest.getItemCount() >= 45);
        assertEquals(media("latest/30.jpg"), latest.getItem(29));
        assertEquals(media("latest/31.jpg"), latest.getItem(30));
        assertEquals(media("latest/45.jpg"), latest.getItem(44));

        SadAdapter festival = row(activity, R.id.recyclernavratri);
        ((RecyclerView) activity.findViewById(R.id.recyclernavratri)).scrollBy(100_000, 0);
        // Festival loads its own next page, adding items 11 and 12 to finish at exactly 12.
        await(() -> festival.getItemCount() >= 12);
        assertEquals(media("festival/11.jpg"), festival.getItem(10));
        assertEquals(12, festival.getItemCount());
    }

    @Test
    public void anErrorStatusCrashesNoRowAndAFailedNextPageIsAskedAgain() throws Exception {
        // A base URL ending in none/ makes every request fail, and all five progress bars must
        // still end hidden.
        System.setProperty(ApiClient.BASE_URL_SETTING, server.baseUrl() + "none/");
        Activity failed = Robolectric.buildActivity(OnlineVideoActivity.class).setup().get();
        await(() -> Arrays.stream(PROGRESS).allMatch(id -> failed.findViewById(id).getVisibility() == View.GONE));

        System.setProperty(ApiClient.BASE_URL_SETTING, server.baseUrl());
        OnlineVideoActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerlatest);
        // The next-page request is made while the URL is bad, and then the URL is restored.
        // Scrolling back and forth repeats the end-of-list trigger until the row reaches 45, so a
        // failed page has to be asked for again.
        System.setProperty(ApiClient.BASE_URL_SETTING, server.baseUrl() + "none/");
        list.scrollBy(100_000, 0);
        TestHost.idleFor(1000);
        System.setProperty(ApiClient.BASE_URL_SETTING, server.baseUrl());
        SadAdapter latest = row(activity, R.id.recyclerlatest);
        await(() -> {
            list.scrollBy(-10, 0);
            list.scrollBy(10, 0);
            return latest.getItemCount() == 45;
        });
        assertEquals(media("latest/31.jpg"), latest.getItem(30));
    }

    @Test
    public void thumbnailViewAllAndSlideOpenTheirVideo() throws Exception {
        OnlineVideoActivity activity = open();
        SliderLayout slider = activity.findViewById(R.id.imageSlider);
        assertEquals(7, slider.getChildCount());
        View[] taps = {((RecyclerView) activity.findViewById(R.id.recyclerlove)).findViewHolderForAdapterPosition(2)
                .itemView, activity.findViewById(R.id.viewAllFunny), slider.getChildAt(3)};
        // Expected extras for each tap: love row item 2 gives position 2. View all for funny gives
        // position 0. Slide 3 opens sad at position 4.
        Object[][] expected = {{2, "Love", "love/03.mp4"}, {0, "Funny", "funny/01.mp4"}, {4, "Sad", "sad/05.mp4"}};
        for (int i = 0; i < taps.length; i++) {
            Object[] e = expected[i];
            taps[i].performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(DisplaySelectedVideoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(e[0], intent.getIntExtra("pos", -1));
            assertEquals(e[1], intent.getStringExtra("Home"));
            Activity display = Robolectric.buildActivity(DisplaySelectedVideoActivity.class, intent).setup().get();
            ShadowVideoView video = shadowOf((VideoView) display.findViewById(R.id.videoView));
            assertEquals(media((String) e[2]), video.getVideoURIString());
            // The display activity must set the video URI and start it without any further call.
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        }
    }

    @Test
    public void offlineTheScreenShowsItsToastAndATabNotLoadedClosesWithAToast() {
        // With the server stopped and no active network, the screen toasts. Opening a category
        // that never loaded finishes the display activity with the videos_not_loaded toast.
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        OnlineVideoActivity activity = Robolectric.buildActivity(OnlineVideoActivity.class).setup().get();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.viewAllSad).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity display = Robolectric.buildActivity(DisplaySelectedVideoActivity.class, intent).setup().get();
        assertEquals(display.getString(R.string.videos_not_loaded), ShadowToast.getTextOfLatestToast());
        assertTrue(display.isFinishing());
    }

    private OnlineVideoActivity open() throws InterruptedException {
        OnlineVideoActivity activity = Robolectric.buildActivity(OnlineVideoActivity.class).setup().get();
        // Ready once all five row adapters exist and every category list has loaded.
        await(() -> {
            for (int id : ROWS) {
                if (row(activity, id) == null) return false;
            }
            return OnlineVideoFragment.Video != null && OnlineVideoFragment.Videolove != null
                    && OnlineVideoFragment.Videofunny != null && OnlineVideoFragment.Videosad != null
                    && !OnlineVideoFragment.Videonavratri.isEmpty();
        });
        return activity;
    }

    private static SadAdapter row(Activity activity, int id) {
        return (SadAdapter) ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    private String media(String path) {
        return server.baseUrl() + "media/" + path;
    }

    /** Idles the main looper, where Retrofit posts its answers, until done or 10 s have passed. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass sleeps 10 ms of real time so the server and HTTP threads can answer, then
        // idles 10 ms of looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            TestHost.idleFor(10);
        }
    }
}
