package com.norvario.kintouch.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ApplicationModel;
import com.norvario.kintouch.api.models.ConvergeCardModel;
import com.norvario.kintouch.ui.fragments.InvoiceConfirmationFragment;

/**
 * Hosts InvoiceConfirmationFragment, which sets its own toolbar on this activity, pays the invoice
 * with the chosen card and returns RESULT_OK once it is paid.
 */
public class InvoiceConfirmationActivity extends BaseActivity {

    private static final String EXTRA_APPLICATION = "application";
    private static final String EXTRA_CONVERGE_CARD = "converge_card";

    public static void runForResult(Fragment fragment,
                                    ApplicationModel applicationModel,
                                    ConvergeCardModel convergeCardModel,
                                    int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), InvoiceConfirmationActivity.class);
        intent.putExtra(EXTRA_APPLICATION, applicationModel);
        intent.putExtra(EXTRA_CONVERGE_CARD, convergeCardModel);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_frame);

        if (savedInstanceState == null) {
            ApplicationModel applicationModel = getIntent().getParcelableExtra(EXTRA_APPLICATION);
            ConvergeCardModel convergeCardModel = getIntent().getParcelableExtra(EXTRA_CONVERGE_CARD);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, InvoiceConfirmationFragment.newInstance(applicationModel, convergeCardModel))
                    .commit();
        }
    }
}
