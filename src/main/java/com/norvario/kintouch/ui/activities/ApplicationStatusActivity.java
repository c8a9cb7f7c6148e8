package com.norvario.kintouch.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.ui.fragments.ApplicationStatusFragment;

/**
 * Hosts ApplicationStatusFragment, which brings its own toolbar. It is opened from the list with the
 * model, or from a market application push with only "application_id", which the fragment then
 * loads.
 */
public class ApplicationStatusActivity extends BaseActivity {

    private static final String EXTRA_APPLICATION = "application";
    /**
     * The key MyGcmListenerService puts the pushed application's id under.
     */
    private static final String EXTRA_APPLICATION_ID = "application_id";

    /**
     * Started for a result, so the list reloads when the fragment sets RESULT_OK.
     */
    public static void run(Fragment fragment, ApplicationModel applicationModel, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ApplicationStatusActivity.class);
        intent.putExtra(EXTRA_APPLICATION, applicationModel);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_frame);

        if (savedInstanceState == null) {
            ApplicationStatusFragment fragment;
            if (getIntent().hasExtra(EXTRA_APPLICATION)) {
                ApplicationModel applicationModel = getIntent().getParcelableExtra(EXTRA_APPLICATION);
                fragment = ApplicationStatusFragment.newInstance(applicationModel);
            } else {
                fragment = ApplicationStatusFragment.newInstance(getIntent().getStringExtra(EXTRA_APPLICATION_ID));
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }
}
