/*
 * Shows an HTML string with tappable links under a toolbar that carries the caller's title. run
 * packs the title and text into intent extras, onCreate reads them back and renders them, and
 * pressing Up just finishes the screen.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;

public class HtmlTextActivity extends AppCompatActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TEXT = "text";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.tv)
    TextView textView;

    /**
     * Puts both extras that onCreate reads, and starts the screen from the given context.
     */
    public static void run(Context context, String title, String text) {
        Intent intent = new Intent(context, HtmlTextActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Suppresses the deprecation warning for the one-argument Html.fromHtml used below.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_text);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(getIntent().getExtras().getString(EXTRA_TITLE));
        // Html.fromHtml turns the markup into styled spans, and LinkMovementMethod makes the link
        // spans respond to taps.
        textView.setText(Html.fromHtml(getIntent().getExtras().getString(EXTRA_TEXT)));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
