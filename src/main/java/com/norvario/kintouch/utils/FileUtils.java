/*
 * Resolves a file or content Uri to a file-system path, and copies files between paths and the
 * app's private storage. getPath picks a branch by scheme and, for document Uris, by provider
 * authority. The downloads and media branches, and plain content Uris, end in getDataColumn, which
 * reads the DATA column of the first row of a content query. Unresolvable cases come back as null
 * rather than throwing, so callers must check for null.
 */
package com.norvario.kintouch.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The file-system path behind a file or content Uri (including the documents providers for
     * external storage, downloads and media), or null when it cannot be resolved.
     */
    @Nullable
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris exist only from KitKat on. Their ids have the form type:rest and are split
        // on the colon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String[] split = documentId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is mapped: id primary:DCIM/a.jpg gives the external
                    // storage directory plus /DCIM/a.jpg. Other volumes give null.
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    try {
                        // A downloads document id is a numeric row id appended to the public
                        // downloads Uri. A non-numeric id lands in the catch and gives null.
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                        return getDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    Uri contentUri;
                    // The type prefix picks the media table, and the part after the colon is
                    // matched against its _id column.
                    switch (split[0]) {
                        case "image":
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "video":
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            break;
                        case "audio":
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            break;
                        default:
                            return null;
                    }
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    @Nullable
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            // moveToFirst is false for an empty result, and getColumnIndex returns -1 when the
            // provider lacks the column. Both fall through to null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Provider errors are logged and turned into null instead of reaching the caller.
            LogHelper.e(LogHelper.getTag(FileUtils.class), "no path for " + uri + ": " + e.getMessage());
        } finally {
            // Closing in finally releases the cursor on every path, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Copies a file. Each flag says whether that side is a name in the app's private files
     * (openFileInput/openFileOutput) rather than a path.
     */
    public static void copyFile(Context context, String source, String destination,
                                boolean sourceIsInternal, boolean destinationIsInternal) throws IOException {
        // The source is opened first, so a missing source throws before the destination is created
        // or truncated.
        InputStream in = sourceIsInternal ? context.openFileInput(source) : new FileInputStream(source);
        try {
            OutputStream out = destinationIsInternal
                    ? context.openFileOutput(destination, Context.MODE_PRIVATE)
                    : new FileOutputStream(destination);
            try {
                // Each pass writes only the bytes actually read, so the last partial chunk is not
                // padded.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // The nested finally blocks close the output and then the input, even when reading
                // or writing throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * "/a/b/photo.jpg" gives "photo.jpg".
     */
    public static String getLastPathComponent(String path) {
        // With no slash, lastIndexOf is -1 and the whole string comes back; a trailing slash gives
        // an empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
