/*
 * Base class for the registration screens. It carries the registration model through the
 * fragment's arguments, which the framework keeps when it re-creates the fragment, and holds the
 * request code and bundle key shared with subclasses.
 */
package com.norvario.kintouch.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvario.kintouch.api.models.internal.RegistrationInternalModel;

public abstract class RegistrationFragment extends Fragment {

    public static final int REQUEST_RESULT = 444;
    protected static final String BUNDLE_KEY_REGISTRATION_MODEL = "registration_model";

    protected RegistrationInternalModel registrationInternalModel;

    /**
     * Must be called before the fragment is created. onCreate reads the model back from these
     * arguments and would throw if none were set.
     */
    public void init(RegistrationInternalModel registrationInternalModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_KEY_REGISTRATION_MODEL, registrationInternalModel);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registrationInternalModel = getArguments().getParcelable(BUNDLE_KEY_REGISTRATION_MODEL);
    }
}
