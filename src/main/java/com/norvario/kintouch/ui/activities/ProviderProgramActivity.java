package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProviderProgramModel;
import com.norvario.kintouch.api.models.internal.ApplicationInternalModel;
import com.norvario.kintouch.ui.fragments.ProviderProgramFragment;

/**
 * Hosts ProviderProgramFragment, which sets up its own collapsing toolbar.
 */
public class ProviderProgramActivity extends BaseActivity {

    private static final String EXTRA_APPLICATION_MODEL = "application_model";
    private static final String EXTRA_PROGRAM_MODEL = "program_model";

    public static void run(Activity activity,
                           ApplicationInternalModel applicationInternalModel,
                           ProviderProgramModel providerProgramModel) {
        Intent intent = new Intent(activity, ProviderProgramActivity.class);
        intent.putExtra(EXTRA_APPLICATION_MODEL, applicationInternalModel);
        intent.putExtra(EXTRA_PROGRAM_MODEL, providerProgramModel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_info);
        if (savedInstanceState == null) {
            ApplicationInternalModel applicationInternalModel = getIntent().getParcelableExtra(EXTRA_APPLICATION_MODEL);
            ProviderProgramModel providerProgramModel = getIntent().getParcelableExtra(EXTRA_PROGRAM_MODEL);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame,
                            ProviderProgramFragment.newInstance(applicationInternalModel, providerProgramModel))
                    .commit();
        }
    }
}
