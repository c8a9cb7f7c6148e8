package com.norvario.kintouch.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

/**
 * The video player the cards and the post composer open. It plays through VideoActivity's
 * VideoFragment, that is with the platform MediaPlayer on a SurfaceView.
 */
public class ExoPlayerActivity extends VideoActivity {

    /**
     * Title and thumbnail are added only when non-null, as in PanoramaVideoActivity.run.
     */
    public static void run(Context context, String url, @Nullable String title, @Nullable String thumbnail) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra(KEY_PATH, url);
        if (title != null) {
            intent.putExtra(KEY_TITLE, title);
        }
        if (thumbnail != null) {
            intent.putExtra(KEY_THUMBNAIL, thumbnail);
        }
        context.startActivity(intent);
    }

    /**
     * For a file on the device (the composer's recorded or picked video). MediaPlayer takes a file
     * path the same way as a URL, so the local flag needs nothing more.
     */
    public static void run(Context context, String path, @Nullable String title, @Nullable String thumbnail, boolean local) {
        run(context, path, title, thumbnail);
    }
}
