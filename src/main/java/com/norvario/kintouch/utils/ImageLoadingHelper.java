/*
 * Loads a remote image into an ImageView with Picasso while a progress bar shows, retrying failed
 * loads after a delay. loadImage starts at attempt 1 with the class defaults. Each failure before
 * the limit schedules the same call with the attempt number raised by one. The progress bar is
 * hidden on success, on the final failure, or at once for a null URL.
 */
package com.norvario.kintouch.utils;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageLoadingHelper {

    /**
     * Attempts are counted from 1 and a retry is allowed while attemptNumber < 2, so a failed load
     * gets exactly one retry.
     */
    private static final int IMAGE_LOADING_MAX_COUNT_RETRY = 2;
    /**
     * Delay between attempts in seconds; onError multiplies it by 1000 to get 5000 ms for
     * postDelayed.
     */
    private static final int IMAGE_LOADING_RETRY_TIME = 5;

    public static void loadImage(final String url, final ProgressBar progressBar, final ImageView imageView) {
        loadImageWithRetry(url, 1, IMAGE_LOADING_MAX_COUNT_RETRY, IMAGE_LOADING_RETRY_TIME, progressBar, imageView);
    }

    public static void loadImageWithRetry(final String url, final int attemptNumber,
                                          final int maxCountRetry, final int retryTime,
                                          final ProgressBar progressBar, final ImageView imageView) {
        // A null URL shows the placeholder and skips Picasso entirely, so the spinner is never
        // shown.
        if (url == null) {
            progressBar.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.placeholder_resize);
            return;
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        Picasso.with(App.getInstance().getApplicationContext())
                .load(url)
                .placeholder(R.drawable.placeholder_resize)
                .fit()
                .centerInside()
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        if (attemptNumber < maxCountRetry) {
                            // Trace with the defaults: attempt 1 fails and 1 < 2, so attempt 2
                            // starts 5 seconds later. If that fails too, 2 < 2 is false and only
                            // the spinner is hidden.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadImageWithRetry(url, attemptNumber + 1, maxCountRetry,
                                            retryTime, progressBar, imageView);
                                }
                            }, retryTime * 1000);
                        } else {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
