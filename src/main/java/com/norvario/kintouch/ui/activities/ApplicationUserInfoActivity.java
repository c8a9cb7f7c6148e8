package com.norvario.kintouch.ui.activities;

import com.norvario.kintouch.ui.fragments.ApplicationFragment;
import com.norvario.kintouch.ui.fragments.ApplicationUserInfoFragment;

/**
 * Second application step: the applicant's details, plan and start date, then the submit.
 */
public class ApplicationUserInfoActivity extends ApplicationActivity {

    @Override
    protected ApplicationFragment createFragment() {
        return new ApplicationUserInfoFragment();
    }
}
