package com.norvario.kintouch.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.internal.RegistrationInternalModel;
import com.norvario.kintouch.ui.fragments.RegistrationAccountInfoFragment;

/**
 * Last registration step: the parent's own name, e-mail and password. The fragment registers,
 * signs in, opens the main screen and finishes this one with RESULT_OK.
 */
public class RegistrationAccountInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.sign_up);

        if (savedInstanceState == null) {
            RegistrationInternalModel registrationInternalModel =
                    getIntent().getParcelableExtra(RegistrationChildInfoActivity.EXTRA_REGISTRATION_MODEL);
            RegistrationAccountInfoFragment fragment = new RegistrationAccountInfoFragment();
            fragment.init(registrationInternalModel);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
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
