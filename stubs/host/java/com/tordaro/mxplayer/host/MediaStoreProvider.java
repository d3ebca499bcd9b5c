/*
 * Stand-in for the device's media store (authority "media"), which Robolectric does not have.
 * Host side: tests and the launcher register it, as a device has it. It indexes the real files
 * under external storage into an in-memory SQLite database on each query, answers video, audio
 * and (always empty) video thumbnail queries with their selection and sort order, and deletes
 * rows together with their files. Like a device's media framework, it also makes every file it
 * indexes decodable for MediaPlayer and MediaMetadataRetriever, as a clip of clipDurationMs.
 */
package com.tordaro.mxplayer.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MediaStoreProvider extends ContentProvider {
    /** How long every indexed file plays. */
    public static int clipDurationMs = 90_000;

    private static final String[] VIDEO_TYPES = {"mp4", "mkv", "3gp", "avi", "webm", "mov"};
    private static final String[] AUDIO_TYPES = {"mp3", "m4a", "wav", "ogg", "aac", "flac"};

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, title TEXT,"
                + " _display_name TEXT, _size INTEGER, duration INTEGER)");
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, title TEXT,"
                + " _display_name TEXT, _size INTEGER, duration INTEGER, artist TEXT, album_id INTEGER)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, video_id INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = table(uri);
        // Each query rescans external storage, so a file written just before is found at once; on
        // Android a new file appears only after the media scanner has indexed it.
        scan(Environment.getExternalStorageDirectory());
        return db.query(table, projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        String where = where(uri, selection);
        String[] args = whereArgs(uri, selectionArgs);
        try (Cursor cursor = db.query(table, new String[]{"_data"}, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        return db.delete(table, where, args);
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, while Android's media store reports a MIME type for its
        // media URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Always throws, whereas Android's media store accepts inserts of new media rows and
        // returns their URIs.
        throw new UnsupportedOperationException("the media store indexes files itself");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always throws, whereas Android's media store lets callers update the columns of existing
        // rows.
        throw new UnsupportedOperationException("the media store indexes files itself");
    }

    /** content://media/external/{video,audio}/media[/id] and content://media/external/video/thumbnails */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() >= 3 && path.get(1).equals("video") && path.get(2).equals("thumbnails")) {
            return "thumbnails";
        }
        if (path.size() >= 3 && path.get(2).equals("media") && (path.get(1).equals("video") || path.get(1).equals("audio"))) {
            return path.get(1);
        }
        throw new IllegalArgumentException("unknown media store URI " + uri);
    }

    private static boolean hasId(Uri uri) {
        return uri.getPathSegments().size() == 4;
    }

    private static String where(Uri uri, String selection) {
        if (!hasId(uri)) {
            return selection;
        }
        return selection == null ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (!hasId(uri)) {
            return selectionArgs;
        }
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(ContentUris.parseId(uri)));
        if (selectionArgs != null) {
            args.addAll(java.util.Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    /** Adds the files found under root and drops the rows of files that are gone. */
    private void scan(File root) {
        Set<String> found = new HashSet<>();
        walk(root, found);
        for (String table : new String[]{"video", "audio"}) {
            try (Cursor cursor = db.query(table, new String[]{"_data"}, null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    if (!found.contains(cursor.getString(0))) {
                        db.delete(table, "_data=?", new String[]{cursor.getString(0)});
                    }
                }
            }
        }
    }

    private void walk(File dir, Set<String> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, found);
                continue;
            }
            String table = typeOf(file.getName());
            if (table == null) {
                continue;
            }
            found.add(file.getAbsolutePath());
            index(table, file);
        }
    }

    private void index(String table, File file) {
        String name = file.getName();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("title", name.substring(0, name.lastIndexOf('.')));
        values.put("_display_name", name);
        values.put("_size", file.length());
        values.put("duration", clipDurationMs);
        if (table.equals("audio")) {
            values.put("artist", MediaStore.UNKNOWN_STRING);
            values.put("album_id", file.getParent().hashCode() & 0x7fffffff);
        }
        long id = db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (id == -1) {
            return;
        }
        Uri contentUri = ContentUris.withAppendedId(table.equals("video")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        for (Uri uri : new Uri[]{Uri.fromFile(file), contentUri}) {
            DataSource source = DataSource.toDataSource(uri.toString());
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(clipDurationMs, 0));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(clipDurationMs));
        }
    }

    private static String typeOf(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        for (String type : VIDEO_TYPES) {
            if (type.equals(extension)) {
                return "video";
            }
        }
        for (String type : AUDIO_TYPES) {
            if (type.equals(extension)) {
                return "audio";
            }
        }
        return null;
    }
}
