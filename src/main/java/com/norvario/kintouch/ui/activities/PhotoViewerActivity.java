/*
 * Displays a single photo by url in a full-screen frame with a bare toolbar. The launchers put the
 * url into the intent, and for a PhotoModel also its 360 flag. On first creation onCreate uses
 * that flag to choose between the panorama fragment and the zoomable one, and home finishes the
 * screen.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PhotoModel;
import com.norvario.kintouch.ui.fragments.Photo360ViewerFragment;
import com.norvario.kintouch.ui.fragments.PhotoViewerFragment;

/**
 * Shows one photo full screen: a zoomable PhotoViewerFragment, or the panorama viewer for a 360
 * photo.
 */
public class PhotoViewerActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_IS_360 = "is_360";

    /**
     * No 360 flag is stored, so onCreate reads false and uses PhotoViewerFragment.
     */
    public static void run(Context context, String url) {
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * A photo without a url falls back to its 1080 thumbnail, as in MediaViewerActivity.
     */
    public static void run(Context context, PhotoModel photoModel) {
        String url = photoModel.getUrl();
        // TextUtils.isEmpty treats both a null and a zero-length url as missing.
        if (TextUtils.isEmpty(url)) {
            url = photoModel.getThumb1080();
        }
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_IS_360, photoModel.is360());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.toolbar and R.id.content_frame, which are looked up by id
        // below.
        setContentView(R.layout.activity_fullscreen_frame);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty title leaves only the up arrow on the toolbar over the photo.
        setTitle("");

        // The fragment manager restores the fragment after recreation.
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra(EXTRA_URL);
            Fragment fragment;
            // Defaults to false when the flag is absent, as after the url-only launcher.
            if (getIntent().getBooleanExtra(EXTRA_IS_360, false)) {
                fragment = Photo360ViewerFragment.newInstance(url);
            } else {
                fragment = PhotoViewerFragment.newInstance(url, null);
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
