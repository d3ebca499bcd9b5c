/*
 * Binds a list of Video objects, held as Object and cast on use, to rows showing title, size,
 * duration and a thumbnail. Thumbnail paths are looked up off the UI thread by an AsyncLoadThumbs
 * task kept on each holder and drawn with Picasso; duration is read with MediaMetadataRetriever
 * during bind. Taps and long taps go to the fragment passed in, cast to videosFragmentFm.
 * Selection lives in a SparseBooleanArray keyed by adapter position. The row menu acts on the pos
 * field set by the last "more" tap; delete removes the row, then AsyncDeleteVideos deletes by id
 * and asks HomePageActivity to reload.
 */
package com.tordaro.mxplayer.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.tordaro.mxplayer.Fragment.videosFragmentFm;
import com.tordaro.mxplayer.Modal.Video;
import com.tordaro.mxplayer.R;
import com.tordaro.mxplayer.StaticDetail.GetDatUtility;
import com.tordaro.mxplayer.activity.HomePageActivity;
import com.tordaro.mxplayer.videoDetail.utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideosHolderView> {
    /**
     * Index of the row whose "more" button was tapped last; every menu action reads
     * videos.get(pos) at pick time, so it must still point at that row.
     */
    int pos;
    /**
     * Last thumbnail Uri built by AsyncLoadThumbs.onPostExecute; all tasks share it, so it only
     * holds a given row's value right after that method sets it.
     */
    public Uri fromFile;
    /**
     * Each element must be a Video, since bind and menu code cast without checking.
     */
    private List<Object> videos;
    private Context context;
    /**
     * Keys are adapter positions of selected rows, present only while selected, so size() is the
     * selection count.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    Fragment fragment;
    TranslateAnimation translateAnimation;
    AnimationSet animationSet;

    public VideosAdapter(Context context, List<Object> videos, Fragment fragment) {
        this.context = context;
        this.videos = videos;
        this.fragment = fragment;
    }


    @Override
    public VideosHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideosHolderView(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_video, parent, false));
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    private int previousPosition = 0;

    @Override
    public void onBindViewHolder(VideosHolderView holder, final int position) {
        try {
            if (position > previousPosition) {
                animationSet = new AnimationSet(true);
                // Starts the row three of its own heights below its place and slides it up to 0
                // over 500 ms; both X values are 0, so there is no sideways motion.
                translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 3.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation.setDuration(500);
                animationSet.addAnimation(translateAnimation);
                holder.llVideoItem.startAnimation(animationSet);
            } else {
                animationSet = new AnimationSet(true);
                translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 3.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation.setDuration(500);
                animationSet.addAnimation(translateAnimation);
                holder.llVideoItem.startAnimation(animationSet);
            }
            previousPosition = position;
            Video video = (Video) videos.get(position);
            holder.tvVideoName.setText(video.getTitle());
            // The file path becomes a content Uri, used both for the thumbnail lookup and for
            // reading the duration.
            Uri uri = GetDatUtility.getVideoContentUri(context, new File(video.getData()));
            VideoAndView videoAndView = new VideoAndView();
            videoAndView.uri = uri;
            videoAndView.imageView = holder.imgRoundeVideo;


            // A holder runs at most one thumbnail task: the older one is cancelled so that its
            // onPostExecute, which checks isCancelled, cannot paint a stale thumbnail into the
            // reused row.
            if (holder.asyncLoadThumbs == null) {
                holder.asyncLoadThumbs = new AsyncLoadThumbs();
            } else {
                holder.asyncLoadThumbs.cancel(true);
                holder.asyncLoadThumbs = new AsyncLoadThumbs();
            }
            holder.asyncLoadThumbs.execute(videoAndView);
            // The background follows selectedItems for this position, so a recycled row drops the
            // previous row's highlight.
            if (selectedItems.get(position, false)) {
                holder.setItemActivated();
            } else {
                holder.setItemDeactivated();
            }
            // Duration is read synchronously on the bind thread. A null or non-numeric duration
            // clears the duration text, so a recycled row does not keep its last video's.
            holder.tvVideoSize.setText("" + video.getSizeReadable());
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                // METADATA_KEY_DURATION is in milliseconds; for example, "90500" parses to 90500
                // before utility.toFormattedTime formats it.
                mediaMetadataRetriever.setDataSource(context, uri);
                String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int duration = Integer.parseInt(durationText);
                holder.tvDuration.setText("" + utility.toFormattedTime(duration));

            } catch (Exception e) {
                holder.tvDuration.setText("");
                System.out.println("" + e.toString());
            }
            // Reached whether the read succeeded or not, because the inner catch swallows its
            // errors.
            mediaMetadataRetriever.release();
        } catch (Exception exception) {
            System.out.println("" + exception.toString());
        }
        // These listeners sit outside the try, so they are attached even when binding the data
        // failed, and each keeps the position from this bind.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = position;
                showMenu(view);
            }
        });
        // Taps and long taps cast the fragment to videosFragmentFm, so any other fragment type
        // throws ClassCastException on the first tap. The long tap returns true, so it does not
        // also fire the tap.
        holder.llVideoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((videosFragmentFm) fragment).setClick(position);
            }
        });
        holder.llVideoItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ((videosFragmentFm) fragment).setLongClick(position);
                return true;
            }
        });
    }

    /**
     * Shows the details popup for the row at pos: delete confirms in a dialog first, info shows
     * name, path and readable size, and share sends the file through FileProvider.
     */
    public void showMenu( View view) {
        PopupMenu menu = new PopupMenu(context, view);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menuDelete:


                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.srk_dialog_box_delete);
                        TextView text = dialog.findViewById(R.id.message);
                        TextView title = dialog.findViewById(R.id.title_text);
                        title.setText(context.getResources().getString(R.string.delete_video));
                        text.setText(context.getResources().getString(R.string.this_will_delete_video));
                        ImageButton ok = dialog.findViewById(R.id.btn_ok);
                        ImageButton cancel = dialog.findViewById(R.id.btn_cancel);

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<Long> id = new ArrayList<>();
                                // The id is read from this adapter's list before removeItem
                                // shifts it.
                                id.add(((Video) videos.get(pos)).get_ID());
                                // removeItem announces the single removal; the full refresh after
                                // it rebinds every row, renewing the positions their listeners
                                // captured.
                                removeItem(pos);
                                // The delete by id runs off the UI thread, so the row is already
                                // gone from the list before it finishes.
                                new AsyncDeleteVideos().execute(id);
                                VideosAdapter.this.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;

                    case R.id.menuInfo:
                        final Dialog dialog1 = new Dialog(context);
                        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog1.setContentView(R.layout.srk_dialog_box_details_folder);
                        TextView FolderName = dialog1.findViewById(R.id.folder_name);
                        TextView FolderPath = dialog1.findViewById(R.id.folder_path);
                        TextView Count = dialog1.findViewById(R.id.size);
                        ImageButton btn_ok = dialog1.findViewById(R.id.btn_ok);
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog1.dismiss();
                            }
                        });
                        FolderName.setText(((Video) videos.get(pos)).getName());
                        FolderPath.setText(((Video) videos.get(pos)).getData() );
                        Count.setText(utility.humanReadableByteCount(((Video) videos.get(pos)).getSize(), false));
                        dialog1.show();
                        break;

                    case R.id.menuShareLink:
                        // FileProvider turns the path into a content Uri under the authority
                        // "com.tordaro.mxplayer", which must match a provider declared for the
                        // app; FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read it.
                        Uri photoURI = FileProvider.getUriForFile(context, "com.tordaro.mxplayer", new File(((Video) videos.get(pos)).getData()));
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        sendIntent.setType("video/*");
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(Intent.createChooser(sendIntent, "Share Video File"));
                        break;
                }


                return true;
            }
        });
        menu.getMenuInflater().inflate(R.menu.details, menu.getMenu());
        menu.show();
    }

    public void removeItem(int pos) {
        videos.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Flips the selection for one position and rebinds only that row; for example, toggling 4
     * twice leaves no entry for 4.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so the result is ascending: toggling 7 then 2
     * gives [2, 7].
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    /**
     * Cancels the pending Picasso request for the recycled image and shows ic_place at once, with
     * no_thumbnail on error; the row's thumbnail task is cancelled on its next bind instead.
     */
    @Override
    public void onViewRecycled(VideosHolderView holder) {
        super.onViewRecycled(holder);
        Picasso.get().cancelRequest(holder.imgRoundeVideo);
        Picasso.get().load(R.drawable.ic_place).error(R.drawable.no_thumbnail).into(holder.imgRoundeVideo);
    }

    static class VideosHolderView extends RecyclerView.ViewHolder {
        LinearLayout llVideoItem, lin;
        TextView tvVideoName, tvVideoSize, tvDuration;
        ImageView imgRoundeVideo;
        ImageView more;
        AsyncLoadThumbs asyncLoadThumbs;

        public VideosHolderView(View itemView) {
            super(itemView);
            llVideoItem = itemView.findViewById(R.id.llVideoItem);
            tvVideoName = itemView.findViewById(R.id.tvVideoName);
            tvVideoSize = itemView.findViewById(R.id.tvVideoSize);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            imgRoundeVideo = itemView.findViewById(R.id.imgRoundeVideo);
            more = itemView.findViewById(R.id.more);
            lin = itemView.findViewById(R.id.lin);
        }

        public void setItemActivated() {
            llVideoItem.setBackgroundResource(R.drawable.selected_item);
        }

        public void setItemDeactivated() {
            llVideoItem.setBackgroundResource(R.color.white);
        }
    }

    public class AsyncLoadThumbs extends AsyncTask<VideoAndView, Void, VideoAndView> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs off the UI thread and only performs the path lookup; the same carrier object, now
         * holding the path, goes to onPostExecute.
         */
        @Override
        protected VideoAndView doInBackground(VideoAndView... params) {
            VideoAndView v = params[0];
            // Call for Thumbnail Path
            v.thumbnail = GetDatUtility.getThumbnailPathForLocalFile(context, v.uri);
            return v;
        }

        /**
         * Runs on the UI thread; a cancelled task draws nothing, which keeps an old row's
         * thumbnail off a reused view.
         */
        protected void onPostExecute(final VideoAndView obj) {
            if (!isCancelled()) {
                // A row without a thumbnail path loads no file, so Picasso shows the placeholder.
                fromFile = null;
                if (obj.thumbnail != null && !obj.thumbnail.isEmpty()) {
                    // If building the Uri fails, fromFile stays null and the load falls back to
                    // the placeholder.
                    try {
                        fromFile = Uri.fromFile(new File(obj.thumbnail));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Picasso.get().load(fromFile).placeholder(R.drawable.ic_place).fit().error(R.drawable.ic_place).into(obj.imageView);
                }
                Picasso.get().load(fromFile).placeholder(R.drawable.ic_place).fit().error(R.drawable.ic_place).into(obj.imageView);
            }

        }
    }

    /**
     * Carries the content Uri and target ImageView into the background lookup, and the thumbnail
     * path back out.
     */
    public class VideoAndView {
        public Uri uri;
        public String thumbnail;
        public ImageView imageView;
    }

    public class AsyncDeleteVideos extends AsyncTask<List<Long>, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * Only the first list argument is used; it holds the ids of the videos to delete.
         */
        @SafeVarargs
        @Override
        protected final Void doInBackground(List<Long>... l) {
            GetDatUtility getDatUtility = new GetDatUtility(context);
            getDatUtility.deleteVideos(l[0]);
            return null;
        }

        /**
         * After the delete, the host activity reloads videos and folders; context must be a
         * HomePageActivity or this cast throws.
         */
        @Override
        protected void onPostExecute(Void mVoid) {
            ((HomePageActivity) context).loadVideosAndFoldersList(true);
        }
    }


}
