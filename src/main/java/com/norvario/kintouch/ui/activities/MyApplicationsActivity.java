/*
 * Opens a screen that shows MyApplicationsFragment under a toolbar with an up arrow. run starts it
 * with no extras. onCreate binds the toolbar, makes it the action bar and adds the fragment once,
 * and home finishes the screen.
 */
package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.fragments.MyApplicationsFragment;

/**
 * Hosts the parent's list of market applications.
 */
public class MyApplicationsActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    public static void run(Activity activity) {
        Intent intent = new Intent(activity, MyApplicationsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        // Must come after setContentView, because the injector looks the toolbar up in the
        // inflated layout. It must also come before setSupportActionBar reads the field.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.my_application);

        // Only on a fresh start: after recreation the fragment manager restores the fragment, and
        // replacing it again would create a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, MyApplicationsFragment.newInstance()).commit();
        }
    }

    /**
     * The fragment has no options of its own, so home is handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing returns to whichever screen started this one.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
