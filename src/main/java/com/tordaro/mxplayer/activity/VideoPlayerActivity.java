/*
 * Plays one video at a time full screen in landscape with a VideoView, taken either by index from
 * the shared list held by videosFragmentFm or from the intent's data URI. onCreate binds the views
 * and listeners and hands the URI to initVideo, which uses the "LastVideoContinue" and "mx"
 * preferences to start from zero, resume a saved position, or ask the user. Playback positions are
 * stored under the file name taken from the URI, written on back, prev, next and leaving by back,
 * and read again when the player is prepared. Touches on the video area drive seeking, volume and
 * brightness, and a main-thread Handler with message codes 1 to 4 refreshes progress, hides the
 * controls, applies a slide seek and hides the volume or brightness overlay.
 */
package com.tordaro.mxplayer.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.tordaro.mxplayer.Fragment.videosFragmentFm;
import com.tordaro.mxplayer.Modal.Video;
import com.tordaro.mxplayer.R;
import com.tordaro.mxplayer.StaticDetail.CommonUtils;
import com.tordaro.mxplayer.videoDetail.Constants;
import com.tordaro.mxplayer.videoDetail.VideoPlayerPresentr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view callbacks and as the click and seek bar listener for its own
 * controls, so all control handling is routed through onClick and the three SeekBar methods below.
 */
public class VideoPlayerActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoPlayerPresentr.VideoPlayerView {

    /**
     * Error limit read by the error listener: while the running count is at most 5 each error
     * stops playback and shows a toast, and once count exceeds 5 a dialog offers only a button
     * that finishes the activity.
     */
    private final int CONNECTION_TIMES = 5;
    private final String TAG = "MainActivity";
    /**
     * Size modes for setScreenRate; currentSize starts at SIZE_16_9 and is what
     * onConfigurationChanged passes in.
     */
    private static final int SIZE_DEFAULT = 0;
    private static final int SIZE_4_3 = 1;
    private static final int SIZE_16_9 = 2;
    private int screenHeight;
    private int screenWidth;
    /**
     * -1 means no brightness slide is in progress; onBrightnessSlide reads the window value on the
     * first move of a slide and endGesture puts -1 back.
     */
    private float brightness = -1.0f;
    /**
     * -1 means no volume slide is in progress; onVolumeSlide reads the stream volume once per
     * slide as the base and endGesture puts -1 back.
     */
    private int volume = -1;
    /**
     * Set only from the info listener; onProgressChanged maps seek bar progress against it, so
     * before the first info event it is 0 and any drag seeks to 0.
     */
    private long duration;
    /**
     * While either flag is set, setProgress returns early and the Handler stops the once-a-second
     * refresh and skips the auto-hide.
     */
    private boolean isDragging;
    private boolean isScrolling;
    /**
     * Target of a pending slide seek in milliseconds, or -1 when there is none; endGesture only
     * posts message 3 when it is 0 or more, and message 3 resets it to -1.
     */
    private long newPosition = -1L;
    /**
     * Guards hideAll and showAll so each slide animation runs only on a real change between shown
     * and hidden.
     */
    private boolean isToolbarShow = true;
    private RelativeLayout title_view;
    private VideoView videoView;
    private LinearLayout play;
    private RelativeLayout flVideoView;
    private RelativeLayout rlLoadView;
    private TextView tvLoadmsg;
    private RelativeLayout voice_light;
    private TextView tv_voice_light;
    private ImageView img_voice_light;
    private TextView tvTitle;

    private ImageView crop;
    ImageView imgunlock;
    /**
     * Counts taps on the crop button: 1 gives stretch, 2 gives fit to screen, 3 gives crop and
     * resets to 0, so the cycle repeats.
     */
    int clickcount = 0;
    private ImageView ivBack;
    private ImageView ivMenu;
    private ImageView ivPrev;
    private ImageView ivNext;
    private ImageView ivFullScreen;
    Cursor cursor;
    Surface surface;
    String VideoPath;
    String title;
    private int screenRate;
    private int currentSize = SIZE_16_9;
    private TextView tvTime;
    private TextView tvCurtime;
    private TextView tv_forward;
    private ImageView iv_start_pause;
    private LinearLayout lySystemBar;
    private LinearLayout lyFloor;
    Settings mSettings;
    private AudioManager audioManager;
    private int mMaxVolume;
    private SeekBar seekBar;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * video_index selects the current entry of videos_List; prev and next move it and reload
     * through initVideo.
     */
    int position, video_index;
    /**
     * Milliseconds the controls stay visible before message 2 hides them.
     */
    private int defaultTimeout = 3000;
    /**
     * Replaced in onCreate by the static list in videosFragmentFm when the intent carries a
     * VIDEO_INFO bundle; entries are cast to Video when read.
     */
    private List<Object> videos_List = new ArrayList<>();
    String startvideo;
    private int mHorizontalAspectRatioThreshold,mVerticalAspectRatioThreshold;
    private int mScaleType;
    VideoPlayerPresentr vpp;
    /**
     * Mirrors the dialog's checkbox; the stored copy of that state is the "toggle_shuffle"
     * preference.
     */
    boolean check;
    /**
     * Saved playback position in milliseconds read from the "LastVideoContinue" preferences.
     */
    int startPosition;
    /**
     * Reassigned to the "LastVideoContinue" preferences by isPrefAvailable, createPref and
     * editPref; the resume button in showDialog reads from it, which works because initVideo calls
     * isPrefAvailable before it can open the dialog.
     */
    SharedPreferences settings;
    /**
     * Name of the preferences file that remembers the start or resume choice and the checkbox
     * state.
     */
    public static final String PREFS_RESUME_CHOICE = "mx";
    /**
     * Static, so the URI of the last opened video is shared by every instance of this activity.
     */
    static Uri myUri;
    /**
     * Set when the video came from the intent data rather than the list; prev and next do nothing
     * in that case.
     */
    boolean isVideoFromGallery=false;
    int pos,size;
    private NativeAd nativeAd;
    /**
     * True for null, for text that is blank after trimming, and for the literal text "null" with
     * any surrounding spaces, e.g. "  null " returns true.
     */
    public static boolean isEmptyString(String str) {
        return (str == null || str.trim().equals("null") || str.trim().length() <= 0);
    }

    @SuppressLint({"WrongConstant", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while setting up shows a short toast and leaves the activity open with
        // whatever was bound so far.
        try {
            //hide the status bar
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Requests plain landscape; setScreenRate only resizes while the requested orientation
            // is exactly this value, and the back button and back key first switch away from it to
            // portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            setContentView(R.layout.activity_video_player);
            // The presenter is given this activity as its view and is asked to set up the system
            // bars before the views are bound.
            vpp = new VideoPlayerPresentr(this);
            position = getIntent().getIntExtra("pos", 0);
            vpp.initSystembar(VideoPlayerActivity.this);
            play = findViewById(R.id.play_view);
            tvTitle = findViewById(R.id.tv_title);
            videoView = findViewById(R.id.videoview);


            crop = findViewById(R.id.crop);
            crop.setOnClickListener(this);

            ivMenu = findViewById(R.id.iv_menu);
            ivMenu.setOnClickListener(this);

            ivPrev = findViewById(R.id.iv_prev);
            ivPrev.setOnClickListener(this);

            ivNext = findViewById(R.id.iv_next);
            ivNext.setOnClickListener(this);

            imgunlock = findViewById(R.id.imgnolock);
            imgunlock.setOnClickListener(this);

            title_view = findViewById(R.id.rl_tt);
            title_view.setOnClickListener(this);
            flVideoView = findViewById(R.id.rl_allview);
            rlLoadView = findViewById(R.id.load_view);
            voice_light = findViewById(R.id.voice_light);

            ivBack = findViewById(R.id.iv_back);
            ivBack.setOnClickListener(this);

            ivFullScreen = findViewById(R.id.iv_fullscreen);
            ivFullScreen.setOnClickListener(this);

            iv_start_pause = findViewById(R.id.iv_start_pause);
            iv_start_pause.setOnClickListener(this);
            img_voice_light = findViewById(R.id.img_voice_light);
            lyFloor = findViewById(R.id.ly_floor);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            tvLoadmsg = findViewById(R.id.tv_tip);
            tv_voice_light = findViewById(R.id.tv_voice_light);
            tvTime = findViewById(R.id.tv_time);
            tvCurtime = findViewById(R.id.tv_curtime);
            tv_forward = findViewById(R.id.tv_forward);
            seekBar = findViewById(R.id.sb_time);
            // Progress runs from 0 to 1000, so it is per-mille of the duration: e.g. progress 250
            // on a 200,000 ms video maps to 50,000 ms.
            seekBar.setMax(1000);
            seekBar.setOnSeekBarChangeListener(this);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The gesture detector has to exist before the touch listener is attached, because
            // PlayerTouchListener passes every event to it first.
            gestureDetector = new GestureDetector(this, new PlayerGestureListener());
            flVideoView.setClickable(true);
            flVideoView.setOnTouchListener(new PlayerTouchListener());
            // With a VIDEO_INFO bundle the video comes from the shared list at VIDEO_INDEX;
            // without one the intent data URI is played and the title is its last path segment.
            Bundle extras = getIntent().getBundleExtra(Constants.VIDEO_INFO);
            if (extras != null) {
                videos_List = videosFragmentFm.videos;
                video_index = extras.getInt(Constants.VIDEO_INDEX);
                VideoPath = ((Video) videos_List.get(video_index)).getData();
                title = ((Video) videos_List.get(video_index)).getTitle();
                if ((VideoPath != null) && (VideoPath != "")) {
                    myUri = Uri.parse(VideoPath);// initialize Uri here
                     tvTitle.setText(title);
                }
            }else{
                myUri=getGalleryURI();
                isVideoFromGallery=true;
                tvTitle.setText(getFileName(myUri));
            }

            // Both branches end here with myUri set, so loading, resume handling and listener
            // setup happen in one place.
            initVideo(myUri);

        }catch (Exception ignored){
            Toast.makeText(this, "Video could not be opened.", Toast.LENGTH_SHORT).show();
        }
    }

    public Uri getGalleryURI(){
        return getIntent().getData();
    }

    String getFileName(Uri uri) {
        final File file = new File(uri.toString());
        return file.getName();
    }
    /**
     * Seeks first, then starts; failures are swallowed so a player that is not ready leaves
     * playback untouched.
     */
    private void startVideoPlayback(int startPosition, VideoView videoView) {
        try{
            videoView.seekTo(startPosition);
            videoView.start();
        }catch(Exception ignored){
        }

    }
    /**
     * Asks whether to play from the beginning or resume from the saved position. Either button
     * records the choice in the "mx" preferences and loads myUri. Dismissing it loads myUri without
     * recording a choice, and onPrepared resumes from the saved position.
     */
    public  void showDialog(final String key, final VideoView videoView) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialogbox);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView txt_path = dialog.findViewById(R.id.txt_file_path);
        txt_path.setText(title);
        final TextView settings = dialog.findViewById(R.id.settings);
        final CheckBox checkbox = dialog.findViewById(R.id.checkbox);
        // The checkbox shows or hides the settings text; its state is also saved as
        // "toggle_shuffle" by either button, which lets initVideo skip this dialog later.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    check = true;
                    settings.setVisibility(View.VISIBLE);
                } else {
                    check = false;
                    settings.setVisibility(View.GONE);
                }
            }
        });
        TextView txt_start_play = dialog.findViewById(R.id.start);
        final TextView txt_resume = dialog.findViewById(R.id.resume);
        // Start from the beginning: records "start", then editPref zeroes the saved position and
        // clears PAUSED before the URI is set, so onPrepared starts from 0.
        txt_start_play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences shpref = getSharedPreferences(PREFS_RESUME_CHOICE, MODE_PRIVATE);
                SharedPreferences.Editor editor=shpref.edit();
                editor.putString("start","start");
                editor.putBoolean("toggle_shuffle", checkbox.isChecked());
                editor.commit();
                editPref(key,videoView);
                videoView.setVideoURI(myUri);
                dialog.dismiss();

            }
        });

        // Resume: records "resume" and leaves PAUSED true, so besides the seek made here,
        // onPrepared seeks again to the same saved position once the video is ready.
        txt_resume.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences shpref = getSharedPreferences(PREFS_RESUME_CHOICE, MODE_PRIVATE);
                SharedPreferences.Editor editor=shpref.edit();
                editor.putString("start","resume");
                editor.putBoolean("toggle_shuffle", checkbox.isChecked());
                editor.commit();
                // Reads through the activity's settings field, which isPrefAvailable has already
                // pointed at "LastVideoContinue" before the dialog was shown.
                startPosition=VideoPlayerActivity.this.settings.getInt(key,0);
                videoView.setVideoURI(myUri);
                startVideoPlayback(startPosition,videoView);
                dialog.dismiss();

            }
        });
        // Cancelling only sets the URI; the saved position and PAUSED flag are untouched, so
        // onPrepared resumes from the saved position.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                videoView.setVideoURI(myUri);
            }
        });
        dialog.show();
    }
    /**
     * The result comes only from the single "PAUSED" flag shared by all files, not from whether
     * this key has a saved value; as a side effect it points settings at "LastVideoContinue" for
     * the callers that read positions from it next.
     */
    private boolean isPrefAvailable(String key,VideoView videoView){
        boolean isVideoPause=false;
        try {
            settings = getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
            isVideoPause=settings.getBoolean("PAUSED",false);
        }catch (Exception ignored){


        }
        return  isVideoPause;
    }

    /**
     * Saves the current position in milliseconds under the file name and sets PAUSED true; commit
     * writes synchronously, so a following read already sees the value.
     */
    public  void createPref(String key, VideoView videoView){
        try {
            settings = getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
            SharedPreferences.Editor editor=settings.edit();
            editor.putInt(key, videoView.getCurrentPosition());
            editor.putBoolean("PAUSED",true);
            editor.commit();

        }catch (Exception ignored){


        }
    }

    /**
     * Zeroes the saved position for this file and clears PAUSED, so the next onPrepared starts
     * playback from the beginning without seeking.
     */
    public  void editPref(String key, VideoView videoView){
        try {
            settings = getSharedPreferences("LastVideoContinue", MODE_PRIVATE);
            SharedPreferences.Editor editor=settings.edit();
            editor.putInt(key, 0);
            editor.putBoolean("PAUSED",false);
            editor.commit();

        }catch (Exception ignored){


        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initVideo(final Uri uri) {
        try {
            // Sizes the video container to the full screen each time a video is loaded, including
            // loads from prev, next and completion.
            screenWidth = CommonUtils.getScreenWidth(this);
            screenHeight = CommonUtils.getScreenHeight(this);
            //set height
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flVideoView.getLayoutParams();
            params.height = screenHeight;
            params.width = screenWidth;
            flVideoView.setLayoutParams(params);
            // Controls start hidden; hideAll does nothing if they are already hidden, so later
            // loads keep the current state.
            hideAll();
            // Decision tree: with PAUSED set and a saved position above 0, gallery videos load
            // directly, list videos follow the remembered choice when the checkbox was saved as
            // checked, and otherwise the dialog asks; every other case just loads the URI.
            if(isPrefAvailable(getFileName(uri),videoView)){
                startPosition=settings.getInt(getFileName(uri),0);
                if (startPosition>0){
                    // A gallery video is started from 0 here, but since PAUSED stays true,
                    // onPrepared then seeks to the saved position.
                    if (isVideoFromGallery){
                        videoView.setVideoURI(uri);
                        startVideoPlayback(0,videoView);
                    }else{
                        SharedPreferences shpref = getSharedPreferences(PREFS_RESUME_CHOICE, MODE_PRIVATE);
                        String strtvideo=shpref.getString("start", "");
                        boolean isShow = shpref.getBoolean("toggle_shuffle", false);
                        if(isShow){
                            if(strtvideo!="") {
                                // A remembered "start" zeroes the saved position first, so
                                // onPrepared plays from the beginning; any other remembered value
                                // resumes from the saved position.
                                if(strtvideo.equals("start")) {
                                    editPref(getFileName(uri), videoView);
                                    videoView.setVideoURI(myUri);
                                }else{
                                    startPosition=settings.getInt(getFileName(uri),0);
                                    videoView.setVideoURI(myUri);
                                    startVideoPlayback(startPosition,videoView);
                               }
                            }
                        }else {
                            // The dialog itself sets the video URI from one of its buttons or on
                            // cancel, so nothing is loaded here until the user answers.
                            showDialog(getFileName(uri), videoView);
                        }
                    }
                }else{
                        videoView.setVideoURI(uri);
                }
            }else {
                videoView.setVideoURI(uri);
            }

            //set listener
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if(isPrefAvailable(getFileName(uri),videoView)){
                    startPosition=settings.getInt(getFileName(uri),0);
                    videoView.seekTo(startPosition);
                    videoView.start();
                    }
                    else {
                        videoView.start();
                    }
                }
            });

            videoView.setOnInfoListener(new PlayerInfoListener());
            // When a video ends, nextVideo moves video_index on by one no matter what argument it
            // is given, so playback continues through the list and stops after the last entry.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @SuppressLint("WrongConstant")
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.d(TAG, "onCompletion");
                    nextVideo(0);
                }
            });

            // Errors from all videos loaded in this activity add to one count that is never reset;
            // with the limit of 5 the first six errors give a toast and the seventh and later show
            // the closing dialog.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    try {
                        if (count > CONNECTION_TIMES) {
                            new AlertDialog.Builder(VideoPlayerActivity.this)
                                    .setMessage("error.....")
                                    .setPositiveButton(R.string.VideoView_error_button,
                                            new FinishOnClickListener()).setCancelable(false)
                                    .show();
                        } else {
                            videoView.stopPlayback();
                            mp.release();
                            Toast.makeText(VideoPlayerActivity.this, "File format not supported.", Toast.LENGTH_SHORT).show();
                        }
                        count++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                // Positive button of the error dialog; closing the activity is the only action
                // offered there.
                class FinishOnClickListener implements DialogInterface.OnClickListener {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }
            });
        }catch (Exception ignored){

        }
    }
    /**
     * Number of player errors seen by this activity instance, compared with CONNECTION_TIMES in
     * the error listener.
     */
    private int count = 0;

    /**
     * Hides the status bar, slides the title bar up and both bottom bars down, then records the
     * hidden state so repeated calls do nothing.
     */
    private void hideAll() {
        try {
            if (isToolbarShow) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                hideToolbar(title_view);
                hideFloor(lyFloor);
                hideFloor(play);
                isToolbarShow = false;
            }
        }catch (Exception ignored){

        }
    }

    /**
     * Reverses hideAll, then starts the progress refresh with message 1 and replaces any pending
     * hide with a new message 2 after timeout milliseconds; a timeout of 0 leaves the controls
     * shown until the next hide.
     */
    private void showAll(int timeout) {
        try {
            if (!isToolbarShow) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                showToolbar(title_view);
                showFloor(lyFloor);
                showFloor(play);
                isToolbarShow = true;
                handler.sendEmptyMessage(1);
                handler.removeMessages(2);
                if (timeout != 0) {
                    handler.sendMessageDelayed(handler.obtainMessage(2), timeout);
                }
            }
        }catch (Exception ignored){

        }
    }

    /**
     * Slides a bottom bar back into place by animating translationY from its hidden offset to 0
     * over 400 ms; the offset is CommonUtils.dip2px of 55, plus the status bar height on KitKat
     * and later, matching hideFloor.
     */
    public void showFloor(final View view) {
        try {
            ValueAnimator objectAnimator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                objectAnimator = ValueAnimator.ofFloat(CommonUtils.dip2px(VideoPlayerActivity.this, 55f) + CommonUtils.getStatusHeight(VideoPlayerActivity.this), 0f);
            } else {
                objectAnimator = ValueAnimator.ofFloat(CommonUtils.dip2px(VideoPlayerActivity.this, 55f), 0f);
            }
            objectAnimator.setTarget(view);
            objectAnimator.setDuration(400).start();
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setTranslationY((Float) animation.getAnimatedValue());
                }
            });
        }catch (Exception ignored){

        }
    }

    /**
     * Moves a bottom bar down off screen by animating translationY from 0 to the positive offset
     * over 400 ms; showFloor uses the same offset in reverse so the bar ends exactly where it
     * started.
     */
    private void hideFloor(final View view) {
        try {

            ValueAnimator objectAnimator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                objectAnimator = ValueAnimator.ofFloat(0f, CommonUtils.dip2px(VideoPlayerActivity.this, 55f) + CommonUtils.getStatusHeight(VideoPlayerActivity.this));
            } else {
                objectAnimator = ValueAnimator.ofFloat(0f, CommonUtils.dip2px(VideoPlayerActivity.this, 55f));
            }
            objectAnimator.setTarget(view);
            objectAnimator.setDuration(400).start();
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setTranslationY((Float) animation.getAnimatedValue());
                }
            });
        }catch (Exception ignored){

        }
    }

    /**
     * Brings the title bar back down by animating translationY from the negative offset to 0 over
     * 500 ms, the reverse of hideToolbar.
     */
    public void showToolbar(final View view) {
        try {

            ValueAnimator objectAnimator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                objectAnimator = ValueAnimator.ofFloat(-(CommonUtils.dip2px(VideoPlayerActivity.this, 55f) + CommonUtils.getStatusHeight(VideoPlayerActivity.this)), 0f);
            } else {
                objectAnimator = ValueAnimator.ofFloat(-CommonUtils.dip2px(VideoPlayerActivity.this, 55f), 0f);
            }
            objectAnimator.setTarget(view);
            objectAnimator.setDuration(500).start();
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setTranslationY((Float) animation.getAnimatedValue());
                }
            });
        }catch (Exception ignored){

        }
    }

    /**
     * Moves the title bar up out of view by animating translationY from 0 to the negative offset
     * over 400 ms.
     */
    private void hideToolbar(final View view) {
        try {
            ValueAnimator objectAnimator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                objectAnimator = ValueAnimator.ofFloat(0f, -(CommonUtils.dip2px(VideoPlayerActivity.this, 55f) + CommonUtils.getStatusHeight(VideoPlayerActivity.this)));
            } else {
                objectAnimator = ValueAnimator.ofFloat(0f, -CommonUtils.dip2px(VideoPlayerActivity.this, 55f));
            }
            objectAnimator.setTarget(view);
            objectAnimator.setDuration(400).start();
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setTranslationY((Float) animation.getAnimatedValue());
                }
            });
        }catch (Exception ignored){

        }
    }

    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                
                // Each tap advances the display mode, e.g. taps one to four give stretch, fit to
                // screen, crop, then stretch again because the third tap resets the count to 0.
                case R.id.crop:
                        clickcount = clickcount + 1;

                      if (clickcount == 1){
                            crop.setImageResource(R.drawable.strech);
                            stretch();
                            Toast.makeText(VideoPlayerActivity.this, "STRETCH", Toast.LENGTH_SHORT).show();
                        }

                        else if (clickcount == 2){
                            crop.setImageResource(R.drawable.fitscreen);
                            fitToScreen();
                            Toast.makeText(VideoPlayerActivity.this, "FIT TO SCREEN", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            crop.setImageResource(R.drawable.crop);

                            cropvideo(videoView);
                            Toast.makeText(VideoPlayerActivity.this, "CROP", Toast.LENGTH_SHORT).show();
                            clickcount = 0;
                        }
                    break;

                // Saves the position in both cases; since onCreate requests landscape, the first
                // tap only turns the screen to portrait and a second tap finishes the activity.
                case R.id.iv_back:
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        createPref(getFileName(myUri),videoView);
                    } else {
                        createPref(getFileName(myUri),videoView);

                        finish();
                    }
                    break;

                // Locks the screen controls by hiding the bars and the overlay contents and
                // showing only the unlock icon; the imgnolock case below restores each of them.
                case R.id.iv_menu:
                    lyFloor.setVisibility(View.GONE);
                    play.setVisibility(View.GONE);
                    title_view.setVisibility(View.GONE);
                    imgunlock.setVisibility(View.VISIBLE);
                    img_voice_light.setVisibility(View.GONE);
                    tv_voice_light.setVisibility(View.GONE);
                    break;

                case R.id.imgnolock:
                    lyFloor.setVisibility(View.VISIBLE);
                    play.setVisibility(View.VISIBLE);
                    title_view.setVisibility(View.VISIBLE);
                    imgunlock.setVisibility(View.GONE);
                    img_voice_light.setVisibility(View.VISIBLE);
                    tv_voice_light.setVisibility(View.VISIBLE);
                    break;


                case R.id.iv_fullscreen:
                    enterFullScreen();
                    break;

                // Toggles playback and then updates the icon to match the player's new state.
                case R.id.iv_start_pause:
                    if (videoView.isPlaying()) {
                        videoView.pause();
                        updatePausePlay();
                    } else {
                        videoView.start();
                        updatePausePlay();
                    }
                    break;

                // Only list videos can move; the current position is saved under the current file
                // name before prevVideo switches myUri to the previous entry.
                case R.id.iv_prev:
                    if(!isVideoFromGallery) {
                        if (video_index >= 0) {
                            createPref(getFileName(myUri),videoView);
                            prevVideo();
                        }
                    }
                    break;

                // Saves the current position before switching; the entry loaded is chosen by
                // nextVideo from video_index, while position is only counted here.
                case R.id.iv_next:
                    if(!isVideoFromGallery) {
                        if (video_index <= videos_List.size() - 1) {
                            createPref(getFileName(myUri),videoView);
                            position = position + 1;
                            nextVideo(position);
                        }
                    }
                    break;


            }
        }catch (Exception ignored){

        }

    }

    /**
     * Fills the row_nativead layout inside the dialog's native_ad_container1 from an already
     * loaded NativeAd; unregisterView comes first so the ad is not still bound to views from an
     * earlier call.
     */
    private void inflateAd(NativeAd nativeAd,Dialog dialog) {
        try {
            nativeAd.unregisterView();

            // Add the Ad view into the ad container.
            LinearLayout nativeAdContainer = dialog.findViewById(R.id.native_ad_container1);
            LayoutInflater inflater = LayoutInflater.from(VideoPlayerActivity.this);
    // Inflate the Ad view.
            LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.row_nativead, nativeAdContainer, false);
            nativeAdContainer.addView(adView);

    // Add the AdChoices icon
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(VideoPlayerActivity.this, nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);

            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

    // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

    // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdMedia);

    // Register the clickable views for interaction.
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        } catch (Exception ignored) {

        }
    }


    /**
     * Sizes the VideoView to the full display in pixels with no side margins, undoing the margins
     * that stretch adds.
     */
    private void fitToScreen() {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            params.width = displayMetrics.widthPixels;
            params.height = displayMetrics.heightPixels;
            params.leftMargin = 0;
            params.rightMargin = 0;
            videoView.setLayoutParams(params);
        } catch (Exception ignored) {

        }
    }

    /**
     * Same full-display size as fitToScreen but with 10 px left and right margins.
     */
    private void stretch(){
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            params.width = displayMetrics.widthPixels;
            params.height = displayMetrics.heightPixels;
            params.leftMargin = 10;
            params.rightMargin = 10;
            videoView.setLayoutParams(params);
        } catch (Exception ignored) {

        }
    }


    /**
     * Set by onBackPressed once the screen is in portrait, telling onPause that the activity is
     * being left by back.
     */
    private boolean mBackPressed;


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // When leaving by back, the position is saved before the player is stopped, because
            // getCurrentPosition can no longer report it after stopPlayback.
            if (mBackPressed || !videoView.isEnabled()) {
                createPref(getFileName(myUri),videoView);
                videoView.stopPlayback();
                videoView.resume();
                videoView.pause();
            }else if(videoView.isPlaying()){

            }
        }catch (Exception ignored){

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // VideoView.resume reopens the current URI, and onPrepared then seeks to the saved
            // position when PAUSED is set.
            videoView.resume();
        }catch (Exception ignored){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the once-a-second refresh and any pending hide or seek of this closed player.
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        try{
        // The first back press in landscape only turns the screen to portrait and is consumed; a
        // later press marks mBackPressed so onPause saves and stops, and the default handling
        // closes the activity.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        } else {
            mBackPressed = true;
        }

    }
    catch (Exception ignored){
        }
        super.onBackPressed();

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Both orientations resize the container to the new screen size and set the same
            // fullscreen icon; portrait also reapplies the fullscreen window flag.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flVideoView.getLayoutParams();
                params.height = CommonUtils.getScreenHeight(this);
                params.width = CommonUtils.getScreenWidth(this);
                flVideoView.setLayoutParams(params);
                //set fullscreen button
                ivFullScreen.setImageResource(R.drawable.icon_live_fullscreen_normal);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flVideoView.getLayoutParams();
                params.height = CommonUtils.getScreenHeight(this);
                params.width = CommonUtils.getScreenWidth(this);
                flVideoView.setLayoutParams(params);
                //set fullscreen button
                ivFullScreen.setImageResource(R.drawable.icon_live_fullscreen_normal);
            }
            // Reapplies the chosen size mode, which has an effect only while the requested
            // orientation is plain landscape.
            setScreenRate(currentSize);
        }catch (Exception ignored){
        }
    }

    /**
     * Shows the stop icon while playing and the play arrow otherwise, so it has to run after any
     * start or pause to stay correct.
     */
    private void updatePausePlay() {
        try {
            if (videoView.isPlaying()) {
                iv_start_pause.setImageResource(R.drawable.ic_stop_white_24dp);
            } else {
                iv_start_pause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
            }
        }catch (Exception ignored){

        }
    }


    GestureDetector gestureDetector;
    @SuppressLint("WrongConstant")
    public boolean isLandscape() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }
    @SuppressLint("WrongConstant")
    private void enterFullScreen() {
        try {
            if (isLandscape()) {
                //set portrait
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                if (crop != null) {
                    return;
                }
            } else {
                //set landscape
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }catch (Exception ignored){
        }
    }

    /**
     * Leaves the VideoView as wide as its content and as tall as its parent; both branches of the
     * ratio check set these same values.
     */
    private void cropvideo(VideoView videoView) {
        try {
            ViewGroup.LayoutParams param = videoView.getLayoutParams();
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            float video_ratio = param.width / param.height;
            float screen_ratio = width / height;
            if (video_ratio > screen_ratio) {
                param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            videoView.setLayoutParams(param);
        }catch (Exception ignored){
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void nextVideo(int position) {
        try {
            if (videos_List.size() != video_index) {
                video_index = video_index + 1;
            }
            if (video_index < videos_List.size()) {
                VideoPath = ((Video) videos_List.get(video_index)).getData();
                title = ((Video) videos_List.get(video_index)).getTitle();
                myUri = Uri.parse(VideoPath);
                tvTitle.setText(title);
                initVideo(myUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void prevVideo() {
        try {
            video_index = video_index - 1;
            if (video_index >= 0) {
                VideoPath = ((Video) videos_List.get(video_index)).getData();
                title = ((Video) videos_List.get(video_index)).getTitle();
                myUri = Uri.parse(VideoPath);
                tvTitle.setText(title);
                initVideo(myUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek, so programmatic setProgress calls from the refresh loop do
        // not feed back into seekTo.
        if (fromUser) {
            try {
                Log.d("sqqqq", "onProgressChanged");
                // Maps per-mille progress to milliseconds, e.g. progress 500 on a 120,000 ms
                // duration seeks to 60,000.
                long newPosition = (long) (duration * progress * 1.0 / 1000);
                videoView.seekTo((int) newPosition);
                tvCurtime.setText(CommonUtils.generateTime(newPosition));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Mutes the music stream while the thumb is dragged; isDragging also stops setProgress and
        // the Handler from moving the bar under the finger.
        try {
            isDragging = true;
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }catch (Exception ignored){

        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Unmutes, then schedules the controls to hide after defaultTimeout and restarts the
        // progress refresh one second later.
        try {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            isDragging = false;
            handler.sendMessageDelayed(handler.obtainMessage(2), defaultTimeout);
            handler.sendEmptyMessageDelayed(1, 1000L);
        }catch (Exception ignored){

        }
    }

    /**
     * Gives the gesture detector the first look at each event; an ACTION_UP it leaves unconsumed,
     * such as the end of a slide, reaches endGesture so any slide seek gets applied.
     */
    class PlayerTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try {
                if (gestureDetector.onTouchEvent(event)) return true;
                int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        endGesture();
                        break;
                    }
                }
            }catch (Exception ignored){

            }
            // Returning false for events the detector does not consume leaves them for the
            // container's own handling, which onCreate made clickable.
            return false;
        }
    }

    /**
     * After the switch, every info event reads the duration, updates the total time, hides the
     * loading view, shows the controls with the default timeout and updates the icon.
     */
    class PlayerInfoListener implements MediaPlayer.OnInfoListener {

        @SuppressLint("WrongConstant")
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.d(TAG, "setOnInfoListener");
            try {
                switch (what) {

                    // Buffering start shows the loading text; the common steps after the switch
                    // then run for this event as well.
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                        tvLoadmsg.setText("loading");
                        rlLoadView.setVisibility(View.VISIBLE);
                        updatePausePlay();
                        break;
                    }

                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        break;


                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                        break;

                    }
                }
                duration = videoView.getDuration();
                tvTime.setText(CommonUtils.generateTime(duration));
                rlLoadView.setVisibility(View.GONE);
                showAll(defaultTimeout);
                updatePausePlay();
            }catch (Exception ignored){

            }
            return false;
        }
    }

    /**
     * The three fields hold the mode chosen on the first scroll event of a touch and keep it until
     * the next onDown, so a slide cannot switch between seek, volume and brightness part way
     * through.
     */
    public class PlayerGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        private boolean firstTouch;
        private boolean volumeControl;
        private boolean toSeek;

        @Override
        public boolean onDown(MotionEvent e) {
            try {
                isScrolling = false;
                firstTouch = true;
            }catch (Exception ignored){

            }
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            try {
                isScrolling = false;
            }catch (Exception ignored){

            }
            return true;
        }



        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A single tap toggles the controls; showing them also schedules the auto-hide after
            // defaultTimeout.
            try {
                isScrolling = false;
                if (isToolbarShow) {
                    hideAll();
                } else {
                    showAll(defaultTimeout);
                }
            }catch (Exception ignored){

            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            try {
                isScrolling = true;
                float oldX = e1.getX(), oldY = e1.getY();
                // Despite their names, x is the vertical distance from the touch start, positive
                // upward, and y is the horizontal distance, positive leftward; both are totals
                // since the touch began.
                float x = oldY - e2.getY();
                float y = oldX - e2.getX();
                if (firstTouch) {
                    // A mostly horizontal first movement seeks; otherwise the right half of the
                    // screen controls volume and the left half brightness.
                    toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                    volumeControl = oldX > getResources().getDisplayMetrics().widthPixels * 0.5f;
                    firstTouch = false;
                }
                if (toSeek) {
                    // The fraction is the total horizontal drag over the view width, e.g. dragging
                    // 300 px right on a 1200 px view gives 0.25, a quarter of the duration
                    // forward.
                    onProgressSlide(-y / videoView.getWidth());
                } else {
                    // Upward drags give positive fractions, e.g. 270 px up on a 1080 px view gives
                    // 0.25 of the full range.
                    float percent = x / videoView.getHeight();
                    if (volumeControl) {
                        onVolumeSlide(percent);
                    } else {
                        onBrightnessSlide(percent);
                    }
                }
            }catch (Exception ignored){

            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * onProgressSlide - 正在滑动
         *
         * @param percent
         *            百分比，右滑时增大
         */
        private void onProgressSlide(float percent) {
            // The video is paused once a change of a second or more is shown, so the current
            // position stays a fixed base while the total drag grows.
            try {
                long position = videoView.getCurrentPosition();
                long duration = videoView.getDuration();
                long delta = (long) (duration * percent);
                newPosition = delta + position;
                // The target is clamped into 0..duration; at the lower end delta becomes minus the
                // position, so the label shows the real distance back.
                if (newPosition > duration) {
                    newPosition = duration;
                } else if (newPosition <= 0) {
                    newPosition = 0;
                    delta = -position;
                }
                // Whole seconds of change, e.g. a delta of 4,500 ms shows "+4s" and -3,200 ms
                // shows "-3s"; below one second nothing on screen changes.
                int showDelta = (int) delta / 1000;
                if (showDelta != 0) {
                    if (seekBar != null) {
                        if (duration > 0) {
                            // Uses the same per-mille scale as the seek bar, e.g. 45,000 of
                            // 180,000 ms gives progress 250.
                            seekBar.setProgress((int) (newPosition * 1000 / duration));
                        }
                        seekBar.setSecondaryProgress(videoView.getBufferPercentage() * 10);
                    }

                    // Only shows the target here; message 3, sent by endGesture when the finger
                    // lifts, seeks to newPosition and starts playback.
                    videoView.pause();
                    String text = showDelta > 0 ? ("+" + showDelta) : ""
                            + showDelta;
                    tv_forward.setText(text + "s");
                    tvCurtime.setText(CommonUtils.generateTime(newPosition));
                    tvTime.setText(CommonUtils.generateTime(duration));
                }
            }catch (Exception ignored){

            }
        }

        private void onBrightnessSlide(float percent) {
            try {
                // The base is read once per slide; a window value of 0 or below, which includes
                // the default of following the system setting, starts from 0.5.
                if (brightness < 0) {
                    brightness = getWindow().getAttributes().screenBrightness;
                    if (brightness <= 0.00f)
                        brightness = 0.50f;
                    if (brightness < 0.01f)
                        brightness = 0.01f;
                }
                voice_light.setVisibility(View.VISIBLE);
                rlLoadView.setVisibility(View.GONE);
                WindowManager.LayoutParams lpa = getWindow().getAttributes();
                // The total drag fraction is added to the fixed base and clamped to 0.01..1, e.g.
                // base 0.5 with 0.3 upward gives 0.8 and shows "80%".
                lpa.screenBrightness = brightness + percent;
                if (lpa.screenBrightness > 1.0f)
                    lpa.screenBrightness = 1.0f;
                else if (lpa.screenBrightness < 0.01f)
                    lpa.screenBrightness = 0.01f;
                tv_voice_light.setText(((int) (lpa.screenBrightness * 100)) + "%");
                img_voice_light.setImageResource(R.drawable.ic_brightness_6_white_36dp);
                getWindow().setAttributes(lpa);
            }
            catch (Exception ignored) {

            }
        }

        @SuppressLint("WrongConstant")
        private void onVolumeSlide(float percent) {
            try {
                // The base volume is read once per slide so the cumulative fraction is not added
                // to an already changed volume.
                if (volume == -1) {
                    volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    if (volume < 0)
                        volume = 0;
                }
                hideAll();
                // Scales the fraction by the stream maximum and adds the base, e.g. max 15, base 6
                // and a fraction of 0.5 give 7 + 6 = 13, clamped into 0..15.
                int index = (int) (percent * mMaxVolume) + volume;
                if (index > mMaxVolume) {
                    index = mMaxVolume;
                } else if (index < 0) {
                    index = 0;
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
                // Percent of the maximum for the overlay, e.g. 13 of 15 gives 86; 0 shows "off"
                // with the muted icon.
                int i = (int) (index * 1.0 / mMaxVolume * 100);
                String text = i + "%";
                if (i == 0) {
                    text = "off";
                }
                img_voice_light.setImageResource(i == 0 ? R.drawable.ic_volume_off_white_36dp : R.drawable.ic_volume_up_white_36dp);
                tv_voice_light.setText(text);
                voice_light.setVisibility(View.VISIBLE);
                rlLoadView.setVisibility(View.GONE);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Clears the per-slide bases so the next slide reads fresh volume and brightness values.
     */
    private void endGesture() {
        try {
            isScrolling = false;
            volume = -1;
            brightness = -1f;
            // When a slide picked a target, a single message 3 applies it at once, the controls
            // hide after defaultTimeout and the refresh restarts a second later.
            if (newPosition >= 0) {
                handler.removeMessages(3);
                handler.sendEmptyMessage(3);
                handler.sendMessageDelayed(handler.obtainMessage(2), defaultTimeout);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
            // Any earlier pending hide of the overlay is replaced, so it disappears 500 ms after
            // the last finger lift.
            handler.removeMessages(4);
            handler.sendEmptyMessageDelayed(4, 500);
        }catch (Exception ignored){

        }
    }

    /**
     * Returns 0 without touching views during a drag or slide so the values a gesture shows are
     * not overwritten.
     */
    private long setProgress() {
        try {
            if (isDragging || isScrolling) {
                return 0;
            }
            long position = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            if (seekBar != null) {
                if (duration > 0) {
                    // Writes per-mille progress, e.g. 30,000 of 120,000 ms gives 250; the buffer
                    // percentage times 10 uses the same 0..1000 scale.
                    seekBar.setProgress((int) (1000 * position / duration));
                }
                seekBar.setSecondaryProgress(videoView.getBufferPercentage() * 10);
            }
            tvCurtime.setText(CommonUtils.generateTime(position));
            return position;
        } catch (Exception ignored) {

        }
        return 0;
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                switch (msg.what) {
                    // refresh progress
                    case 1:
                        setProgress();
                        if (!isDragging && !isScrolling) {
                            // Message 1 reposts itself every second, and the loop ends during a
                            // drag or slide; showAll, endGesture and onStopTrackingTouch start it
                            // again.
                            sendMessageDelayed(obtainMessage(1), 1000);
                            updatePausePlay();
                        }
                        break;
                    // fade out
                    case 2:
                        if (!isDragging && !isScrolling) {
                            hideAll();
                        }
                        break;
                    // apply the position chosen by a slide gesture
                    case 3:
                        tv_forward.setText("");
                        videoView.seekTo((int) newPosition);
                        videoView.start();
                        // Resetting to -1 stops a later endGesture with no slide from seeking
                        // again.
                        newPosition = -1;
                        break;
                    // hide the volume / brightness overlay
                    case 4:
                        voice_light.setVisibility(View.GONE);
                        rlLoadView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            } catch (Exception ignored) {

            }
        }
    };

    /**
     * Declines every scale gesture: onScaleBegin returns false, so a detector using it never goes
     * on to call onScale.
     */
    private class MyScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
                return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    @SuppressLint("WrongConstant")
    public void setScreenRate(int rate) {
        try {

            screenWidth = CommonUtils.getScreenWidth(this);
            screenHeight = CommonUtils.getScreenHeight(this);

            int realWidth = 0;
            int realHeight = 0;
            // the video size is only adjusted in landscape
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (rate == SIZE_DEFAULT) {
                    realWidth = videoView.getWidth();
                    realHeight = videoView.getHeight();
                } else if (rate == SIZE_4_3) {
                    realWidth = screenHeight / 3 * 4;
                    realHeight = screenHeight;
                } else if (rate == SIZE_16_9) {
                    realWidth = screenHeight / 9 * 16;
                    realHeight = screenHeight;
                }

                // Layout is changed only when both sizes are positive, so a VideoView not yet
                // measured in SIZE_DEFAULT mode keeps its layout.
                if (realWidth > 0 && realHeight > 0) {

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                    params.width = realWidth;
                    params.height = realHeight;
                    videoView.setLayoutParams(params);
                }
            }
        }
        catch (Exception ignored){

        }
    }


    @Override
    public void hideStatusBar() {

    }

    @Override
    public void showStatusBar() {

    }
}
