/*
 * Adapts a list of image strings into a RecyclerView with two row kinds: image rows loaded with
 * Glide, and a progress row at the end while more items load. addLoadingFooter appends a
 * placeholder and sets isLoadingAdded, which makes getItemViewType report LOADING for the last
 * index. removeLoadingFooter clears the flag and drops that last entry. add and addAll grow the
 * shared heroList and announce each insert. Tapping an image opens DisplaySelectedVideoActivity
 * with the row's position and the tab name.
 */
package com.tordaro.mxplayer.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.tordaro.mxplayer.R;
import com.tordaro.mxplayer.activity.DisplaySelectedVideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of image strings. While a loading footer is added, the final position is rendered
 * as a progress row, never as an image.
 */
public class SadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * heroList is the caller's list, stored by reference, so edits made here are visible to the
     * caller; edits the caller makes directly are not announced to the RecyclerView.
     */
    Context context;
    ArrayList<String> heroList;
    private NativeAd nativeAd;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Set from addLoadingFooter until removeLoadingFooter; while set, the last index of heroList
     * holds the footer placeholder.
     */
    private boolean isLoadingAdded = false;
    String tab = "Sad";
    public final int AD_TYPE = 2;

    public SadAdapter(Context context, ArrayList<String> heroList) {
        this.context = context;
        this.heroList = heroList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than ITEM or LOADING is logged and still gets the image row layout.
        switch (viewType) {
            case ITEM:
                return getViewHolder(parent, inflater);
            case LOADING:
                v = inflater.inflate(R.layout.item_progress, parent, false);
                return new LoadingVH(v);
            default:
                Log.e("TAG", "default : ");
                return getViewHolder(parent, inflater);
        }
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.vs_row, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                ViewHolder viewHolder = (ViewHolder) holder;
                Glide.with(context).load(heroList.get(position)).into(viewHolder.img);
                // The listener keeps the position from this bind and sends it as "pos" with "Home"
                // set to the tab, so the row must be rebound for the sent index to change.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, DisplaySelectedVideoActivity.class);
                        intent.putExtra("pos", position);
                        intent.putExtra("Home", tab);
                        context.startActivity(intent);
                    }
                });
                break;
            // The progress row shows no data, so binding leaves it as inflated.
            case LOADING:
                break;
        }
    }


    private void inflateAd(NativeAd ad, Native nativeAdHolder) {
        // Unregister last ad
        ad.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(context);
        // Add the Ad view into the ad container.

        View adView = inflater.inflate(R.layout.row_nativead, nativeAdHolder.nativeAdContainer, false);
        nativeAdHolder.nativeAdContainer.addView(adView);

        // Add the AdChoicesView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(context, ad, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdMedia);

        ad.registerViewForInteraction(
                adView,nativeAdMedia,nativeAdIcon, clickableViews);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.videourl);
        }
    }

    public static class Native extends RecyclerView.ViewHolder {
        LinearLayout nativeAdContainer;

        public Native(@NonNull View itemView) {
            super(itemView);
            nativeAdContainer = itemView.findViewById(R.id.native_ad_container);

        }
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Removes whatever sits at the last index, so it must follow addLoadingFooter with no add in
     * between, or it drops a real image; on an empty list, heroList.get(-1) throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = heroList.size() - 1;
        String result = getItem(position);
        // The placeholder from addLoadingFooter is a non-null string, so this check passes for it.
        if (result != null) {
            heroList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public String getItem(int position) {
        return heroList.get(position);
    }

    @Override
    public int getItemCount() {
        // Counts the footer placeholder too: with 10 images and the footer added, this returns 11.
        return heroList == null ? 0 : heroList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last index maps to LOADING, and only while the footer placeholder sits there.
        return (isLoadingAdded && position == heroList.size() - 1) ? LOADING : ITEM;
    }

    /**
     * The flag is set before the add so that, when notifyItemInserted makes the RecyclerView bind
     * the new last row, getItemViewType already reports LOADING for it.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new String());
    }

    public void addAll(ArrayList<String> mc) {
        for (String mcItem : mc) {
            add(mcItem);
        }
    }

    /**
     * Appends and notifies only the new index; for example, with 4 entries the new one lands at 4.
     * Adding while the footer is shown puts the new string after the placeholder, and that new
     * last entry is then treated as LOADING.
     */
    public void add(String r) {
        heroList.add(r);
        notifyItemInserted(heroList.size() - 1);
    }
}
