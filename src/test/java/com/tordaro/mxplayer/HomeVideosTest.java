/*
 * Robolectric tests that drive the home screen against four videos made in setup: two in Movies,
 * one in Camera and one in Camera/old. The helpers read state from the view tree. texts flattens
 * every TextView under a view in depth-first order. names reads the video rows. actionItem and
 * isShown search the whole window for a shown TextView with a given text, which is how the
 * selection bar's items and its count are found. Folder rows get real down and up MotionEvents
 * through tap and longPress, so the list's own touch handling runs, and each helper idles
 * afterwards so posted work lands before the next assert.
 */
package com.tordaro.mxplayer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tordaro.mxplayer.Fragment.DownloadsFragment;
import com.tordaro.mxplayer.Fragment.SongsFragment;
import com.tordaro.mxplayer.Fragment.folderFragmentFm;
import com.tordaro.mxplayer.Fragment.videosFragmentFm;
import com.tordaro.mxplayer.Modal.Video;
import com.tordaro.mxplayer.activity.HomePageActivity;
import com.tordaro.mxplayer.activity.OnlineVideoActivity;
import com.tordaro.mxplayer.activity.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Jobs 2-4: Home, its folders and videos, on files the test puts on external storage. */
@RunWith(RobolectricTestRunner.class)
public class HomeVideosTest {
    private HomePageActivity home;
    private File a, b, c, d;

    @Before
    public void start() throws IOException {
        // Registered and files made before the activity is built, so the first scan sees all four
        // videos.
        TestHost.registerProviders();
        a = TestHost.file("Movies/a.mp4", 1000);
        b = TestHost.file("Movies/b.mp4", 2048);
        c = TestHost.file("Camera/c.mp4", 3000);
        d = TestHost.file("Camera/old/d.mp4", 10);
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        TestHost.idle();
    }

    @Test
    public void foldersOpenToTheirOwnVideosAndATapPlaysOne() {
        // Each folder reads as name then count. Camera counts only c, because d sits in Camera/old
        // and shows as its own folder.
        assertEquals(asList("Camera", "1 video", "old", "1 video", "Movies", "2 videos"), texts(folders()));
        tap(folders(), 0);
        assertEquals(asList("c"), names());
        home.onBackPressed();
        TestHost.idle();
        // After back, the folder's video list must be gone from the view tree.
        assertNull(home.findViewById(R.id.mRecyclerViewVideos));

        tap(folders(), 2);
        assertEquals(asList("a", "b"), names());
        // Row 1 of Movies is b. The intent carries only an index, which must point at b in the
        // static list videosFragmentFm.videos.
        row(1).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        int index = play.getBundleExtra("video_info").getInt("video_index");
        assertEquals(b.getPath(), ((Video) videosFragmentFm.videos.get(index)).getData());
    }

    @Test
    public void homeBarClosesAnOpenFolderAndShowsEveryScreen() {
        // With a folder open, a bottom tab must remove the fragment tagged open_folder. The videos
        // tab then lists all four videos across folders.
        tap(folders(), 2);
        click(R.id.tab_videos);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("open_folder"));
        assertTrue(shown() instanceof videosFragmentFm);
        assertEquals(asList("a", "b", "c", "d"), names());
        click(R.id.tab_music);
        assertTrue(shown() instanceof SongsFragment);
        click(R.id.tab_downloads);
        assertTrue(shown() instanceof DownloadsFragment);
        click(R.id.tab_folders);
        assertTrue(shown() instanceof folderFragmentFm);
        // Six texts means three folders, each with its name and count.
        assertEquals(6, texts(folders()).size());
    }

    @Test
    public void rowMenuShowsInfoSharesAndDeletes() {
        tap(folders(), 2);
        rowMenu(1, R.id.menuInfo);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("b.mp4", text(info.findViewById(R.id.folder_name)));
        assertEquals(b.getPath(), text(info.findViewById(R.id.folder_path)));
        // b was made with 2048 bytes, and 2048 / 1024 = 2.0 in binary units.
        assertEquals("2.0 KiB", text(info.findViewById(R.id.size)));

        rowMenu(1, R.id.menuShareLink);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The share goes through a chooser. The send intent inside it carries a content Uri whose
        // authority is the app package, rather than a file Uri.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.tordaro.mxplayer", shared.getAuthority());
        assertEquals("b.mp4", shared.getLastPathSegment());
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // The file goes only after btn_ok in the confirm dialog. Movies then drops from 2 videos
        // to 1.
        rowMenu(0, R.id.menuDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestHost.idle();
        assertFalse(a.exists());
        assertEquals(asList("b"), names());
        assertEquals(asList("Camera", "1 video", "old", "1 video", "Movies", "1 video"), texts(folders()));
    }

    @Test
    public void selectedVideosPlayOrAreDeletedTogether() {
        // The all-videos list reads a, b, c, d, so position 1 is b and position 3 is d.
        click(R.id.tab_videos);
        row(1).performLongClick();
        TestHost.idle();
        // A long press starts selection with one row. With a single row selected, Play starts that
        // row's index.
        assertTrue(isShown("1 selected"));
        actionItem("Play").performClick();
        assertEquals(1, shadowOf(home).getNextStartedActivity().getBundleExtra("video_info").getInt("video_index"));

        row(3).performClick();
        TestHost.idle();
        assertTrue(isShown("2 selected"));
        // With two rows selected Play is absent, and Delete removes both after confirmation.
        assertNull(actionItem("Play"));
        actionItem("Delete").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestHost.idle();
        assertFalse(b.exists() || d.exists());
        assertEquals(asList("a", "c"), names());
        // Selection has ended after the delete. A plain tap on position 1 plays index 1 again,
        // which in the list a, c is now c.
        assertFalse(isShown("Delete"));
        row(1).performClick();
        assertEquals(1, shadowOf(home).getNextStartedActivity().getBundleExtra("video_info").getInt("video_index"));
    }

    @Test
    public void deletesTakeThisListsVideosAfterAnotherListOpensAndEndWellAfterLeaving() {
        tap(folders(), 2);
        // A second videosFragmentFm for Camera is added by tag, with no container. The deletes
        // that follow, made from the open Movies list, must still remove a and b and leave c.
        Bundle camera = new Bundle();
        camera.putString("folder_path", c.getParent());
        Fragment other = new videosFragmentFm();
        other.setArguments(camera);
        home.getSupportFragmentManager().beginTransaction().add(other, "other").commitNow();
        rowMenu(0, R.id.menuDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestHost.idle();
        row(0).performLongClick();
        TestHost.idle();
        actionItem("Delete").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The tab switch follows OK with no idle, so the delete finishes after the list has been
        // left. Movies must still be gone from the folders.
        click(R.id.tab_folders);
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
        assertEquals(asList("Camera", "1 video", "old", "1 video"), texts(folders()));
    }

    @Test
    public void aTapDuringRelayoutOpensNothing() {
        // The row is taken before notifyDataSetChanged, which leaves each child's adapter position
        // unknown until the next layout. It is then handed straight to onClick, and no folder may
        // open from it.
        View row = folders().getChildAt(0);
        folders().getAdapter().notifyDataSetChanged();
        ((folderFragmentFm) shown()).onClick(row);
        TestHost.idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("open_folder"));
    }

    @Test
    public void selectedFoldersAreDeletedTogether() {
        // Position 1 is the old folder. A tap on the only selected row deselects it and ends
        // selection, and the next tap opens it normally to show d.
        longPress(folders(), 1);
        assertTrue(isShown("1 selected"));
        tap(folders(), 1);
        assertFalse(isShown("Delete"));
        tap(folders(), 1);
        assertEquals(asList("d"), names());
        home.onBackPressed();
        TestHost.idle();

        // Camera and Movies are deleted together with no confirm dialog. a, b and c go, but d in
        // Camera/old stays, so only old remains listed.
        longPress(folders(), 0);
        tap(folders(), 2);
        assertTrue(isShown("2 selected"));
        actionItem("Delete").performClick();
        TestHost.idle();
        assertFalse(a.exists() || b.exists() || c.exists());
        assertTrue(d.exists());
        assertEquals(asList("old", "1 video"), texts(folders()));
        assertFalse(isShown("Delete"));
    }

    @Test
    public void pullToRefreshShowsNewFiles() throws IOException {
        // Files are added after the first scan. The refresh listener is read by reflection from
        // SwipeRefreshLayout's mListener field and called directly, as a pull would call it. The
        // spinner must be off afterwards.
        TestHost.file("Clips/e.mp4", 10);
        TestHost.file("Camera/f.mp4", 10);
        SwipeRefreshLayout swiper = home.findViewById(R.id.swiper);
        swiper.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swiper, "mListener").onRefresh();
        TestHost.idle();
        assertEquals(asList("Camera", "2 videos", "old", "1 video", "Clips", "1 video"), texts(folders()));
        assertFalse(swiper.isRefreshing());
    }

    @Test
    public void tilesOpenOnlineVideosOnlyOnlineAndReplaceTheList() {
        // The video-status tile starts OnlineVideoActivity with the default network. With the
        // active network set to null it starts nothing and shows a toast instead.
        home.findViewById(R.id.llVideoStatus).performClick();
        assertEquals(OnlineVideoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.llVideoStatus).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Please Chked Internet Connection.!!", ShadowToast.getTextOfLatestToast());

        // The DP-status tile must put a different fragment into flyt_show_frag, and its folder
        // list must still open Movies to a and b.
        Fragment list = shown();
        click(R.id.llDPStatus);
        assertNotSame(list, shown());
        tap(folders(), 2);
        assertEquals(asList("a", "b"), names());
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.flyt_show_frag);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        TestHost.idle();
    }

    private RecyclerView folders() {
        return home.findViewById(R.id.mRecyclerViewFolders);
    }

    /**
     * Takes a child index, not an adapter position. The two match while the list is unscrolled.
     */
    private View row(int position) {
        RecyclerView videos = home.findViewById(R.id.mRecyclerViewVideos);
        return videos.getChildAt(position);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView videos = home.findViewById(R.id.mRecyclerViewVideos);
        for (int i = 0; i < videos.getChildCount(); i++) {
            names.add(text(videos.getChildAt(i).findViewById(R.id.tvVideoName)));
        }
        return names;
    }

    private void rowMenu(int position, int item) {
        row(position).findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        TestHost.idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Depth-first, so a folder row yields its name and then its count, in layout order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(text(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private View actionItem(String title) {
        return find(home.getWindow().getDecorView(), title);
    }

    private boolean isShown(String text) {
        return actionItem(text) != null;
    }

    /**
     * Only shown TextViews match, so hidden action items count as absent. Returns the first match
     * in depth-first order, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(text(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Idles past the double-tap timeout, so any single tap held back for a possible second tap is
     * delivered before the caller checks.
     */
    private static void tap(RecyclerView list, int position) {
        touch(list, position, 0);
        TestHost.idleFor(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    private static void longPress(RecyclerView list, int position) {
        // Holds the touch 100 ms past the long-press timeout before lifting.
        touch(list, position, ViewConfiguration.getLongPressTimeout() + 100);
        TestHost.idle();
    }

    /**
     * getX and getY are the row's position inside the list, so adding half its width and height
     * hits its centre in the list's coordinates. Down and up share one down time, so they form one
     * gesture, and the hold idles in between.
     */
    private static void touch(RecyclerView list, int position, int holdMillis) {
        View row = list.getChildAt(position);
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        TestHost.idleFor(holdMillis);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }
}
