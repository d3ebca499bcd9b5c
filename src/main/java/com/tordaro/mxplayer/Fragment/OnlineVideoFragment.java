/*
 * Builds a home screen of five horizontal rows of items, loaded page by page from an HTTP API
 * through Retrofit, with a seven-slide image slider above them. onCreateView sets up the views and
 * then, for each row, enqueues a first-page request whose answer creates the row's adapter,
 * records the total page count the server reports and attaches a PaginationScrollListener. Each
 * row also gets an "hdvideostatus" request that fills a public static list, which this class only
 * logs. When a listener calls loadMoreItems, the row's page number goes up and, one second later,
 * the row's loadNextPage method appends that page. All per-row state lives in the index-matched
 * arrays isLoading, isLastPage, TOTAL_PAGES and currentPage, which the listeners and the page
 * callbacks share.
 */
package com.tordaro.mxplayer.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;
import com.tordaro.mxplayer.Adapter.FontAdapter;
import com.tordaro.mxplayer.Adapter.FunnyAdapter;
import com.tordaro.mxplayer.Adapter.LoveAdapter;
import com.tordaro.mxplayer.Adapter.NavratriAdapter;
import com.tordaro.mxplayer.Adapter.SadAdapter;
import com.tordaro.mxplayer.Api.ApiClient;
import com.tordaro.mxplayer.Api.ApiInterface;
import com.tordaro.mxplayer.Api.Example;
import com.tordaro.mxplayer.Api.Settings;
import com.tordaro.mxplayer.R;
import com.tordaro.mxplayer.StaticDetail.PaginationScrollListener;
import com.tordaro.mxplayer.activity.DisplaySelectedVideoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The public static lists hold each row's first-page data and video data, and each answering
 * request replaces them rather than appending to them. Items from later pages go only into the
 * adapters, through addAll.
 */
public class OnlineVideoFragment extends Fragment {
    SliderLayout sliderLayout;
    /**
     * Set by the first-page callbacks of the latest, love, funny and sad rows. The festival row's
     * equivalent is imagelist. Each list stays null until its response arrives.
     */
    public static ArrayList<String> movies;
    public static ArrayList<String> movieslove;
    public static ArrayList<String> moviesfunny;
    public static ArrayList<String> moviessad;
    FontAdapter adapter;
    LoveAdapter loveAdapter;
    SadAdapter sadAdapter;
    RecyclerView recyclerlatest, recyclerlove, recyclerfunny, recyclersad,recyclernavratri;
    ProgressBar main_progress,main_progress1,main_progress2,main_progress3 ,main_progress4;
    private TextView viewAllLatest, viewAllLove, viewAllFunny, viewAllSad, viewAllFestival;

    private LinearLayout llVideoStatus, llVIDEODP, llDPStatus;

    private LinearLayoutManager linearLayoutManager,linearLayoutManager1,linearLayoutManager2,linearLayoutManager3,linearLayoutManager4;
    /**
     * Each row pages on its own: index 0 is latest, 1 love, 2 funny, 3 sad and 4 festival. A row's
     * TOTAL_PAGES is the total its own first-page response reported.
     */
    private static final int PAGE_START = 1;
    /**
     * Slot n becomes true in the row's loadMoreItems and goes back to false when that row's
     * next-page request answers or fails. All slots start false.
     */
    private boolean[] isLoading = new boolean[5];
    /**
     * Slot n becomes true once a response leaves currentPage[n] at or above TOTAL_PAGES[n].
     * Nothing in this class sets it back to false.
     */
    private boolean[] isLastPage = new boolean[5];
    /**
     * Each slot is overwritten by its row's first-page response before that row's listener is
     * attached, so getTotalPageCount reports the server's total and never this starting 2.
     */
    private int[] TOTAL_PAGES = {2, 2, 2, 2, 2};
    /**
     * Every row starts at page 1, which is the page the first request asks for. loadMoreItems
     * raises the value before its delayed request, and a failed next-page request lowers it again.
     */
    private int[] currentPage = {PAGE_START, PAGE_START, PAGE_START, PAGE_START, PAGE_START};


    /**
     * Filled by the "hdvideostatus" requests, one list per row. Videonavratri and imagelist start
     * as empty lists, and the others stay null until their response arrives.
     */
    public static ArrayList<String> Video;
    public static ArrayList<String> Videolove;
    public static ArrayList<String> Videofunny;
    public static ArrayList<String> Videosad;
    public static ArrayList<String> Videonavratri = new ArrayList<>();
    public static ArrayList<String> imagelist = new ArrayList<>();

    FunnyAdapter funnyAdapter;
    NavratriAdapter navratriAdapter;

    /**
     * Fragments need a public no-argument constructor so that the framework can create them again,
     * for example after a configuration change.
     */
    public OnlineVideoFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps below run in a fixed order. The slider and the rows are set up first, then
        // every request is enqueued, and the slides are added last. Requests answer
        // asynchronously, so each row fills in whenever its own response comes back.
        View view = inflater.inflate(R.layout.activity_online_video, container, false);


        sliderLayout = view.findViewById(R.id.imageSlider);
        // The slider uses the FILL indicator animation and moves to the next slide every second.
        sliderLayout.setIndicatorAnimation(SliderLayout.Animations.FILL);
        sliderLayout.setScrollTimeInSec(1);
        recyclerlatest = view.findViewById(R.id.recyclerlatest);
        recyclerlove = view.findViewById(R.id.recyclerlove);
        recyclerfunny = view.findViewById(R.id.recyclerfunny);
        recyclersad = view.findViewById(R.id.recyclersad);
        recyclernavratri = view.findViewById(R.id.recyclernavratri);
        main_progress = view.findViewById(R.id.main_progress);
        main_progress1 = view.findViewById(R.id.main_progress1);
        main_progress2 = view.findViewById(R.id.main_progress2);
        main_progress3 = view.findViewById(R.id.main_progress3);
        main_progress4 = view.findViewById(R.id.main_progress4);
        viewAllLatest = view.findViewById(R.id.viewAllLastest);
        viewAllLove = view.findViewById(R.id.viewAllLove);
        viewAllFunny = view.findViewById(R.id.viewAllFunny);
        viewAllSad = view.findViewById(R.id.viewAllSad);
        viewAllFestival = view.findViewById(R.id.viewAllFestival);

        // All five view-all labels pass position 0 and differ only in the tab name. The latest row
        // uses "Home" and the festival row uses "Nav".
        viewAllLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDisplayVideoActivity(0, "Home");
            }
        });

        viewAllLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDisplayVideoActivity(0, "Love");
            }
        });

        viewAllFunny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDisplayVideoActivity(0, "Funny");
            }
        });

        viewAllSad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDisplayVideoActivity(0, "Sad");
            }
        });

        viewAllFestival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDisplayVideoActivity(0, "Nav");
            }
        });

        // Every row gets the same setup: a fixed size, the default item animator and a horizontal
        // LinearLayoutManager that is not reversed. Each manager is kept in a field because the
        // row's PaginationScrollListener is built from it later, inside the row's response
        // callback.
        recyclerlatest.setHasFixedSize(true);
        recyclerlatest.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerlatest.setLayoutManager(linearLayoutManager);

        recyclerlove.setHasFixedSize(true);
        recyclerlove.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager1 = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerlove.setLayoutManager(linearLayoutManager1);

        recyclerfunny.setHasFixedSize(true);
        recyclerfunny.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager2 = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerfunny.setLayoutManager(linearLayoutManager2);

        recyclersad.setHasFixedSize(true);
        recyclersad.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager3 = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclersad.setLayoutManager(linearLayoutManager3);

        recyclernavratri.setHasFixedSize(true);
        recyclernavratri.setItemAnimator(new DefaultItemAnimator());
        linearLayoutManager4 = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclernavratri.setLayoutManager(linearLayoutManager4);

        // The check only shows a toast. The requests below are enqueued either way, and a row
        // whose request fails ends in onFailure, which hides that row's progress bar.
        if (!isConnected()) {

            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();

        }


        // Every first-page callback writes only its own index in the shared arrays, so the rows
        // can answer in any order without affecting each other.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The latest row asks for kind "imageapp" with its own category string, a page size of 30
        // and currentPage[0], which is still 1 at this point.
        Call<Example> call = apiInterface.getImageData("imageapp", "2", 30,  currentPage[0]);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // A response without a body is passed to onFailure as an IOException that names
                // the status code. A 404, for example, therefore hides the progress bar in the
                // same way a network failure does.
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }
                movies = (ArrayList<String>) response.body().getData();
                Settings settings = response.body().getSettings();
                TOTAL_PAGES[0] = settings.getTotalPage();
                Log.d("ResponseLOG", String.valueOf(movies));
                // A new adapter is built around the list just received, using getActivity() as its
                // context.
                adapter = new FontAdapter(getActivity(), movies);
                recyclerlatest.setAdapter(adapter);
                // The listener's callbacks read and write only slot 0 of the shared arrays. It is
                // attached only after the first page has arrived, so no next page can be requested
                // before page 1 exists.
                recyclerlatest.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
                    @Override
                    protected void loadMoreItems() {
                        // isLoading is set before the 1000 ms delay and cleared when the next-page
                        // request answers or fails. It therefore stays true through both the delay
                        // and the request.
                        isLoading[0] = true;
                        // The page is raised before the delay so that loadNextPage asks for the
                        // new value. After page 1, for example, it requests page 2.
                        currentPage[0] += 1;
                        // A Handler created without arguments posts to the looper of the thread
                        // that creates it, so loadNextPage runs on that same thread about 1000 ms
                        // later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadNextPage();
                            }
                        }, 1000);
                    }

                    @Override
                    public int getTotalPageCount() {
                        return TOTAL_PAGES[0];
                    }

                    @Override
                    public boolean isLastPage() {
                        return isLastPage[0];
                    }

                    @Override
                    public boolean isLoading() {
                        return isLoading[0];
                    }
                });
                // The row's progress bar is hidden as soon as the first page is shown, whether or
                // not further pages remain.
                main_progress.setVisibility(View.GONE);
                // A footer is shown while a next page remains. For example, page 1 of 3 adds a
                // footer. A reported total of 1 (or 0) sets isLastPage instead, and no footer is
                // added.
                if (currentPage[0] < TOTAL_PAGES[0]) adapter.addLoadingFooter();
                else isLastPage[0] = true;
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                main_progress.setVisibility(View.GONE);

            }
        });

        // This video request sends no page size or page number, and its response replaces Video as
        // a whole. onFailure is empty, so a failure leaves Video unchanged.
        Call<Example> callvideo = apiInterface.getImageData("hdvideostatus", "2");
        callvideo.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }

                Video = (ArrayList<String>) response.body().getData();
                Log.v("ListSize", String.valueOf(Video.size()));
                Log.v("ListVideoURL", String.valueOf(Video));

            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {

            }
        });


        // The love row mirrors the latest row, with category "3", slot 1, LoveAdapter,
        // main_progress1 and loadNextPage1.
        Call<Example> callmoviesslove = apiInterface.getImageData("imageapp", "3", 30,  currentPage[1]);
        callmoviesslove.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }
                movieslove = (ArrayList<String>) response.body().getData();
                Settings settings = response.body().getSettings();
                TOTAL_PAGES[1] = settings.getTotalPage();
                loveAdapter = new LoveAdapter(getActivity(), movieslove);
                recyclerlove.setAdapter(loveAdapter);
                recyclerlove.addOnScrollListener(new PaginationScrollListener(linearLayoutManager1) {
                    @Override
                    protected void loadMoreItems() {
                        isLoading[1] = true;
                        currentPage[1] += 1;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadNextPage1();
                            }
                        }, 1000);
                    }

                    @Override
                    public int getTotalPageCount() {
                        return TOTAL_PAGES[1];
                    }

                    @Override
                    public boolean isLastPage() {
                        return isLastPage[1];
                    }

                    @Override
                    public boolean isLoading() {
                        return isLoading[1];
                    }
                });
                main_progress1.setVisibility(View.GONE);
                // The same footer rule as the latest row, applied to slot 1. A reported total of 1
                // marks the love row finished straight away.
                if (currentPage[1] < TOTAL_PAGES[1]) loveAdapter.addLoadingFooter();
                else isLastPage[1] = true;
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                main_progress1.setVisibility(View.GONE);

            }
        });

        // The love row's video list, in the same form as the latest row's: it has no paging and
        // failures are ignored.
        Call<Example> callvideolove = apiInterface.getImageData("hdvideostatus", "3");
        callvideolove.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }

                Videolove = (ArrayList<String>) response.body().getData();
                Log.v("ListSize", String.valueOf(Videolove.size()));
                Log.v("ListVideoURL", String.valueOf(Videolove));

            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {

            }
        });


        // The funny row mirrors the latest row, with category "1", slot 2, FunnyAdapter,
        // main_progress2 and loadNextPage2.
        Call<Example> callfunnymoves = apiInterface.getImageData("imageapp", "1", 30,  currentPage[2]);
        callfunnymoves.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }
                moviesfunny = (ArrayList<String>) response.body().getData();
                Settings settings = response.body().getSettings();
                TOTAL_PAGES[2] = settings.getTotalPage();
                funnyAdapter = new FunnyAdapter(getActivity(), moviesfunny);
                recyclerfunny.setAdapter(funnyAdapter);
                recyclerfunny.addOnScrollListener(new PaginationScrollListener(linearLayoutManager2) {
                    @Override
                    protected void loadMoreItems() {
                        isLoading[2] = true;
                        currentPage[2] += 1;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadNextPage2();
                            }
                        }, 1000);
                    }

                    @Override
                    public int getTotalPageCount() {
                        return TOTAL_PAGES[2];
                    }

                    @Override
                    public boolean isLastPage() {
                        return isLastPage[2];
                    }

                    @Override
                    public boolean isLoading() {
                        return isLoading[2];
                    }
                });
                main_progress2.setVisibility(View.GONE);
                if (currentPage[2] < TOTAL_PAGES[2]) funnyAdapter.addLoadingFooter();
                else isLastPage[2] = true;
            }


            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                main_progress2.setVisibility(View.GONE);

            }
        });

        // The funny row's video list, in the same form and with an empty failure handler.
        Call<Example> callvideofunny = apiInterface.getImageData("hdvideostatus", "1");
        callvideofunny.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }

                Videofunny = (ArrayList<String>) response.body().getData();
                Log.v("ListSize", String.valueOf(Videofunny.size()));
                Log.v("ListVideoURL", String.valueOf(Videofunny));

            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {

            }
        });


        // The sad row mirrors the latest row, with category "4", slot 3, SadAdapter,
        // main_progress3 and loadNextPage3.
        Call<Example> callsads = apiInterface.getImageData("imageapp", "4", 30,  currentPage[3]);
        callsads.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }
                moviessad = (ArrayList<String>) response.body().getData();
                Settings settings = response.body().getSettings();
                TOTAL_PAGES[3] = settings.getTotalPage();
                sadAdapter = new SadAdapter(getActivity(), moviessad);
                recyclersad.setAdapter(sadAdapter);
                recyclersad.addOnScrollListener(new PaginationScrollListener(linearLayoutManager3) {
                    @Override
                    protected void loadMoreItems() {
                        isLoading[3] = true;
                        currentPage[3] += 1;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadNextPage3();
                            }
                        }, 1000);
                    }

                    @Override
                    public int getTotalPageCount() {
                        return TOTAL_PAGES[3];
                    }

                    @Override
                    public boolean isLastPage() {
                        return isLastPage[3];
                    }

                    @Override
                    public boolean isLoading() {
                        return isLoading[3];
                    }
                });
                main_progress3.setVisibility(View.GONE);
                if (currentPage[3] < TOTAL_PAGES[3]) sadAdapter.addLoadingFooter();
                else isLastPage[3] = true;
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                main_progress3.setVisibility(View.GONE);
            }
        });

        // The sad row's video list. Its failure handler is empty, like the others.
        Call<Example> callvideosad = apiInterface.getImageData("hdvideostatus", "4");
        callvideosad.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }
                Videosad = (ArrayList<String>) response.body().getData();
                Log.v("ListSize", String.valueOf(Videosad.size()));
                Log.v("ListVideoURL", String.valueOf(Videosad));
            }
            @Override
            public void onFailure(Call<Example> call, Throwable t) {
            }
        });

        // The festival row uses a second client, getClient1, and asks for 10 items per page.
        ApiInterface festivalApiInterface = ApiClient.getClient1().create(ApiInterface.class);

        // The festival row pages in tens rather than thirties, so its TOTAL_PAGES[4] counts pages
        // of 10 items, and loadNextPage4 must keep the same size and client.
        Call<Example> callfestival = festivalApiInterface.getImageData("imageapp", "0", 10,  currentPage[4]);
        callfestival.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }
                // This replaces the empty list that imagelist started with, and the new list is
                // handed to NavratriAdapter.
                imagelist = (ArrayList<String>) response.body().getData();

                Settings settings = response.body().getSettings();
                TOTAL_PAGES[4] = settings.getTotalPage();

                navratriAdapter = new NavratriAdapter(getActivity(), imagelist);
                recyclernavratri.setAdapter(navratriAdapter);
                recyclernavratri.addOnScrollListener(new PaginationScrollListener(linearLayoutManager4) {
                    @Override
                    protected void loadMoreItems() {
                        isLoading[4] = true;
                        currentPage[4] += 1;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadNextPage4();
                            }
                        }, 1000);
                    }

                    @Override
                    public int getTotalPageCount() {
                        return TOTAL_PAGES[4];
                    }

                    @Override
                    public boolean isLastPage() {
                        return isLastPage[4];
                    }

                    @Override
                    public boolean isLoading() {
                        return isLoading[4];
                    }
                });
                main_progress4.setVisibility(View.GONE);
                // The same footer rule, applied to slot 4 with the festival row's own total.
                if (currentPage[4] < TOTAL_PAGES[4]) navratriAdapter.addLoadingFooter();
                else isLastPage[4] = true;
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                main_progress4.setVisibility(View.GONE);
                // Of the first-page failure handlers, only the festival row's also logs the error
                // message.
                Log.v("FESTIVAL", "ERROR: " + t.getMessage());

            }
        });

        // The festival video list goes through getClient1, like the festival images. Its failure
        // handler logs the throwable.
        Call<Example> callvideofestival = festivalApiInterface.getImageData("hdvideostatus", "0");
        callvideofestival.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }
                Videonavratri = (ArrayList<String>) response.body().getData();
                Log.v("ListSize", String.valueOf(Videonavratri.size()));
                Log.v("ListVideoURL", String.valueOf(Videonavratri));
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                Log.d("Errorr",t.toString());
            }
        });

        // The slides are added synchronously, before any request has answered, so the slider does
        // not wait on the network.
        setSliderViews();
        return view;
    }

    /**
     * Opens DisplaySelectedVideoActivity with the position as the int extra "pos" and the tab name
     * as the string extra "Home". The extra key is "Home" whatever the tab is.
     */
    private void openDisplayVideoActivity(int position, String tab) {
        Intent i = new Intent(getContext(), DisplaySelectedVideoActivity.class);
        i.putExtra("pos", position);
        i.putExtra("Home", tab);
        startActivity(i);
    }

    private void setSliderViews() {

        // The inclusive bound gives seven slides, i = 0 to 6. Each one gets a fixed image URL and
        // caption from the switch, and every slide is scaled with CENTER_CROP.
        for (int i = 0; i <= 6; i++) {

            SliderView sliderView = new SliderView(getActivity());


            switch (i) {
                case 0:
                    sliderView.setImageUrl("https://media.example/MxPlayer/slider1.jpg");
                    sliderView.setDescription("Latest Video Status");
                    break;
                case 1:
                    sliderView.setImageUrl("https://media.example/MxPlayer/slider2.jpg");
                    sliderView.setDescription("Latest Love Video");
                    break;
                case 2:
                    sliderView.setImageUrl("https://media.example/MxPlayer/slider3.jpg");
                    sliderView.setDescription("Latest Funny Video");
                    break;
                case 3:
                    sliderView.setImageUrl("https://media.example/MxPlayer/slider4.jpg");
                    sliderView.setDescription("Latest Sad Video");
                    break;
                case 4:
                    sliderView.setImageUrl("https://media.example/MxPlayer/slider5.jpg");
                    sliderView.setDescription("Latest MX Player Video");
                    break;
                case 5:
                    sliderView.setImageUrl("https://media.example/MxPlayer/slider6.jpg");
                    sliderView.setDescription("Latest MX Player Exclusive");
                    break;
                case 6:
                    sliderView.setImageUrl("https://media.example/MxPlayer/slider7.jpg");
                    sliderView.setDescription("New MX Player Video");
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + i);
            }

            sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

            // i changes on every pass of the loop, so an anonymous listener cannot capture it. The
            // listener captures this per-iteration copy instead.
            int finalI = i;
            sliderView.setOnSliderClickListener(new SliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(SliderView sliderView) {
                    // Slides 0 to 4 open position 4 with the tabs Home, Love, Funny, Sad and Nav.
                    // Slides 5 and 6 open position 5 with Home and Love. Tapping slide 3, for
                    // example, opens the "Sad" tab at position 4.
                    switch (finalI) {
                        case 0:
                            openDisplayVideoActivity(4, "Home");
                            break;
                        case 1:
                            openDisplayVideoActivity(4, "Love");
                            break;
                        case 2:
                            openDisplayVideoActivity(4, "Funny");
                            break;
                        case 3:
                            openDisplayVideoActivity(4, "Sad");
                            break;
                        case 4:
                            openDisplayVideoActivity(4, "Nav");
                            break;
                        case 5:
                            openDisplayVideoActivity(5, "Home");
                            break;
                        case 6:
                            openDisplayVideoActivity(5, "Love");
                            break;
                    }

                }
            });
            // Slides are added in loop order, so slide i appears at place i in the slider.
            sliderLayout.addSliderView(sliderView);
        }

    }

    /**
     * Returns true only when an active network exists, is available and is connected. It returns
     * false when there is no active network, or when any exception is caught, such as
     * getActivity() returning null while the fragment is detached.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
            return connected;

        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }
        return connected;
    }


    /**
     * Creates a fresh ApiInterface on each call and asks for currentPage[0], which loadMoreItems
     * has already raised. The category "2" and the size 30 must match the first-page request for
     * the pages to line up.
     */
    private void loadNextPage() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<Example> call = apiInterface.getImageData("imageapp", "2", 30,  currentPage[0]);
        call.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                // A response without a body is handled as a failure. isLoading and currentPage are
                // reset there, and this callback does not touch the footer.
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }
                // The footer is removed first, then the new items are appended, and a footer is
                // added back only if more pages remain.
                adapter.removeLoadingFooter();
                // onFailure clears the flag too, and steps currentPage back so the page is asked again.
                isLoading[0] = false;

                // fetchResults is reached only after the null-body check above, so the body it
                // reads is present here.
                List<String> results = fetchResults(response);
                adapter.addAll((ArrayList<String>) results);


                // With TOTAL_PAGES 3, page 2 ends with a footer and page 3 sets isLastPage.
                if (currentPage[0] < TOTAL_PAGES[0]) adapter.addLoadingFooter();
                else isLastPage[0] = true;


            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                // The failure is printed and nothing is shown to the user. The row simply waits
                // for the next loadMoreItems.
                t.printStackTrace();
                isLoading[0] = false;
                currentPage[0] -= 1;
            }
        });
    }

    /**
     * The love row's next page, with slot 1, category "3" and loveAdapter, following the same
     * sequence as loadNextPage.
     */
    private void loadNextPage1() {
        ApiInterface apiInterface1 = ApiClient.getClient().create(ApiInterface.class);
        Call<Example> call1 = apiInterface1.getImageData("imageapp", "3", 30,  currentPage[1]);
        call1.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }
                loveAdapter.removeLoadingFooter();
                isLoading[1] = false;

                List<String> results = fetchResults(response);
                loveAdapter.addAll((ArrayList<String>) results);

                // With a love total of 2, for example, page 2 sets isLastPage[1] and no footer is
                // added.
                if (currentPage[1] < TOTAL_PAGES[1]) loveAdapter.addLoadingFooter();
                else isLastPage[1] = true;

            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                t.printStackTrace();
                isLoading[1] = false;
                // Stepping back lets the next loadMoreItems raise the value to the same page
                // number, so the failed page is asked for again.
                currentPage[1] -= 1;
            }
        });
    }

    /**
     * The funny row's next page, with slot 2, category "1" and funnyAdapter, following the same
     * sequence as loadNextPage.
     */
    private void loadNextPage2() {
        ApiInterface apiInterface2 = ApiClient.getClient().create(ApiInterface.class);
        Call<Example> call2 = apiInterface2.getImageData("imageapp", "1", 30,  currentPage[2]);
        call2.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }
                funnyAdapter.removeLoadingFooter();
                isLoading[2] = false;

                List<String> results = fetchResults(response);
                funnyAdapter.addAll((ArrayList<String>) results);


                if (currentPage[2] < TOTAL_PAGES[2]) funnyAdapter.addLoadingFooter();
                else isLastPage[2] = true;

            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                t.printStackTrace();
                isLoading[2] = false;
                currentPage[2] -= 1;
            }
        });
    }

    /**
     * The sad row's next page, with slot 3, category "4" and sadAdapter, following the same
     * sequence as loadNextPage.
     */
    private void loadNextPage3() {
        ApiInterface apiInterface3 = ApiClient.getClient().create(ApiInterface.class);
        Call<Example> call3 = apiInterface3.getImageData("imageapp", "4", 30,  currentPage[3]);
        call3.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }
                sadAdapter.removeLoadingFooter();
                isLoading[3] = false;

                List<String> results = fetchResults(response);
                sadAdapter.addAll((ArrayList<String>) results);


                if (currentPage[3] < TOTAL_PAGES[3]) sadAdapter.addLoadingFooter();
                else isLastPage[3] = true;

            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                t.printStackTrace();
                isLoading[3] = false;
                currentPage[3] -= 1;
            }
        });
    }

    /**
     * The festival row's next page must use getClient1 and a page size of 10, the same as its
     * first-page request. Otherwise the page numbers would refer to a different paging of the
     * data.
     */
    private void loadNextPage4() {
        ApiInterface festivalApiNext = ApiClient.getClient1().create(ApiInterface.class);
        Call<Example> callnavraatrinext = festivalApiNext.getImageData("imageapp", "0", 10,  currentPage[4]);
        callnavraatrinext.enqueue(new Callback<Example>() {
            @Override
            public void onResponse(Call<Example> call, Response<Example> response) {
                if (response.body() == null) { onFailure(call, new IOException("HTTP " + response.code())); return; }
                navratriAdapter.removeLoadingFooter();
                isLoading[4] = false;

                List<String> results = fetchResults(response);
                navratriAdapter.addAll((ArrayList<String>) results);

                // With a festival total of 4, for example, pages 2 and 3 end with a footer and
                // page 4 sets isLastPage[4].
                if (currentPage[4] < TOTAL_PAGES[4]) navratriAdapter.addLoadingFooter();
                else isLastPage[4] = true;
            }

            @Override
            public void onFailure(Call<Example> call, Throwable t) {
                t.printStackTrace();
                isLoading[4] = false;
                currentPage[4] -= 1;
            }
        });
    }

    /**
     * Returns the body's data list without a null check of its own. Every caller first routes a
     * missing body to onFailure, so the body is present when this runs.
     */
    private List<String> fetchResults(Response<Example> response) {
        Example status = response.body();
        return status.getData();
    }

}
