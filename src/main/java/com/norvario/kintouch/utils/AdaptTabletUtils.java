/*
 * Decides tablet or phone from the isTablet boolean resource, read through the application
 * context, and locks an activity to landscape on tablets or portrait on phones.
 */
package com.norvario.kintouch.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;

public class AdaptTabletUtils {

    public static boolean isTablet() {
        return App.getInstance()
                .getApplicationContext()
                .getResources()
                .getBoolean(R.bool.isTablet);
    }

    public static void setOrientation(Activity activity) {
        if (isTablet()) {
            // Sensor landscape still lets the device turn between both landscape sides.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}
