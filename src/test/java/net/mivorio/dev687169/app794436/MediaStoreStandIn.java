/*
 * A ContentProvider that register() installs under MediaStore.AUTHORITY, so the app's resolver
 * inserts and queries for media land in it. insert appends the DATA path to paths and answers with
 * the URI plus an id equal to the new list size. query looks up its first selection argument in
 * paths and returns the id index + 1, so ids match those handed out by insert. Tests read paths
 * directly to see what was inserted.
 */
package net.mivorio.dev687169.app794436;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the system's MediaStore provider, the host's and not the app's: it keeps the
 * files it is told of by path, finds them by their DATA column and numbers them from 1.
 */
public class MediaStoreStandIn extends ContentProvider {

    /**
     * Kept in insertion order: position i holds the file whose id is i + 1.
     */
    final List<String> paths = new ArrayList<>();

    static MediaStoreStandIn register() {
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        // Only the first selection argument is compared, against the stored paths; the selection
        // text itself is ignored.
        int index = paths.indexOf(selectionArgs[0]);
        if (index >= 0) {
            // An unknown path leaves the cursor empty, with its single _ID column.
            cursor.addRow(new Object[]{index + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        // The first insert gets id 1 and the second id 2, which is the "/2" that PhotoIndexTest
        // expects.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
