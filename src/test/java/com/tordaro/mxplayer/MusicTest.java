/*
 * Robolectric tests for the music tab's SongsFragment. Each test puts songs on external storage,
 * opens the tab, and checks the rows, the transport buttons and the fragment's public mPlayer
 * through ShadowMediaPlayer. A song's end is reached by idling past
 * MediaStoreProvider.clipDurationMs. openMusic must run before view, row, title and player, since
 * they all read the songs field it sets.
 */
package com.tordaro.mxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tordaro.mxplayer.Fragment.SongsFragment;
import com.tordaro.mxplayer.activity.HomePageActivity;
import com.tordaro.mxplayer.host.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private ActivityController<HomePageActivity> controller;
    private HomePageActivity home;
    private SongsFragment songs;
    private File a, b, c;

    @Before
    public void setUp() throws Exception {
        TestHost.registerProviders();
        // The controller is kept so a test can walk the activity through later lifecycle steps.
        controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        home = controller.get();
    }

    private void songsOnDisk() throws Exception {
        // Made in the order c, a, b and across two folders, so the a, b, c order of the list
        // checks sorting by title rather than by creation or folder.
        c = TestHost.file("Music/c.mp3", 10);
        a = TestHost.file("Music/a.mp3", 10);
        b = TestHost.file("Download/b.m4a", 10);
    }

    /** Indexed by the store (a link to a file that is gone), but not there to play. */
    private static void goneSong() throws Exception {
        // The link points at nowhere.mp3, which is never created, so the entry exists while its
        // target does not.
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        Files.createSymbolicLink(new File(dir, "0gone.mp3").toPath(), new File(dir, "nowhere.mp3").toPath());
    }

    private void openMusic() {
        home.findViewById(R.id.tab_music).performClick();
        TestHost.idle();
        songs = (SongsFragment) home.getSupportFragmentManager().findFragmentById(R.id.flyt_show_frag);
    }

    private <T extends View> T view(int id) {
        return songs.getView().findViewById(id);
    }

    private View row(int position) {
        // Measured and laid out by hand, because without a layout no view holder is bound for the
        // position.
        RecyclerView list = view(R.id.song_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(int position) {
        return ((TextView) row(position).findViewById(R.id.song_title)).getText().toString();
    }

    private ShadowMediaPlayer player() {
        return shadowOf(songs.mPlayer);
    }

    private void assertPlaying(File file) {
        assertEquals(DataSource.toDataSource(Uri.fromFile(file).toString()), player().getDataSource());
        assertTrue(songs.mPlayer.isPlaying());
        // For these files the title is the first letter of the file name, e.g. a.mp3 gives "a".
        assertEquals(file.getName().substring(0, 1), ((TextView) view(R.id.txtSongTitle)).getText().toString());
    }

    @Test
    public void songsAreListedByTitleWithoutGoneFilesAndTheFirstIsPreparedNotStarted() throws Exception {
        songsOnDisk();
        goneSong();
        openMusic();

        // Four rows: a, b, c, and then the gone song, whose row stays but has its upperLayout
        // hidden.
        assertEquals(4, ((RecyclerView) view(R.id.song_list)).getAdapter().getItemCount());
        assertEquals("a", title(0));
        assertEquals("b", title(1));
        assertEquals("c", title(2));
        assertEquals(View.GONE, row(3).findViewById(R.id.upperLayout).getVisibility());
        assertEquals(View.GONE, view(R.id.txtNoMusic).getVisibility());

        // Opening the tab loads the first song as prepared but not started, so Play shows and
        // Pause is hidden.
        assertEquals("a", ((TextView) view(R.id.txtSongTitle)).getText().toString());
        assertEquals(DataSource.toDataSource(Uri.fromFile(a).toString()), player().getDataSource());
        assertEquals(ShadowMediaPlayer.State.PREPARED, player().getState());
        assertEquals(View.VISIBLE, view(R.id.btnPlay).getVisibility());
        assertEquals(View.GONE, view(R.id.btnPause).getVisibility());
    }

    @Test
    public void tappingARowPlaysItAndNextAndPrevMove() throws Exception {
        songsOnDisk();
        openMusic();

        // Row 1 is b. Forward moves to c, and two backs then reach a.
        row(1).performClick();
        assertPlaying(b);
        view(R.id.btnForward).performClick();
        assertPlaying(c);
        view(R.id.btnBackward).performClick();
        view(R.id.btnBackward).performClick();
        assertPlaying(a);
        assertEquals(View.VISIBLE, view(R.id.btnPause).getVisibility());

        view(R.id.btnPause).performClick();
        assertFalse(songs.mPlayer.isPlaying());
        view(R.id.btnPlay).performClick();
        assertPlaying(a);
    }

    @Test
    public void nextAtTheLastSongStaysOnItAndComesBackWhenAnotherPlays() throws Exception {
        songsOnDisk();
        openMusic();
        // From c, the last row, forward disables the button. Going back to b enables it again.
        row(2).performClick();
        view(R.id.btnForward).performClick();
        assertFalse(view(R.id.btnForward).isEnabled());
        view(R.id.btnBackward).performClick();
        assertPlaying(b);
        assertTrue(view(R.id.btnForward).isEnabled());
    }

    @Test
    public void completionPlaysTheSameSongWithRepeatElseTheNextOne() throws Exception {
        songsOnDisk();
        openMusic();
        row(0).performClick();

        // With repeat on, idling past one clip length must restart a near position 0. A second
        // click turns repeat off, and the next end moves on to b.
        view(R.id.btnRepeat).performClick();
        TestHost.idleFor(MediaStoreProvider.clipDurationMs + 50);
        assertPlaying(a);
        assertTrue(songs.mPlayer.getCurrentPosition() < 1000);

        view(R.id.btnRepeat).performClick();
        TestHost.idleFor(MediaStoreProvider.clipDurationMs);
        assertPlaying(b);
    }

    @Test
    public void afterLeavingTheAppATapPlaysThatRowAndItsEndStepsOn() throws Exception {
        songsOnDisk();
        openMusic();
        // Runs a full pause, stop, restart, start and resume before the tap, so row clicks and
        // completion are checked after returning to the app.
        controller.pause().stop().restart().start().resume();
        TestHost.idle();

        row(1).performClick();
        assertPlaying(b);
        TestHost.idleFor(MediaStoreProvider.clipDurationMs + 50);
        assertPlaying(c);
    }

    @Test
    public void afterShuffleEachRowPlaysTheSongItNames() throws Exception {
        songsOnDisk();
        // The array index of each file is its letter minus 'a', e.g. "d" gives 3, which is how a
        // shuffled row's title picks the expected file.
        File[] files = {a, b, c, TestHost.file("Music/d.mp3", 10), TestHost.file("Music/e.mp3", 10)};
        openMusic();
        view(R.id.btnShuffle).performClick();
        row(0).performClick();
        // Idling past one clip after shuffle lets a completion run before the rows are checked.
        TestHost.idleFor(MediaStoreProvider.clipDurationMs + 50);

        for (int i = 0; i < files.length; i++) {
            String name = title(i);
            row(i).performClick();
            assertPlaying(files[name.charAt(0) - 'a']);
        }
    }

    @Test
    public void aRedrawAfterShuffleLeavesOneBannerInItsRow() throws Exception {
        songsOnDisk();
        openMusic();
        view(R.id.btnShuffle).performClick();
        row(0).performClick();
        TestHost.idleFor(MediaStoreProvider.clipDurationMs + 50);
        // After shuffle and a completion, row 3's banner_container must hold exactly one child.
        assertEquals(1, ((ViewGroup) row(3).findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void noAudioShowsTheEmptyText() throws Exception {
        // First only a video exists, and later only the broken link too. Neither gives a playable
        // song, so the empty text shows and the player does not play.
        TestHost.file("Movies/clip.mp4", 10);
        openMusic();

        assertEquals(View.VISIBLE, view(R.id.txtNoMusic).getVisibility());
        assertEquals(View.GONE, view(R.id.song_list).getVisibility());

        goneSong();
        openMusic();
        assertEquals(View.VISIBLE, view(R.id.txtNoMusic).getVisibility());
        assertEquals(View.GONE, view(R.id.song_list).getVisibility());
        assertFalse(songs.mPlayer.isPlaying());
    }

    @Test
    public void rowMenuSharesTheFileUriAndDeletesTheFileAndItsRow() throws Exception {
        songsOnDisk();
        openMusic();

        // The row menu opens from its delete view. Share must send b's file Uri. Delete then
        // removes b from disk and from the list, leaving c at position 1.
        row(1).findViewById(R.id.delete).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menuShareLink));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(b), send.getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menuDelete));
        assertFalse(b.exists());
        assertTrue(a.exists() && c.exists());
        assertEquals(3, ((RecyclerView) view(R.id.song_list)).getAdapter().getItemCount());
        assertEquals("c", title(1));
    }
}
