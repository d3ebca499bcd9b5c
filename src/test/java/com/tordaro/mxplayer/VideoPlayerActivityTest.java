/*
 * Runs VideoPlayerActivity under Robolectric through several paths: picking a row on the home
 * page's video tab, stepping through the list, storing and honouring a resume position in the
 * "LastVideoContinue" preferences, opening from a view intent, a volume swipe, and the time and
 * size formatters. A test gets its videos in one of two ways. Either real files are indexed by the
 * media store that TestHost registers, or listIntent writes a list straight into
 * videosFragmentFm.videos with the start index in a "video_info" bundle. The video view is
 * shadowed, so the tests mark it ready themselves (prepare) and read back the URI, position and
 * play state it records. leaveAt creates a saved position before a player is reopened with the
 * same intent.
 */
package com.tordaro.mxplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.tordaro.mxplayer.Fragment.videosFragmentFm;
import com.tordaro.mxplayer.Modal.Video;
import com.tordaro.mxplayer.StaticDetail.CommonUtils;
import com.tordaro.mxplayer.activity.HomePageActivity;
import com.tordaro.mxplayer.activity.VideoPlayerActivity;
import com.tordaro.mxplayer.videoDetail.utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void aTappedRowPlaysItsVideoAndPrevNextStepThroughTheListStoppingAtItsEnds() throws Exception {
        TestHost.registerProviders();
        // b is written before a and c, yet the later steps show the list in the order a, b, c, so
        // row 1 is b.
        String b = TestHost.file("Movies/b.mp4", 100).getPath();
        TestHost.file("Movies/a.mp4", 100);
        TestHost.file("Movies/c.mp4", 100);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.tab_videos).performClick();
        // Lets the work that the tab click posted to the main looper run, so the rows are bound
        // before a view holder is asked for.
        TestHost.idle();
        RecyclerView rows = home.findViewById(R.id.mRecyclerViewVideos);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llVideoItem).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());

        // The row click only records the intent; the player is built here from that same intent.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals(b, uri(player));
        assertEquals("b", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        // Playback starts only once the prepared listener has fired; the two clicks that follow
        // show the start/pause button toggling it.
        prepare(player);
        assertTrue(video(player).isPlaying());
        player.findViewById(R.id.iv_start_pause).performClick();
        assertFalse(video(player).isPlaying());
        player.findViewById(R.id.iv_start_pause).performClick();
        assertTrue(video(player).isPlaying());

        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.iv_next, R.id.iv_next, R.id.iv_prev, R.id.iv_prev, R.id.iv_prev,
                R.id.iv_prev, R.id.iv_next, R.id.iv_next}) {
            // Trace from index 1 (b): next 2 c, next 3 c, prev 2 c, prev 1 b, prev 0 a, prev -1 a,
            // next 0 a, next 1 b.
            player.findViewById(id).performClick();
            shown.append(new File(uri(player)).getName().charAt(0));
        }
        // past an end the index stays one step beyond it: the next step back replays the end video
        assertEquals("cccbaaab", shown.toString());
    }

    @Test
    public void backSavesThePositionAndTheResumeChoiceIsObeyedAndRemembered() {
        // The start index is the last name, so b is the video that is left at 42000 ms and stored
        // under "b.mp4".
        Intent intent = listIntent("a", "b");
        leaveAt(intent, 42000);
        assertEquals(42000, lastPositions().getInt("b.mp4", -1));

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("b", ((TextView) dialog.findViewById(R.id.txt_file_path)).getText().toString());
        // While the resume dialog is open, nothing has been handed to the video view yet.
        assertNull(uri(player));
        // Ticking the checkbox makes the chosen answer stick, so later opens skip the dialog.
        dialog.findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.resume).performClick();
        assertFalse(dialog.isShowing());
        // Resume sets the URI, seeks to 42000 and plays, without the prepared listener being fired
        // here.
        assertEquals(file("b").getPath(), uri(player));
        assertEquals(42000, video(player).getCurrentPosition());
        assertTrue(video(player).isPlaying());

        int dialogs = ShadowDialog.getShownDialogs().size();
        player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // No new dialog is shown on this open; the remembered resume choice plays b from 42000
        // once it is prepared.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        prepare(player);
        assertEquals(file("b").getPath(), uri(player));
        assertEquals(42000, video(player).getCurrentPosition());
        assertTrue(video(player).isPlaying());
    }

    @Test
    public void theStartOverChoiceClearsTheSavedPositionAndIsRemembered() {
        Intent intent = listIntent("b");
        leaveAt(intent, 42000);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.start).performClick();
        // Start over writes 0 for "b.mp4" straight away, before any playback.
        assertEquals(0, lastPositions().getInt("b.mp4", -1));
        assertEquals(file("b").getPath(), uri(player));
        prepare(player);
        assertEquals(0, video(player).getCurrentPosition());
        assertTrue(video(player).isPlaying());

        leaveAt(intent, 30000);
        int dialogs = ShadowDialog.getShownDialogs().size();
        player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Although b was just left at 30000, the stored value is 0 once this player is open, and
        // playback starts from 0 without a dialog.
        assertEquals(0, lastPositions().getInt("b.mp4", -1));
        assertEquals(file("b").getPath(), uri(player));
        prepare(player);
        assertEquals(0, video(player).getCurrentPosition());
    }

    @Test
    public void dismissingTheResumeDialogStillPlaysFromTheSavedPosition() {
        Intent intent = listIntent("b");
        leaveAt(intent, 42000);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // Backing out of the dialog dismisses it; the idle runs what the dismissal posted, after
        // which b still plays from 42000.
        ShadowDialog.getLatestDialog().onBackPressed();
        TestHost.idle();
        assertEquals(file("b").getPath(), uri(player));
        prepare(player);
        assertEquals(42000, video(player).getCurrentPosition());
        assertTrue(video(player).isPlaying());
    }

    @Test
    public void closingThePlayerStopsItsProgressRefresh() {
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().setData(Uri.fromFile(file("clip")))).setup();
        VideoPlayerActivity player = controller.get();
        TestHost.idle();
        prepare(player);
        View all = player.findViewById(R.id.rl_allview);
        // The tap lands in the right-hand lower area of the whole view; down and up at the same
        // point with no move in between.
        float x = all.getWidth() * 0.75f, y = all.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        all.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        all.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TextView time = player.findViewById(R.id.tv_curtime);
        // With the tap done, the current-time label follows the video: a seek to 5000 ms shows
        // "00:05" within 1.5 s.
        video(player).seekTo(5000);
        TestHost.idleFor(1500);
        assertEquals("00:05", time.getText().toString());
        controller.pause().stop().destroy();
        // After the activity is destroyed, a seek to 9000 ms and another 1.5 s leave the label at
        // "00:05", so the refresh no longer runs.
        video(player).seekTo(9000);
        TestHost.idleFor(1500);
        assertEquals("00:05", time.getText().toString());
    }

    @Test
    public void aViewIntentPlaysItsUriInThePlayerWithPrevAndNextInert() {
        Uri clip = Uri.fromFile(file("clip"));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(clip, "video/mp4");
        // Resolving the view intent shows the manifest routes video/mp4 views to the player; the
        // class is then set explicitly so Robolectric can build it.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(VideoPlayerActivity.class.getName(), info.activityInfo.name);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals(clip.toString(), uri(player));
        // For a URI the title is the full file name with its extension, unlike list videos, whose
        // title is the bare name.
        assertEquals("clip.mp4", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        player.findViewById(R.id.iv_next).performClick();
        player.findViewById(R.id.iv_prev).performClick();
        assertEquals(clip.toString(), uri(player));
        // Next and prev do nothing here, and nothing has been stored before the player is left.
        assertTrue(lastPositions().getAll().isEmpty());

        // a saved position is played without the resume dialog
        leaveAt(intent, 30000);
        player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // No dialog at all has been shown in this test, and the reopened player seeks straight to
        // 30000.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals(clip.toString(), uri(player));
        prepare(player);
        assertEquals(30000, video(player).getCurrentPosition());
        assertTrue(video(player).isPlaying());
    }

    @Test
    public void aVerticalSlideOnTheRightHalfSetsTheMusicVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent().setData(Uri.fromFile(file("clip")))).setup().get();
        TestHost.idle();
        View all = player.findViewById(R.id.rl_allview);
        // The swipe runs upward on the right half, through 40% of the video view's height.
        float x = all.getWidth() * 0.75f, y = all.getHeight() * 0.8f, travel = player.findViewById(R.id.videoview).getHeight() * 0.4f;
        long t = SystemClock.uptimeMillis();
        all.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        all.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - travel, 0));
        all.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - travel, 0));
        // If layout had given the view no height, travel would be 0 and the expected volume would
        // equal the starting 5; this guard stops the test from passing on that.
        assertTrue(travel > 0);
        // The rise is 40% of the stream's maximum, truncated: were the maximum 15, it would be 5 +
        // 6 = 11.
        assertEquals(5 + (int) (0.4f * max), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, player.findViewById(R.id.voice_light).getVisibility());
    }

    @Test
    public void timesAndSizesAreWrittenForReading() {
        // Whole seconds are truncated (999 ms is 0 s), minutes and seconds are padded to two
        // digits, and hours appear only from 3600 s: 3,725,000 ms is 1 h 2 min 5 s.
        assertEquals("00:00", CommonUtils.generateTime(999));
        assertEquals("59:59", CommonUtils.generateTime(3_599_000));
        assertEquals("1:02:05", CommonUtils.generateTime(3_725_000));
        // Below 1024 the count stays in bytes; 1536 / 1024 = 1.5 KiB in binary units, and
        // 2,500,000 / 1000² = 2.5 MB in SI units.
        assertEquals("1023 B", utility.humanReadableByteCount(1023, false));
        assertEquals("1.5 KiB", utility.humanReadableByteCount(1536, false));
        assertEquals("2.5 MB", utility.humanReadableByteCount(2_500_000, true));
    }

    private static File file(String name) {
        // Only the path is needed; nothing is written to disk, so these videos exist only in the
        // list or in the intent's URI.
        return new File("/storage/Movies/" + name + ".mp4");
    }

    private static Intent listIntent(String... names) {
        // Replaces the shared static list that the player reads, so each call drops whatever an
        // earlier test left there.
        videosFragmentFm.videos = new ArrayList<>();
        for (String name : names) {
            videosFragmentFm.videos.add(new Video(name.hashCode(), name, name + ".mp4", file(name).getPath(), 100));
        }
        Bundle bundle = new Bundle();
        // The start index is always the last name given.
        bundle.putInt("video_index", names.length - 1);
        return new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("video_info", bundle);
    }

    /** Plays the video up to ms, then leaves by back: the first back turns to portrait, the second closes. */
    private static void leaveAt(Intent intent, int ms) {
        // The same intent is reused, so the player opens on the same list and index as the one the
        // caller opens next.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        VideoPlayerActivity player = controller.get();
        prepare(player);
        video(player).seekTo(ms);
        player.onBackPressed();
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // Running the lifecycle down to destroy means the position is in the preferences before
        // the caller reads them or opens another player.
        controller.pause().stop().destroy();
    }

    private static SharedPreferences lastPositions() {
        // Mode 0 is MODE_PRIVATE; keys are display names such as "b.mp4".
        return RuntimeEnvironment.getApplication().getSharedPreferences("LastVideoContinue", 0);
    }

    private static VideoView video(VideoPlayerActivity player) {
        return player.findViewById(R.id.videoview);
    }

    private static ShadowVideoView shadow(VideoPlayerActivity player) {
        return shadowOf(video(player));
    }

    private static String uri(VideoPlayerActivity player) {
        return shadow(player).getVideoURIString();
    }

    private static void prepare(VideoPlayerActivity player) {
        // The tests call the prepared listener themselves, with no MediaPlayer, to mark the video
        // as ready.
        shadow(player).getOnPreparedListener().onPrepared(null);
    }
}
