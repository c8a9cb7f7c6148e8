/*
 * Started with a plain startActivity, so no result returns to the caller. onCreate reads back the
 * ApplicationModel that run put in the intent and hands it straight to ApplicationStatusesAdapter
 * with the footer enabled. The toolbar's home button only finishes the screen.
 */
package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.ui.adapters.ApplicationStatusesAdapter;

/**
 * Shown once an application is submitted: the status list of the new application with the
 * congratulation header, and the program, child and parent footer.
 */
public class ApplicationConfirmationActivity extends BaseActivity {

    private static final String EXTRA_APPLICATION = "application";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Takes an Activity rather than a fragment because no result is expected.
     */
    public static void run(Activity activity, ApplicationModel applicationModel) {
        Intent intent = new Intent(activity, ApplicationConfirmationActivity.class);
        intent.putExtra(EXTRA_APPLICATION, applicationModel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as ApplicationSlotsActivity: a toolbar over a single RecyclerView.
        setContentView(R.layout.activity_application_list);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.confirmation);

        // The model is used without a null check, so the screen must be opened through run, which
        // always sets this extra.
        ApplicationModel applicationModel = getIntent().getParcelableExtra(EXTRA_APPLICATION);
        ApplicationStatusesAdapter adapter = new ApplicationStatusesAdapter(applicationModel, true);
        adapter.enableFooter(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Home only closes this screen; the application is already submitted, so nothing is
            // undone.
            case android.R.id.home:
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
