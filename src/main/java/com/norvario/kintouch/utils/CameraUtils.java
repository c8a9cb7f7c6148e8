/*
 * Provides one fixed scratch file for camera captures, in a KWE folder at the external storage
 * root, so every call returns the same path. Also defines request codes that tell camera and
 * gallery results apart.
 */
package com.norvario.kintouch.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public abstract class CameraUtils {

    public final static String KWE_DIRECTORY_NAME = "/KWE";
    private final static String TEMP_FILE_NAME = "temp_camera_picture.jpg";

    public final static int REQUEST_EXTERNAL_CAMERA = 1;
    public final static int REQUEST_GALLERY = 2;

    public static Uri getUriFromTempFile() {
        return Uri.fromFile(getTempFile());
    }

    public static Uri getUriFromFile(File file) {
        return Uri.fromFile(file);
    }

    public static File getTempFile() {
        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + KWE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Only the directory is created here; writing the file itself is left to the caller.
            mediaStorageDir.mkdir();
        }

        return new File(mediaStorageDir, TEMP_FILE_NAME);
    }

}
