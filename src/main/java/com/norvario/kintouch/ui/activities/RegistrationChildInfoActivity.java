package com.norvario.kintouch.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.internal.RegistrationInternalModel;
import com.norvario.kintouch.ui.fragments.RegistrationChildInfoFragment;
import com.norvario.kintouch.ui.fragments.RegistrationFragment;

/**
 * First registration step after an invite QR code, or the whole add-child screen. The caller puts
 * the RegistrationInternalModel under "registration_model"; the fragment returns "student_id" when
 * adding a child.
 */
public class RegistrationChildInfoActivity extends BaseActivity {

    public static final String EXTRA_REGISTRATION_MODEL = "registration_model";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The fragment retitles the screen in add-child mode.
        setTitle(R.string.sign_up);

        if (savedInstanceState == null) {
            RegistrationInternalModel registrationInternalModel = getIntent().getParcelableExtra(EXTRA_REGISTRATION_MODEL);
            RegistrationChildInfoFragment fragment = new RegistrationChildInfoFragment();
            fragment.init(registrationInternalModel);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    /**
     * The account step finishes with RESULT_OK once the new user is signed in. It is passed on
     * with a non-null Intent, which SignInActivity needs to close as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RegistrationFragment.REQUEST_RESULT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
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
