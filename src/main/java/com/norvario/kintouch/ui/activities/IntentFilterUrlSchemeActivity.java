/*
 * Receives app links, reads the URI's scheme, host and path segments, and then always opens the
 * sign-in screen and closes itself.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class IntentFilterUrlSchemeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleUrlScheme();
    }

    private void handleUrlScheme() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        String scheme = data.getScheme();
        String host = data.getHost();
        List<String> params = data.getPathSegments();

        openApp();
    }

    private void openApp() {
        Intent intent = new Intent(this, SignInActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing SignInActivity, clearing activities above
        // it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
