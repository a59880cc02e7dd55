/*
 * onCreate caches the AssetManager, and each read call maps a URI to an asset path by dropping the
 * first character of its path. The two open methods return an asset file descriptor for that path.
 * Query opens the asset only to measure its length and returns a one-row cursor describing it.
 * Every URI is typed as JPEG whatever its content, and insert, update and delete change nothing.
 */
package com.minevan.bubbles.firefighter.my.hero.wallpapers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only {@link ContentProvider} that serves files from the app's assets folder as JPEG images. The asset path is
 * the URI path without its leading slash.
 */
public class FileAssetProvider extends ContentProvider
{
    /**
     * Set in onCreate, which the platform calls before any other provider method, so the read
     * methods use it directly.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        // For a path of /wallpapers/a.jpg this yields wallpapers/a.jpg, the name handed to openFd.
        String path = uri.getPath().substring(1);

        if (path == null)
        {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        // openFd only works for assets stored uncompressed in the package; an IOException from it
        // reaches the caller as FileNotFoundException with a localized message.
        try
        {
            return assetManager.openFd(path);
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    /**
     * Formats the app's unable_to_open_file string with the URI as its argument.
     */
    private static String buildOpenErrorMessage(Uri uri)
    {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public String getType(Uri uri)
    {
        return "image/jpeg";
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts) throws FileNotFoundException
    {
        // Same mapping and error handling as openAssetFile; the requested mode and options are
        // ignored.
        String path = uri.getPath().substring(1);

        if (path == null)
        {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        try
        {
            return assetManager.openFd(path);
        }
        catch (IOException e)
        {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(
            Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String path = uri.getPath().substring(1);

        // Stays 0 when the asset can't be opened or is empty, which selects the three-column
        // layout below without SIZE.
        long fileSize = 0;

        if (path != null)
        {
            try
            {
                // The descriptor is opened only to read its length and is closed straight away.
                AssetFileDescriptor fd = assetManager.openFd(path);

                if (fd != null)
                {
                    fileSize = fd.getLength();

                    try
                    {
                        fd.close();
                    } catch (IOException e)
                    {
                        // ignore
                    }
                }
            } catch (IOException e)
            {
                // ignore
            }
        }

        String[] cursorColumns = null;
        if (fileSize == 0)
        {
            cursorColumns = new String[]{
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };
        }
        else
        {
            cursorColumns = new String[]{
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            };

        }

        MatrixCursor cursor = new MatrixCursor(cursorColumns);

        // A 2048-byte asset gives the row name, 2048, image/jpeg, name; the DATA column carries
        // the last path segment, not a file system path.
        if (fileSize == 0)
        {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment(),
            });
        }
        else
        {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    fileSize,
                    "image/jpeg",
                    uri.getLastPathSegment(),
            });
        }

        return cursor;
    }

    /**
     * Writes are not supported: insert returns null, and update and delete report zero affected
     * rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
