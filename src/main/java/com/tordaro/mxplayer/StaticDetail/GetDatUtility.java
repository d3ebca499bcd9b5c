package com.tordaro.mxplayer.StaticDetail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tordaro.mxplayer.Modal.Folder;
import com.tordaro.mxplayer.Modal.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads and deletes the videos of the media store.
 */
public class GetDatUtility {
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private static final String[] COLUMNS = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE};

    private Context context;

    public GetDatUtility(Context context) {
        this.context = context;
    }

    /**
     * Every video, sorted by title.
     */
    public List<Object> fetchAllVideos() {
        return queryVideos(null, null);
    }

    /**
     * The folders that hold these videos, sorted by path, each with the number of videos directly in it.
     */
    public static List<Folder> foldersOf(List<Object> videos) {
        Map<String, Integer> counts = new TreeMap<>();
        for (Object video : videos) {
            String parent = new File(((Video) video).getData()).getParent();
            Integer count = counts.get(parent);
            counts.put(parent, count == null ? 1 : count + 1);
        }
        List<Folder> folders = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            folders.add(new Folder(new File(entry.getKey()).getName(), entry.getKey(), entry.getValue()));
        }
        return folders;
    }

    /**
     * The videos directly in the folder at path; those of its subfolders are left out.
     */
    public List<Object> fetchVideosByFolder(String path) {
        List<Object> videos = queryVideos(MediaStore.Video.Media.DATA + " LIKE ?", new String[]{path + "/%"});
        for (int i = videos.size() - 1; i >= 0; i--) {
            if (!path.equals(new File(((Video) videos.get(i)).getData()).getParent())) {
                videos.remove(i);
            }
        }
        return videos;
    }

    /**
     * Deletes the files of these videos and their media store rows.
     */
    public void deleteVideos(List<Long> ids) {
        ContentResolver resolver = context.getContentResolver();
        for (Long id : ids) {
            Uri uri = ContentUris.withAppendedId(VIDEOS, id);
            Cursor cursor = resolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    new File(cursor.getString(0)).delete();
                }
                cursor.close();
            }
            resolver.delete(uri, null, null);
        }
    }

    /**
     * Deletes the videos directly in each of these folders.
     */
    public void deleteFolders(List<String> paths) {
        List<Long> ids = new ArrayList<>();
        for (String path : paths) {
            for (Object video : fetchVideosByFolder(path)) {
                ids.add(((Video) video).get_ID());
            }
        }
        deleteVideos(ids);
    }

    /**
     * The file's content URI in the media store, or null when the store does not hold it.
     */
    public static Uri getVideoContentUri(Context context, File file) {
        Cursor cursor = context.getContentResolver().query(VIDEOS, new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(VIDEOS, cursor.getLong(0));
            }
            cursor.close();
        }
        return uri;
    }

    /**
     * The path of the thumbnail the media store keeps for the video at uri, or null.
     */
    public static String getThumbnailPathForLocalFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                new String[]{String.valueOf(ContentUris.parseId(uri))}, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    private List<Object> queryVideos(String selection, String[] selectionArgs) {
        List<Object> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(VIDEOS, COLUMNS, selection, selectionArgs,
                MediaStore.Video.Media.TITLE + " ASC");
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            videos.add(new Video(cursor.getLong(0), cursor.getString(2), cursor.getString(3),
                    cursor.getString(1), cursor.getLong(4)));
        }
        cursor.close();
        return videos;
    }
}
