/*
 * Base for the fragments of the application steps. init packs the application model, and the
 * provider program model when one is given, into the arguments bundle. onCreate unpacks them into
 * protected fields for subclasses to read and pass on. When a step started under REQUEST_RESULT
 * returns RESULT_OK, onActivityResult finishes the hosting activity with RESULT_OK as well, so a
 * success in a later step also closes this one.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.norvario.kintouch.api.models.ProviderProgramModel;
import com.norvario.kintouch.api.models.internal.ApplicationInternalModel;

public abstract class ApplicationFragment extends Fragment {
    public static final int REQUEST_RESULT = 444;

    protected static final String BUNDLE_KEY_APPLICATION_MODEL = "registration_model";
    protected static final String BUNDLE_KEY_PROVIDER_PROGRAM_MODEL = "provider_program_model";

    protected ApplicationInternalModel applicationInternalModel;
    protected ProviderProgramModel providerProgramModel;

    /**
     * init must run before the fragment is created, because onCreate reads getArguments without a
     * null check.
     */
    public void init(ApplicationInternalModel applicationInternalModel,
                     @Nullable ProviderProgramModel providerProgramModel) {
        final Bundle args = new Bundle();
        args.putParcelable(BUNDLE_KEY_APPLICATION_MODEL, applicationInternalModel);
        if (providerProgramModel != null) {
            args.putParcelable(BUNDLE_KEY_PROVIDER_PROGRAM_MODEL, providerProgramModel);
        }
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.applicationInternalModel = getArguments().
                getParcelable(BUNDLE_KEY_APPLICATION_MODEL);
        // Without the key, providerProgramModel stays null, which matches an init call that passed
        // null.
        if (getArguments().containsKey(BUNDLE_KEY_PROVIDER_PROGRAM_MODEL)) {
            this.providerProgramModel = getArguments().
                    getParcelable(BUNDLE_KEY_PROVIDER_PROGRAM_MODEL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                // The result intent carries no extras; only the RESULT_OK code is passed up.
                final Intent intent = new Intent();
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }
}
