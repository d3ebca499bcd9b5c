/*
 * Lists videos, either from one folder named by the "folder_path" argument or all of
 * HomePageActivity.recipeListVideos, and plays or deletes them. VideosAdapter is given this
 * fragment. setClick and setLongClick take an adapter position and either start
 * VideoPlayerActivity with that index or, in selection mode, toggle the row. The selection action
 * mode has play and delete items, and its first item is visible only when exactly one row is
 * selected. Delete asks for confirmation, drops the rows from the adapter and deletes them by ID
 * on a background task before HomePageActivity reloads its lists.
 */
package com.tordaro.mxplayer.Fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.skydoves.powermenu.CustomPowerMenu;
import com.tordaro.mxplayer.Adapter.VideosAdapter;
import com.tordaro.mxplayer.Modal.Video;
import com.tordaro.mxplayer.R;
import com.tordaro.mxplayer.StaticDetail.GetDatUtility;
import com.tordaro.mxplayer.StaticDetail.Utils;
import com.tordaro.mxplayer.activity.HomePageActivity;
import com.tordaro.mxplayer.activity.VideoPlayerActivity;
import com.tordaro.mxplayer.videoDetail.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Unlike folderFragmentFm, this fragment installs no touch listener; row events come in through
 * the public setClick and setLongClick.
 */
public class videosFragmentFm extends Fragment implements
        ActionMode.Callback {

    private RecyclerView mRecyclerViewVideos;

    /**
     * Static, and replaced by every onCreateView of any instance; playVideo sets it back to
     * shownVideos before launching the player.
     */
    public static List<Object> videos = new ArrayList<>();

    /**
     * This instance's own list, captured in onCreateView; delete reads Video IDs from it by
     * adapter position.
     */
    private List<Object> shownVideos;

    private Context context;
    private ActionMode actionMode;
    private CustomPowerMenu iconMenu;

    private Bundle arguments;

    private GestureDetectorCompat gestureDetector;

    public static final String TAG = "VideosFragmentFm";

    private VideosAdapter SRKVideosAdapter;

    private View view;

    InterstitialAd mInterstitialAd;

    String path, title;
    int manuposition;

    SharedPreferences settings;

    String value;

    public static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";

    public static videosFragmentFm newInstance() {
        return new videosFragmentFm();
    }

    /**
     * Parses both strings with DATE_FORMAT and returns whole minutes between them; a parse failure
     * prints the error and gives 0, and an end earlier than the start gives a negative count.
     */
    public static long getMinutesBetweenDates(String startDt, String endDt) {

        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.US);

        Date startDate;
        Date endDate;
        long numberOfMinutes = 0;

        try {
            startDate = df.parse(startDt);
            endDate = df.parse(endDt);
            numberOfMinutes = getUnitBetweenDates(startDate, endDate, TimeUnit.MINUTES);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return numberOfMinutes;
    }

    /**
     * Converts the millisecond gap, truncating toward zero: 59,999 ms gives 0 minutes.
     */
    private static long getUnitBetweenDates(Date startDate, Date endDate, TimeUnit unit) {
        long timeDiff = endDate.getTime() - startDate.getTime();
        return unit.convert(timeDiff, TimeUnit.MILLISECONDS);
    }

    long diffMinutes;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();

        view = inflater.inflate(R.layout.fragment_videos_fm, container, false);

        // With arguments, this lists the videos of the folder in "folder_path", which
        // folderFragmentFm sets. Without them, it shows HomePageActivity's full list. Because videos
        // is static, each new view replaces the list every instance sees, so this instance keeps
        // its own in shownVideos.
        arguments = this.getArguments();

        if (arguments != null) {
            // Loads only the given folder's videos through GetDatUtility, on the thread that
            // creates the view.
            videos = new GetDatUtility(getActivity()).fetchVideosByFolder(arguments.getString("folder_path"));

        } else {

            videos = HomePageActivity.recipeListVideos;
        }
        shownVideos = videos;

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));

        loadAdmobInterstitial();

        // The adapter gets the same list object as shownVideos, so positions passed back to
        // setClick index into shownVideos too.
        SRKVideosAdapter = new VideosAdapter(context, videos
                , videosFragmentFm.this);
        mRecyclerViewVideos = view.findViewById(R.id.mRecyclerViewVideos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewVideos.setLayoutManager(layoutManager);
        mRecyclerViewVideos.setHasFixedSize(true);
        mRecyclerViewVideos.setAdapter(SRKVideosAdapter);

        // Replaces the manager set above with a fresh one; LinearLayoutManager defaults to
        // vertical, so the layout looks the same.
        mRecyclerViewVideos.setLayoutManager(new LinearLayoutManager(context));

        try {
            String dayThen = Utils.getPref(getActivity(), "LAST_TIME", "2018-03-28 12:43:00");

            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            Date date = new Date();
            String today = dateFormat.format(date);

            Log.e(TAG, "TODAY DATE --:" + today);
            Log.e(TAG, "dayThen --:" + dayThen);

            diffMinutes = getMinutesBetweenDates(dayThen, today);
            Log.e(TAG, "diffdays --:" + diffMinutes);

            settings = getActivity().getSharedPreferences("ADCOUNT",
                    Context.MODE_PRIVATE);
            value = settings.getString("ADCOUNTFIRST", null);
            System.out.println("SharedPreferences............................" + value);
        } catch (Exception e) {
            System.out.println("Jordan Smith..................PMF." + e.toString());
        }
        return view;
    }

    /**
     * Starts a load and sets a listener that loads again on close, so a new ad is fetched after
     * each one is shown; each call replaces the previous listener.
     */
    public void loadAdmobInterstitial() {

        if (mInterstitialAd == null)
            return;

        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {

            public void onAdLoaded() {

            }

            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                loadAdmobInterstitial();
            }
        });
    }

    /**
     * Shows the interstitial only if it has loaded; otherwise it logs and returns without waiting.
     */
    public void showAdmobInterstitial() {

        if (mInterstitialAd == null)
            return;

        // Show Ads
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Finishing the mode runs onDestroyActionMode, which clears selections before the fragment
     * pauses.
     */
    @Override
    public void onPause() {
        /*Finish action mode*/
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * In selection mode a tap toggles the row, and invalidate runs onPrepareActionMode again to
     * update the menu; for example, going from 2 selected to 1 makes the first item visible again.
     * Reaching 0 ends the mode. Outside selection mode the row is played.
     */
    public void setClick(int index) {

        if (actionMode != null) {
            myToggleSelection(index);
            actionMode.invalidate();
            if (SRKVideosAdapter.getSelectedItemCount() == 0) actionMode.finish();
            return;
        }

        playVideo(index);
    }

    /**
     * A long press starts selection mode, then toggles the row like a tap in that mode.
     */
    public void setLongClick(int index) {
        if (actionMode == null) {
            actionMode = getActivity().startActionMode(this);
        }
        setClick(index);
    }

    /**
     * Returns early if the fragment is not attached, when getActivity would be null, or for a
     * negative position such as -1.
     */
    private void playVideo(int index) {
        if (!isAdded() || index < 0) return;

        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.VIDEO_INDEX, index);
        // The list goes into the bundle as its toString text, not as objects, so the player
        // receives only this string and the index; it reads the videos from the static list,
        // which is first set back to this instance's.
        videos = shownVideos;
        bundle.putString(Constants.VIDEO_LIST, videos+"");
        intent.putExtra(Constants.VIDEO_INFO, bundle);
        startActivity(intent);

        // Called after startActivity, so the ad appears as the player opens.
        showAdmobInterstitial();
    }

    /**
     * Requires actionMode to be set, which setClick checks before calling.
     */
    private void myToggleSelection(int idx) {
        SRKVideosAdapter.toggleSelection(idx);
        String title = getString(R.string.selected_count, SRKVideosAdapter.getSelectedItemCount());
        actionMode.setTitle(title);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.menu_videos, menu);
        return true;
    }

    /**
     * The first menu item shows only when exactly one row is selected and hides when more are;
     * with zero selected, setClick has already finished the mode. Returning true applies the
     * change.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        if (SRKVideosAdapter.getSelectedItemCount() == 1)
            menu.getItem(0).setVisible(true);
        else if (SRKVideosAdapter.getSelectedItemCount() > 1)
            menu.getItem(0).setVisible(false);

        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        // Selected positions are captured here because finishing the mode later clears the
        // adapter's selections.
        final List selectedItems = SRKVideosAdapter.getSelectedItems();
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_delete:

                final View dialog = LayoutInflater.from(getActivity()).inflate(R.layout.srk_dialog_box_delete, null);
                final TextView tvMessage = dialog.findViewById(R.id.message);
                TextView tvTitle = dialog.findViewById(R.id.title_text);
                tvTitle.setText(getResources().getString(R.string.delete_video));
                tvMessage.setText(getResources().getString(R.string.this_will_delete_video));
                ImageButton btnOk = dialog.findViewById(R.id.btn_ok);
                ImageButton btnCancel = dialog.findViewById(R.id.btn_cancel);
                final Dialog srkDialog = new Dialog(getActivity());
                srkDialog.setContentView(dialog);
                srkDialog.show();

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<Long> videoIds = new ArrayList<>();
                        // Walks positions from last to first and reads each Video ID before
                        // removing its row. If the positions are ascending and removeItem shrinks
                        // the list, this keeps lower positions valid: for [2, 5], 5 is removed
                        // first, so 2 still points at the same video.
                        for (int i = selectedItems.size() - 1; i >= 0; i--) {
                            int idx = (int) selectedItems.get(i);
                            // The list is typed as Object, so each selected row must hold a Video
                            // for this cast to succeed.
                            videoIds.add(((Video) shownVideos.get(idx)).get_ID());
                            SRKVideosAdapter.removeItem(idx);
                        }

                        // The rows leave the adapter before the background delete starts, so the
                        // list updates at once; mode.finish then clears the selections.
                        new AsyncDeleteVideos().execute(videoIds);
                        srkDialog.dismiss();
                        mode.finish();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only closes the dialog; selection mode and the selected rows
                        // stay.
                        srkDialog.dismiss();
                    }
                });
                return true;

            case R.id.menu_play:
                // Plays the first captured position and leaves selection mode open; onPause
                // finishes the mode once the player covers this screen.
                playVideo((int) selectedItems.get(0));
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Nulling actionMode makes taps play videos again, and refreshAdapter redraws the rows
        // without their selection state.
        actionMode = null;
        SRKVideosAdapter.clearSelections();
        refreshAdapter();
    }

    public void refreshAdapter() {
        SRKVideosAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes the given video IDs off the main thread; only params[0] is read.
     */
    public class AsyncDeleteVideos extends AsyncTask<List<Long>, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<Long>... params) {
            GetDatUtility getDatUtility = new GetDatUtility(context);
            getDatUtility.deleteVideos(params[0]);
            return null;
        }

        /**
         * The host must be HomePageActivity, or this cast throws ClassCastException. Lists are
         * reloaded after the delete, through the activity kept in context, since getActivity is
         * null once the user has left this screen.
         */
        @Override
        protected void onPostExecute(Void aVoid) {

            ((HomePageActivity) context).loadVideosAndFoldersList(true);
        }

    }

}
