/*
 * Robolectric tests for the Downloads tab. Each test builds the home activity, places files on
 * external storage through TestHost, opens the tab, and checks the shown fragment's list, empty
 * text and row menu. openDownloads has to run first, since every other helper reads the root view
 * it stores; calling it again replaces that root with the fragment shown at the time. List order
 * isn't assumed, so names are compared as a set or a row is picked by its name.
 */
package com.tordaro.mxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import com.tordaro.mxplayer.Fragment.DownloadsFragment;
import com.tordaro.mxplayer.activity.HomePageActivity;
import com.tordaro.mxplayer.activity.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private HomePageActivity home;
    private View root;

    @Before
    public void setUp() {
        // Called before the activity is built, so the home screen's first load already has them.
        TestHost.registerProviders();
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
    }

    private void openDownloads() {
        home.findViewById(R.id.tab_downloads).performClick();
        // Idles before the lookup, so the fragment the tab click put into flyt_show_frag is the
        // one found.
        TestHost.idle();
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.flyt_show_frag);
        root = fragment.getView();
    }

    private RecyclerView list() {
        RecyclerView list = root.findViewById(R.id.videos_list);
        // Nothing lays the list out on its own here, so it is measured and laid out at 480 by 2000
        // pixels. Without this no view holders exist and findViewHolderForAdapterPosition returns
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.tvVideoName)).getText().toString();
    }

    private void delete(int position) {
        row(position).findViewById(R.id.more).performClick();
        // The popup isn't drawn. Its listener is taken from the shadow and called with the Delete
        // item, as a user's pick would be.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menuDelete));
    }

    private int emptyText() {
        return root.findViewById(R.id.txtNoMusic).getVisibility();
    }

    @Test
    public void savedVideosAreListedAndATapPlaysOneInThePlayer() throws Exception {
        // Only the two MXVideoStatus files may be listed, not the one in Movies. In binary units
        // 2048 bytes is 2048 / 1024 = 2.0 with prefix Ki, which gives the "2.0 KiB" checked below.
        File one = TestHost.file("MXVideoStatus/one.mp4", 2048);
        TestHost.file("MXVideoStatus/two.mp4", 10);
        TestHost.file("Movies/other.mp4", 10);
        openDownloads();

        assertEquals(2, list().getAdapter().getItemCount());
        Set<String> names = new HashSet<>();
        names.add(name(0));
        names.add(name(1));
        assertEquals(new HashSet<>(java.util.Arrays.asList("one.mp4", "two.mp4")), names);
        assertEquals(View.GONE, emptyText());

        int tapped = name(0).equals("one.mp4") ? 0 : 1;
        assertEquals("2.0 KiB", ((TextView) row(tapped).findViewById(R.id.tvVideoSize)).getText().toString());
        row(tapped).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Uri.fromFile(one), play.getData());

        // The player is built from the intent the tap started, so the file Uri must reach the
        // VideoView unchanged. A simulated prepare must then leave it started.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoview));
        assertEquals(Uri.fromFile(one).toString(), video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void aMissingOrEmptyFolderShowsTheEmptyText() {
        // Checked twice: first with no MXVideoStatus folder at all, then with the folder made but
        // empty.
        openDownloads();
        assertEquals(View.VISIBLE, emptyText());

        new File(Environment.getExternalStorageDirectory(), "MXVideoStatus").mkdirs();
        openDownloads();
        assertEquals(View.VISIBLE, emptyText());
        assertEquals(View.GONE, root.findViewById(R.id.videos_list).getVisibility());
    }

    @Test
    public void leavingDownloadsLetsGoOfItsViews() {
        openDownloads();
        home.findViewById(R.id.tab_folders).performClick();
        TestHost.idle();
        // The fragment keeps its list and empty text in static fields. These must be null once
        // another tab replaces it.
        assertNull(ReflectionHelpers.getStaticField(DownloadsFragment.class, "downloadList"));
        assertNull(ReflectionHelpers.getStaticField(DownloadsFragment.class, "txtNoMusic"));
    }

    @Test
    public void deletingTheLastFileShowsTheEmptyText() throws Exception {
        File one = TestHost.file("MXVideoStatus/one.mp4", 10);
        File two = TestHost.file("MXVideoStatus/two.mp4", 10);
        openDownloads();

        // Row 0 is deleted each time, so its name is read first. The survivor is checked by the
        // name now at row 0, and the second delete must empty the folder and hide the list.
        String first = name(0);
        delete(0);
        assertFalse(new File(one.getParentFile(), first).exists());
        assertEquals(1, list().getAdapter().getItemCount());
        assertTrue(new File(one.getParentFile(), name(0)).exists());
        assertEquals(View.GONE, emptyText());

        delete(0);
        assertFalse(one.exists() || two.exists());
        assertEquals(View.VISIBLE, emptyText());
        assertEquals(View.GONE, root.findViewById(R.id.videos_list).getVisibility());
    }
}
