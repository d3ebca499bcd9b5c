/*
 * Shows the device's video folders in a list, with an Audience Network banner in banner_container
 * and an AdMob interstitial shown when a folder or the online-video screen is opened. onCreateView
 * builds the ads and wires the two header buttons. It then points the static folders list at
 * HomePageActivity.folders and binds it to a FolderAdapter; one timed path also stamps LAST_TIME.
 * Touches on the list go through a gesture detector: a confirmed tap reaches onClick, which opens
 * videosFragmentFm for that folder or, while an action mode is active, toggles selection, and a
 * long press starts that action mode. Deleting selected folders runs on a background task, then
 * asks HomePageActivity to reload its lists.
 */
package com.tordaro.mxplayer.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tordaro.mxplayer.Adapter.FolderAdapter;
import com.tordaro.mxplayer.Modal.Folder;
import com.tordaro.mxplayer.R;
import com.tordaro.mxplayer.StaticDetail.GetDatUtility;
import com.tordaro.mxplayer.StaticDetail.NetworkStatus;
import com.tordaro.mxplayer.StaticDetail.Utils;
import com.tordaro.mxplayer.activity.HomePageActivity;
import com.tordaro.mxplayer.activity.MyApplication;
import com.tordaro.mxplayer.activity.OnlineVideoActivity;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own item-touch listener, click handler and action-mode callback, so list touches,
 * taps and the selection menu all share the fields actionMode, foldersAdapter and folders.
 */
public class folderFragmentFm extends Fragment implements
        RecyclerView.OnItemTouchListener, View.OnClickListener, ActionMode.Callback {

    public static final String TAG = "AlbumsFragment";

    private RecyclerView mRecyclerViewFolders;
    /**
     * Static, so it outlives this instance; each onCreateView replaces it with a new adapter over
     * folders.
     */
    public static FolderAdapter foldersAdapter;

    private Context context;

    /**
     * Static, and after onCreateView the same list object as HomePageActivity.folders; onClick
     * indexes into it with adapter positions, so it must stay in step with the adapter's data.
     */
    public static List<Folder> folders;

    private GestureDetectorCompat gestureDetector;

    /**
     * Non-null only while selection mode is on; onClick and onLongPress branch on it, and
     * onDestroyActionMode sets it back to null.
     */
    private ActionMode actionMode;

    private View view;

    private LinearLayout adContainer;
    private AdView adView;

    private LinearLayout llVideoStatus, llDPStatus, llVIDEODP;

    InterstitialAd mInterstitialAd;


    //FaceBook Native Ads
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;

    SwipeRefreshLayout swiper;

    public static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";

    /**
     * Minutes from the stored LAST_TIME to now, computed once in onCreateView.
     */
    long diffMinutes;

    /**
     * Whole minutes from startDt to endDt. Both strings must match DATE_FORMAT. If either fails to parse, the
     * exception is printed and 0 is returned. An end earlier than the start gives a negative
     * count.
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
     * TimeUnit.convert truncates toward zero: a gap of 150,000 ms gives 2 minutes, and -90,000 ms
     * gives -1.
     */
    private static long getUnitBetweenDates(Date startDate, Date endDate, TimeUnit unit) {
        long timeDiff = endDate.getTime() - startDate.getTime();
        return unit.convert(timeDiff, TimeUnit.MILLISECONDS);
    }

    public folderFragmentFm() {
        // required empty public constructor
    }

    public static folderFragmentFm newInstance() {
        return new folderFragmentFm();
    }

    @SuppressLint({"WrongConstant", "ResourceType"})
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();

        view = inflater.inflate(R.layout.fragment_folder_fm, container, false);

        adContainer = view.findViewById(R.id.banner_container);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        AudienceNetworkAds.initialize(getActivity());
        // A new 50dp banner goes into banner_container on each view creation and starts loading at
        // once; onDestroyView releases it.
        adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();

        // Starts empty; both paths below replace it with HomePageActivity.folders, so it stays
        // empty only if the try block fails before that.
        folders = new ArrayList();

        llVIDEODP = view.findViewById(R.id.llVIDEODP);

        llVideoStatus = view.findViewById(R.id.llVideoStatus);
        llVideoStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reachability is checked at tap time: with a connection the online screen opens
                // and the interstitial is tried, otherwise only a toast is shown.
                boolean showOnline = NetworkStatus.getConnectivityStatus(getActivity());

                if (showOnline) {

                    Intent i = new Intent(getActivity(), OnlineVideoActivity.class);
                    startActivity(i);
                    showAdmobInterstitial();
                } else {

                    Toast.makeText(getActivity(), "Please Chked Internet Connection.!!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        llDPStatus = view.findViewById(R.id.llDPStatus);
        llDPStatus.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                // Swaps a new folder list into flyt_show_frag under the tag "folders", fading in
                // with no exit animation and with no back-stack entry.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.animator.fade_in, 0)
                        .replace(R.id.flyt_show_frag, folderFragmentFm.newInstance(),"folders").commit();
            }
        });

        swiper = view.findViewById(R.id.swiper);

        // The interstitial is created and its first load started here, so one may be ready by the
        // first folder tap; showAdmobInterstitial does nothing until it has loaded.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial));

        loadAdmobInterstitial();

        // The stored LAST_TIME, or the default when none is stored, goes through
        // getMinutesBetweenDates. A value that fails to parse yields a gap of 0, which skips the
        // first branch below.
        String dayThen = Utils.getPref(getActivity(), "LAST_TIME", "2018-03-28 12:43:00");

        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        Date date = new Date();
        String today = dateFormat.format(date);

        diffMinutes = getMinutesBetweenDates(dayThen, today);

        SharedPreferences settings = getActivity().getSharedPreferences("ADCOUNT",
                Context.MODE_PRIVATE);
        // Defaults to "FIRST" when ADCOUNTFIRST was never written, and nothing in this class
        // writes it, so the timed path then depends only on diffMinutes.
        String value = settings.getString("ADCOUNTFIRST", "FIRST");

        try {


            // Taken when at least one whole minute has passed since LAST_TIME; for example, stored
            // 10:00:00 and now 10:01:30 give 1. Because it stamps LAST_TIME with now, a view
            // created again within the next minute takes the lower path. Both paths bind the list
            // in the same way.
            if (diffMinutes >= 1 || diffMinutes == 1) {

                if (value.equals("FIRST")) {

                    Log.e(TAG, "IN --:" + diffMinutes);

                    Utils.setPref(getActivity(), "LAST_TIME", "" + today);
                    // This assigns the same list object HomePageActivity holds, so the adapter, this
                    // fragment and HomePageActivity share one list. Changes made elsewhere appear
                    // after refreshAdapter.
                    folders = HomePageActivity.folders;
                    System.out.println("folders....................." + folders.size());

                    foldersAdapter = new FolderAdapter(context, folders, swiper);

                    mRecyclerViewFolders = view.findViewById(R.id.mRecyclerViewFolders);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    mRecyclerViewFolders.setLayoutManager(layoutManager);
                    // Row changes do not resize the RecyclerView itself, so it can skip measuring
                    // itself again when the data changes.
                    mRecyclerViewFolders.setHasFixedSize(true);
                    mRecyclerViewFolders.setAdapter(foldersAdapter);
                    // Touches on the list are routed to onInterceptTouchEvent, which needs
                    // gestureDetector, assigned next, before the view is returned.
                    mRecyclerViewFolders.addOnItemTouchListener(this);

                    gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());

                    return view;

                }

            }

            // On the lower path, ADFLAG is cleared if it was set, before the list is bound.
            if (MyApplication.ADFLAG) {

                MyApplication.ADFLAG = false;
            }

            System.out.println("ADS Show In..........................First 2");

            folders = HomePageActivity.folders;
            System.out.println("folders....................." + folders.size());

            foldersAdapter = new FolderAdapter(context, folders, swiper);

            mRecyclerViewFolders = view.findViewById(R.id.mRecyclerViewFolders);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerViewFolders.setLayoutManager(layoutManager);
            mRecyclerViewFolders.setHasFixedSize(true);
            mRecyclerViewFolders.setAdapter(foldersAdapter);
            mRecyclerViewFolders.addOnItemTouchListener(this);

            gestureDetector = new GestureDetectorCompat(context, new RecyclerViewOnGestureListener());

        } catch (Exception e) {
            // Any failure in the list setup is only printed; the view is still returned, possibly
            // with no adapter attached.
            System.out.println("Jordan Smith..................AF." + e.toString());
        }

        return view;
    }

    private void getAllFolders() {
        ArrayList<String> folderNames = new ArrayList<String>();
        String srkPath = Environment.getExternalStorageDirectory().toString();

        File f = new File(srkPath);
        File[] files = f.listFiles();


        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            folderNames.add(file.getName());

        }

        Toast.makeText(context, folderNames.size(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        /*Finish action mode*/
        if (actionMode != null) {
            // Finishing calls onDestroyActionMode, which nulls actionMode and clears selections,
            // so no selection survives a pause.
            actionMode.finish();
        }
        super.onPause();
    }

    /**
     * Redraws every row on each resume, so changes made to the shared folders list while away,
     * such as the reload after a delete, are shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        /*Refresh adapter once again*/
        refreshAdapter();
    }

    @Override
    public void onDestroyView() {
        // The banner is made again with the next view.
        adView.destroy();
        super.onDestroyView();
    }

    /**
     * Required by OnItemTouchListener; this listener keeps no interception state to react to.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Starts a load and installs a listener whose onAdClosed calls this method again, so a new ad
     * begins loading after each one is shown. Each call replaces the previous listener. It returns
     * early if the ad object was never created.
     */
    public void loadAdmobInterstitial() {

        if (mInterstitialAd == null)
            return;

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
     * Shows only an ad that has finished loading; otherwise it logs and returns at once, so
     * callers never wait on the network.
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
     * Receives taps from the gesture listener; v is the row under the tap, or null over empty
     * space.
     */
    @Override
    public void onClick(View v) {

        if (v == null)
            return;

        // Only a row whose root view has the id folder_item counts.
        if (v.getId() == R.id.folder_item) {
            int index = mRecyclerViewFolders.getChildAdapterPosition(v);
            // Rejects -1 (no adapter position) and any position past the end of folders.
            if (index >= 0 && index < folders.size()) {
                if (actionMode != null) {
                    myToggleSelection(index);
                    // Deselecting the last row ends selection mode, so the next tap opens a folder
                    // again.
                    if (foldersAdapter.getSelectedItemCount() == 0) actionMode.finish();
                    return;
                }

                Bundle bundle = new Bundle();
                // videosFragmentFm reads folder_path to load only that folder's videos.
                bundle.putString("folder_path", folders.get(index).getPath());
                bundle.putString("folder_name", folders.get(index).getName());
                Fragment videosFragment = new videosFragmentFm();
                videosFragment.setArguments(bundle);

                // Only the first opened folder is recorded: with 0 back-stack entries the replace
                // is added, so Back returns to the folder list, and when an entry already exists
                // the replace is committed without adding one.
                FragmentTransaction transaction = getFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, videosFragment, "open_folder");

                /*If backStack is 0, then it's the first time add fragment */
                if (getFragmentManager().getBackStackEntryCount() > 0)
                    transaction.commit();
                else transaction.addToBackStack(null).commit();

                // Called after the transaction is committed, so the ad appears over the folder
                // being opened.
                showAdmobInterstitial();
            }
        }
    }

    /**
     * Toggles one position in the adapter, then titles the action mode with the new count
     * formatted through selected_count; actionMode must be non-null, which both callers ensure.
     */
    private void myToggleSelection(int idx) {
        foldersAdapter.toggleSelection(idx);
        String title = getString(R.string.selected_count, foldersAdapter.getSelectedItemCount());
        actionMode.setTitle(title);
    }


    /**
     * Feeds every list touch to gestureDetector but returns false, so the RecyclerView keeps
     * scrolling normally and onTouchEvent here is never called.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    /**
     * Redraws all rows from the adapter's current list; it relies on onCreateView having created
     * foldersAdapter.
     */
    public void refreshAdapter() {
        foldersAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates the folder menu when selection mode starts; returning true lets the mode begin.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_folders, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed, so nothing is redrawn on
        // preparation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Only delete is handled; any other item is reported as not consumed.
        if (item.getItemId() != R.id.menu_delete) return false;
        // The selected paths are read before mode.finish, because finishing runs
        // onDestroyActionMode, which clears the selections.
        new AsyncDeleteFolders().execute(foldersAdapter.getSelectedPaths());
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Nulling actionMode here makes taps open folders again instead of toggling.
        actionMode = null;
        foldersAdapter.clearSelections();
    }

    /**
     * Deletes folders off the main thread, taking the selected path list as its single argument.
     */
    public class AsyncDeleteFolders extends AsyncTask<List<String>, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(List<String>... params) {
            // params[0] is the list passed to execute; no other argument is read.
            GetDatUtility getDatUtility = new GetDatUtility(context);
            getDatUtility.deleteFolders(params[0]);
            return null;
        }

        /**
         * The host must be HomePageActivity, or this cast throws ClassCastException. Video and
         * folder lists are reloaded after the delete, through the activity kept in context, since
         * getActivity is null once the user has left this screen.
         */
        @Override
        protected void onPostExecute(Void aVoid) {

            ((HomePageActivity) context).loadVideosAndFoldersList(true);
        }
    }

    /**
     * Turns raw list touches into a tap or a long press; a tap is reported only once it can no
     * longer become a double tap.
     */
    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // findChildViewUnder gives null over empty space, which onClick ignores.
            onClick(mRecyclerViewFolders.findChildViewUnder(e.getX(), e.getY()));
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press on a row starts selection mode with that row selected.
            View row = mRecyclerViewFolders.findChildViewUnder(e.getX(), e.getY());
            if (row == null || actionMode != null || mRecyclerViewFolders.getChildAdapterPosition(row) < 0) return;
            actionMode = getActivity().startActionMode(folderFragmentFm.this);
            // actionMode is assigned before the toggle, since myToggleSelection writes the mode's
            // title.
            myToggleSelection(mRecyclerViewFolders.getChildAdapterPosition(row));
        }
    }

}
