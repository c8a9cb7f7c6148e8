package com.norvario.kintouch.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.fragments.VideoFragment;

/**
 * Plays one video full screen in a VideoFragment, which slides this toolbar away with its controls
 * and calls back here to hide and show the system bars.
 */
public class VideoActivity extends BaseActivity {

    protected static final String KEY_PATH = "path";
    protected static final String KEY_TITLE = "title";
    protected static final String KEY_THUMBNAIL = "thumbnail";

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_frame);

        // Must be set before the fragment's view is created, because the fragment picks it up
        // there.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title extra is optional; without it the toolbar stays empty.
        setTitle(getIntent().hasExtra(KEY_TITLE) ? getIntent().getStringExtra(KEY_TITLE) : "");

        if (savedInstanceState == null) {
            VideoFragment fragment = VideoFragment.newInstance(getIntent().getStringExtra(KEY_PATH),
                    getIntent().getStringExtra(KEY_THUMBNAIL));
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Hides the status and navigation bars; the layout flags keep the video from jumping when
     * they come back.
     */
    public void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public void showSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Brings back the status bar only; the navigation bar stays hidden.
     */
    public void showStatusBar() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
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
