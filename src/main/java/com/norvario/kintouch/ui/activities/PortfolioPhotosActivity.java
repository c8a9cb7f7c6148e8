/*
 * Shows a student's portfolio photos by wrapping PortfolioPhotoFragment. On first creation it
 * copies the student parcelable from the intent into the fragment's arguments under the same key,
 * and home finishes the screen.
 */
package com.norvario.kintouch.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.ui.fragments.PortfolioPhotoFragment;

/**
 * Hosts PortfolioPhotoFragment for the "student" extra. The fragment brings its own toolbar and
 * sets it as this screen's action bar.
 */
public class PortfolioPhotosActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_photos);

        if (savedInstanceState == null) {
            // Callers must put the student under PortfolioPhotoFragment.ARG_STUDENT. Otherwise a
            // null student is stored in the arguments.
            StudentModel student = getIntent().getParcelableExtra(PortfolioPhotoFragment.ARG_STUDENT);
            Bundle arguments = new Bundle();
            arguments.putParcelable(PortfolioPhotoFragment.ARG_STUDENT, student);
            PortfolioPhotoFragment fragment = new PortfolioPhotoFragment();
            fragment.setArguments(arguments);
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
