package com.norvario.kintouch.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.ui.fragments.InvoiceInfoFragment;

/**
 * Hosts InvoiceInfoFragment, which sets its own toolbar on this activity and returns RESULT_OK once
 * the invoice is paid.
 */
public class InvoiceInfoActivity extends BaseActivity {

    private static final String EXTRA_APPLICATION = "application";

    public static void runForResult(Fragment fragment, ApplicationModel applicationModel, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), InvoiceInfoActivity.class);
        intent.putExtra(EXTRA_APPLICATION, applicationModel);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_frame);

        if (savedInstanceState == null) {
            ApplicationModel applicationModel = getIntent().getParcelableExtra(EXTRA_APPLICATION);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, InvoiceInfoFragment.newInstance(applicationModel)).commit();
        }
    }
}
