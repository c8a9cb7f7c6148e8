/*
 * Reacts to a broadcast by checking whether the network is suitable for uploading. If it is, it
 * starts each of the three upload services whose queue still holds unsent items. The three checks
 * are independent, so posts, forum topics and learning stories can all be started from one
 * broadcast. Nothing happens when the network check fails.
 */
package com.norvario.kintouch.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvario.kintouch.ui.services.ForumTopicsUploadingServices;
import com.norvario.kintouch.ui.services.LearningStoryUploadingServices;
import com.norvario.kintouch.ui.services.PostUploadingServices;
import com.norvario.kintouch.utils.InternetConnectionHelper;
import com.norvario.kintouch.utils.LogHelper;

public class InternetConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (InternetConnectionHelper.hasValidNetworkForPostUpload(context)) {
            LogHelper.d(LogHelper.getTag(InternetConnectionHelper.class), "onReceive");

            // A service is started only when the helper reports unsent items of its own kind, so
            // an empty queue never triggers a start.
            if (InternetConnectionHelper.containUnsentPosts(context)) {
                PostUploadingServices.startService();
                LogHelper.d(LogHelper.getTag(InternetConnectionHelper.class), "Start PostUploadingServices");
            }

            if (InternetConnectionHelper.containUnsentForumTopics(context)) {
                ForumTopicsUploadingServices.startService();
                LogHelper.d(LogHelper.getTag(InternetConnectionHelper.class), "Start ForumTopicsUploadingServices");
            }

            if (InternetConnectionHelper.containUnsentLearningStories(context)) {
                LearningStoryUploadingServices.startService();
                LogHelper.d(LogHelper.getTag(InternetConnectionHelper.class), "Start LearningStoryUploadingServices");
            }
        }
    }
}
