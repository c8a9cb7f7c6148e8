package com.norvario.kintouch.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProviderProgramModel;
import com.norvario.kintouch.api.models.internal.ApplicationInternalModel;
import com.norvario.kintouch.ui.fragments.ApplicationFragment;

/**
 * Base of the application steps. Each step hosts its ApplicationFragment, initialised with the
 * models the step was started with. The next step is started from the current step's fragment, so
 * its RESULT_OK reaches ApplicationFragment.onActivityResult and the steps close in turn.
 */
public abstract class ApplicationActivity extends BaseActivity {

    private static final String EXTRA_APPLICATION_MODEL = "application_model";
    private static final String EXTRA_PROVIDER_PROGRAM_MODEL = "provider_program_model";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * A null program leaves its extra out, so the step's fragment gets no program either.
     */
    public static void runForResult(Fragment fragment,
                                    Class<?> next,
                                    ApplicationInternalModel applicationInternalModel,
                                    @Nullable ProviderProgramModel providerProgramModel,
                                    int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), next);
        intent.putExtra(EXTRA_APPLICATION_MODEL, applicationInternalModel);
        if (providerProgramModel != null) {
            intent.putExtra(EXTRA_PROVIDER_PROGRAM_MODEL, providerProgramModel);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The step's fragment, not yet initialised.
     */
    protected abstract ApplicationFragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ApplicationInternalModel applicationInternalModel = getIntent().getParcelableExtra(EXTRA_APPLICATION_MODEL);
        ProviderProgramModel providerProgramModel = getIntent().getParcelableExtra(EXTRA_PROVIDER_PROGRAM_MODEL);
        // The program applied to, or the provider when the whole provider is applied to.
        if (providerProgramModel != null) {
            setTitle(providerProgramModel.getName());
        } else {
            setTitle(applicationInternalModel.getProviderProfileModel().getName());
        }

        // On recreation the manager restores the fragment with the entered data and its arguments.
        if (savedInstanceState == null) {
            ApplicationFragment fragment = createFragment();
            fragment.init(applicationInternalModel, providerProgramModel);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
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
