/*
 * Hosts the provider map fragment under a toolbar whose custom content the fragment supplies.
 * onCreate reads a saved program group from preferences as JSON, if there is one. It passes that
 * group, or null, to the fragment it places in the content frame. setToolbarView swaps in the
 * fragment's view, and activity results are forwarded to that fragment.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProgramGroupModel;
import com.norvario.kintouch.ui.activities.interactions.SearchProviderListener;
import com.norvario.kintouch.ui.fragments.SearchProvidersMapFragment;
import com.norvario.kintouch.utils.Prefs;
import com.google.gson.Gson;

public class SearchProvidersMapActivity extends BaseActivity implements SearchProviderListener {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.toolbar_container)
    ViewGroup toolbarContainer;

    public static void run(Context context) {
        Intent intent = new Intent(context, SearchProvidersMapActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_providers_map);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // An empty title leaves the toolbar free for the view added through setToolbarView.
        toolbar.setTitle("");
        ProgramGroupModel pgm = null;
        // Without the stored key, pgm stays null and the fragment is created with no preselected
        // group.
        if (Prefs.contains(R.string.pref_key_market_search_program_group)) {
            Gson gson = new Gson();
            pgm = gson.fromJson(Prefs.getString(R.string.pref_key_market_search_program_group), ProgramGroupModel.class);
        }
        // replace runs on every create, including after a restore, so a new fragment takes the
        // place of any the system recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, SearchProvidersMapFragment.newInstance(pgm)).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    /**
     * The fragment asks for the location settings through this activity, so the answer is handed
     * on to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setToolbarView(View view) {
        // Clearing first keeps at most one supplied view in the container, so repeated calls
        // replace it instead of stacking.
        toolbarContainer.removeAllViews();
        toolbarContainer.addView(view);
    }
}
