/*
 * Serves files from the app's assets through content URIs whose path, minus its leading slash, is
 * an asset path. onCreate caches the AssetManager that query, openAssetFile and openTypedAssetFile
 * all read through. query reports one metadata row per URI, and the open methods return an
 * AssetFileDescriptor for the asset. Every asset is described as image/jpeg, and insert, update
 * and delete change nothing.
 */
package net.mivorio.dev687169.app794436;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A ContentProvider for serving Asset files referenced by URIs.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate and used by every lookup; the platform runs onCreate before the other
     * provider callbacks, so it is set by the time they read it.
     */
    private AssetManager assetManager;

    public FileAssetProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same fixed type for every URI, matching the MIME_TYPE value that query reports.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        assetManager = context.getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {

        String filePath = uri.getPath().substring(1);
        long assetLength = 0;
        if (filePath != null) {
            try {
                // openFd is used here only to learn the asset's length; if it throws, the error is
                // swallowed and the length stays 0.
                AssetFileDescriptor afd = assetManager.openFd(filePath);
                if (afd != null) {
                    assetLength = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            } catch (IOException e) {
                // Just ignore
            }
        }

        String[] columns;
        // A length of 0 is treated as unknown, so the SIZE column is left out entirely rather than
        // reported as 0; each row below must list its values in the same column order.
        if (assetLength == 0) {
            columns = new String[]{OpenableColumns.DISPLAY_NAME,
                                    MediaStore.Images.Media.MIME_TYPE,
                                    MediaStore.MediaColumns.DATA};
        } else {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                                    MediaStore.Images.Media.MIME_TYPE,
                                    MediaStore.MediaColumns.DATA};
        }

        // Create a MatrixCursor to represent this row
        MatrixCursor cursor = new MatrixCursor(columns);
        if (assetLength == 0) {
            // DISPLAY_NAME and DATA both hold the last path segment, e.g. a.jpg.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg",
                                        uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), assetLength, "image/jpeg",
                                        uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        String filePath = uri.getPath().substring(1);
        if (filePath != null) {
            try {
                // The caller owns the returned descriptor and must close it; mode is not
                // consulted, and a missing asset becomes FileNotFoundException.
                return assetManager.openFd(filePath);
            } catch (IOException e) {
                throw new FileNotFoundException(uriErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(uriErrorMessage(uri));
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
            Bundle opts) throws FileNotFoundException {
        String filePath = uri.getPath().substring(1);
        if (filePath != null) {
            try {
                // Same lookup as openAssetFile; mimeTypeFilter and opts are not consulted.
                return assetManager.openFd(filePath);
            } catch (IOException e) {
                throw new FileNotFoundException(uriErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(uriErrorMessage(uri));
    }

    private static String uriErrorMessage(Uri uri) {
        // Needs MivorioApplication.getInstance() to be set, and fills the unable_to_open_file
        // string with the URI as its argument.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

}
