package com.norvario.kintouch.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.fragments.AddNewPaymentFragment;

/**
 * Hosts AddNewPaymentFragment, which saves the card, sets RESULT_OK and finishes. Started with a
 * plain Intent and no extras.
 */
public class AddNewPaymentActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        ButterKnife.inject(this);

        // The fragment handles home and its save item.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.add_new_card);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new AddNewPaymentFragment()).commit();
        }
    }
}
