package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProviderProfileModel;
import com.norvario.kintouch.ui.fragments.ProviderInfoFragment;

/**
 * Hosts ProviderInfoFragment, which sets up its own collapsing toolbar.
 */
public class ProviderInfoActivity extends BaseActivity {

    private static final String EXTRA_PROVIDER_PROFILE_MODEL = "provider_profile_model";

    public static void run(Activity activity, ProviderProfileModel providerProfileModel) {
        Intent intent = new Intent(activity, ProviderInfoActivity.class);
        intent.putExtra(EXTRA_PROVIDER_PROFILE_MODEL, providerProfileModel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_info);
        // The restored fragment keeps its arguments, so a new one is added only on first start.
        if (savedInstanceState == null) {
            ProviderProfileModel providerProfileModel = getIntent().getParcelableExtra(EXTRA_PROVIDER_PROFILE_MODEL);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, ProviderInfoFragment.newInstance(providerProfileModel))
                    .commit();
        }
    }
}
