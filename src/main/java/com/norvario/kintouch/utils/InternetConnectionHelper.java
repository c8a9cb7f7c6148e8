/*
 * Decides whether the device has a network suitable for background uploads, and keeps a
 * connectivity broadcast receiver enabled only while uploads are pending. Each containUnsent
 * method reads a pending counter from preferences and starts its upload service when the counter
 * is positive and hasValidNetworkForPostUpload allows it. toggleInternetConnectionReceiver runs
 * all three and enables the receiver if any counter is positive, disabling it otherwise. The
 * network check combines the active network's type with the mobile-data saving preference.
 */
package com.norvario.kintouch.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.receivers.InternetConnectionReceiver;
import com.norvario.kintouch.ui.services.ForumTopicsUploadingServices;
import com.norvario.kintouch.ui.services.LearningStoryUploadingServices;
import com.norvario.kintouch.ui.services.PostUploadingServices;

public class InternetConnectionHelper {

    /**
     * Snapshot of the active network's transport. The active network has a single type, so at most
     * one of the two flags is true.
     */
    public static class ConnectionStatus {
        private boolean isWifi;
        private boolean isMobile;

        public ConnectionStatus(boolean isWifi, boolean isMobile) {
            this.isWifi = isWifi;
            this.isMobile = isMobile;
        }

        public boolean isMobile() {
            return isMobile;
        }

        public boolean isWifi() {
            return isWifi;
        }
    }

    /**
     * Looks only at the active network and counts a connecting network as connected, so a link
     * still being set up already passes. No active network gives false for both flags.
     */
    public static ConnectionStatus checkConnection(Context context) {
        boolean wifiConnected = false;
        boolean mobileConnected = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                && activeNetwork.isConnectedOrConnecting()) {
            wifiConnected = true;
        }
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE
                && activeNetwork.isConnectedOrConnecting()) {
            mobileConnected = true;
        }
        // The log line prints the mobile flag before the Wi-Fi flag.
        LogHelper.d(LogHelper.getTag(InternetConnectionHelper.class), mobileConnected + " net " + wifiConnected);
        return new ConnectionStatus(wifiConnected, mobileConnected);
    }

    public static void toggleInternetConnectionReceiver(Context context) {
        LogHelper.d(LogHelper.getTag(InternetConnectionHelper.class), "toggleInternetConnectionReceiver");
        // | does not short-circuit: every check runs, so each upload service with pending items
        // is started.
        int componentEnabledSetting = containUnsentPosts(context) | containUnsentForumTopics(context)
                | containUnsentLearningStories(context) ?
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        // Changing the receiver's enabled state in the package manager turns its broadcasts on or
        // off. DONT_KILL_APP keeps the change from killing the running app.
        ComponentName componentName = new ComponentName(context, InternetConnectionReceiver.class);
        context.getPackageManager().setComponentEnabledSetting(componentName,
                componentEnabledSetting, PackageManager.DONT_KILL_APP);
    }

    /**
     * Returns whether posts are pending regardless of whether the service was started, so pending
     * posts on an unsuitable network still keep the receiver enabled. The other two containUnsent
     * methods follow the same pattern with their own counter and service.
     */
    public static boolean containUnsentPosts(Context context) {
        int countUnsentPost = Prefs.getInt(R.string.pref_key_count_unsent_posts);
        if (countUnsentPost > 0) {
            LogHelper.d(LogHelper.getTag(InternetConnectionHelper.class), "countUnsentPost > 0");
            if (hasValidNetworkForPostUpload(context)) {
                LogHelper.d(LogHelper.getTag(InternetConnectionHelper.class), "Start service");
                PostUploadingServices.startService();
            }
        }
        return countUnsentPost > 0;
    }

    public static boolean containUnsentForumTopics(Context context) {
        int countUnsentForumTopics = Prefs.getInt(R.string.pref_key_count_unsent_forum_topics);
        if (countUnsentForumTopics > 0) {
            LogHelper.d(LogHelper.getTag(InternetConnectionHelper.class), "countUnsentForumTopics > 0");
            if (hasValidNetworkForPostUpload(context)) {
                LogHelper.d(LogHelper.getTag(InternetConnectionHelper.class), "Start service");
                ForumTopicsUploadingServices.startService();
            }
        }
        return countUnsentForumTopics > 0;
    }

    public static boolean containUnsentLearningStories(Context context) {
        int countUnsentLearningStories = Prefs.getInt(R.string.pref_key_count_unsent_learning_stories);
        if (countUnsentLearningStories > 0) {
            LogHelper.d(LogHelper.getTag(InternetConnectionHelper.class), "countUnsentLearningStories > 0");
            if (hasValidNetworkForPostUpload(context)) {
                LogHelper.d(LogHelper.getTag(InternetConnectionHelper.class), "Start service");
                LearningStoryUploadingServices.startService();
            }
        }
        return countUnsentLearningStories > 0;
    }

    /**
     * With saving mode on, only Wi-Fi qualifies; with it off, Wi-Fi or mobile qualifies. For
     * example, mobile with saving on gives false || false, so false. Mobile with saving off gives
     * false || (true && true), so true. No active network gives false in either mode.
     */
    public static boolean hasValidNetworkForPostUpload(Context context) {
        LogHelper.d(LogHelper.getTag(InternetConnectionHelper.class), "hasValidNetworkForPostUpload");
        ConnectionStatus connectionStatus = checkConnection(context);
        return (connectionStatus.isWifi() && Prefs.getBoolean(R.string.pref_key_mobile_internet_save_mode)) ||
                ((connectionStatus.isWifi()
                        || connectionStatus.isMobile()) && !Prefs.getBoolean(R.string.pref_key_mobile_internet_save_mode));
    }

    /**
     * Unlike checkConnection, this needs no argument because it uses the application context. It
     * also requires a fully connected network, not one that is merely connecting.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
