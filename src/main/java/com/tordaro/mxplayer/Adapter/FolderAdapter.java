/*
 * Shows one row per folder with its name and a plural-aware video count, and tracks which rows are
 * selected. A pull on the swipe layout calls HomePageActivity.loadVideosAndFoldersList(true),
 * which refills the same folder list in place and then redraws it. The selected set holds row
 * positions, and getSelectedPaths maps them back to folder paths.
 */
package com.tordaro.mxplayer.Adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordaro.mxplayer.Modal.Folder;
import com.tordaro.mxplayer.R;
import com.tordaro.mxplayer.activity.HomePageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per folder with its name and video count; rows can be selected, and a pull on the
 * refresh layout reloads the folders from the media store.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
    private Context context;
    private List<Folder> folders;
    /**
     * Keys are row positions and only selected ones are stored, so a selection follows a position,
     * not a folder, if the list is refilled while rows are selected.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public FolderAdapter(final Context context, List<Folder> folders, final SwipeRefreshLayout swiper) {
        this.context = context;
        this.folders = folders;
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((HomePageActivity) context).loadVideosAndFoldersList(true);
                // The reload runs on this thread and finishes before this line, so the spinner can
                // be stopped at once.
                swiper.setRefreshing(false);
            }
        });
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        Folder folder = folders.get(position);
        holder.tvFolderName.setText(folder.getName());
        // The count both picks the plural form and fills the format, so a count of 1 selects the
        // "one" form.
        holder.tvFolderCount.setText(context.getResources().getQuantityString(R.plurals.video_count, folder.getCount(), folder.getCount()));
        // The background is set on every bind, because a recycled row may still carry a previous
        // row's highlight.
        holder.itemView.setBackgroundResource(selectedItems.get(position, false) ? R.drawable.selected_item : R.color.white);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            // Deleting instead of storing false keeps size() equal to the number of selected rows.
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
     * The paths of the selected folders.
     */
    public List<String> getSelectedPaths() {
        List<String> paths = new ArrayList<>(selectedItems.size());
        // keyAt walks the keys in ascending order, so the paths come back in list order.
        for (int i = 0; i < selectedItems.size(); i++) {
            paths.add(folders.get(selectedItems.keyAt(i)).getPath());
        }
        return paths;
    }

    static class FolderHolder extends RecyclerView.ViewHolder {
        TextView tvFolderName, tvFolderCount;

        FolderHolder(View itemView) {
            super(itemView);
            tvFolderName = itemView.findViewById(R.id.tvFolderName);
            tvFolderCount = itemView.findViewById(R.id.tvFolderCount);
        }
    }
}
