package com.norvario.kintouch.ui.activities;

import com.norvario.kintouch.ui.fragments.ApplicationChildInfoFragment;
import com.norvario.kintouch.ui.fragments.ApplicationFragment;

/**
 * First application step: the child's name and date of birth.
 */
public class ApplicationChildInfoActivity extends ApplicationActivity {

    @Override
    protected ApplicationFragment createFragment() {
        return new ApplicationChildInfoFragment();
    }
}
