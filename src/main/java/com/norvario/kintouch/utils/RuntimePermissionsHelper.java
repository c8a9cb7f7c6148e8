/*
 * Checks whether the app holds a runtime permission and, if not, starts a request through an
 * Activity or a support Fragment, so the outcome comes back to that component's permission
 * callback. The read-storage shortcuts first look in the package's manifest: if the permission is
 * not requested there, they return true without asking. Below API 23 (M) no runtime check happens
 * and true is returned.
 */
package com.norvario.kintouch.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class RuntimePermissionsHelper {

    public static boolean checkReadExternalStoragePermission(Fragment fragment, int requestCode) {
        // True here can mean the permission is not declared at all, so callers cannot assume
        // storage access from the result alone.
        return !hasPermissionInManifest(fragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) || checkPermission(fragment, Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
    }

    public static boolean checkReadExternalStoragePermission(Activity activity, int requestCode) {
        return !hasPermissionInManifest(activity, Manifest.permission.READ_EXTERNAL_STORAGE) || checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
    }

    /**
     * True means already granted or pre-M; false means a request dialog was started and the caller
     * must wait for onRequestPermissionsResult with requestCode.
     */
    public static boolean checkPermission(Activity activity, String permission, int requestCode) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                granted = false;
            }
        }
        return granted;
    }

    public static boolean checkPermission(Fragment fragment, String permission, int requestCode) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                // Using the fragment's own requestPermissions sends the result to the fragment's
                // onRequestPermissionsResult rather than only to its activity's.
                fragment.requestPermissions(new String[]{permission}, requestCode);
                granted = false;
            }
        }
        return granted;
    }

    /**
     * Returns false when no permissions are declared, none match exactly, or the package lookup
     * throws.
     */
    public static boolean hasPermissionInManifest(Context context, String permissionName) {
        final String packageName = context.getPackageName();
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            final String[] declaredPermisisons = packageInfo.requestedPermissions;
            // requestedPermissions is null when the manifest declares no uses-permission entries.
            if (declaredPermisisons != null && declaredPermisisons.length > 0) {
                for (String p : declaredPermisisons) {
                    if (p.equals(permissionName)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
