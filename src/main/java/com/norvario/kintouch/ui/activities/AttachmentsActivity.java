/*
 * run stores the attachment list as a parcelable array list extra, and onCreate reads it back and
 * gives it to AttachmentAdapter. The toolbar and list are found with findViewById, not injected.
 * Home finishes the screen.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AttachmentModel;
import com.norvario.kintouch.ui.adapters.AttachmentAdapter;

import java.util.ArrayList;

/**
 * Lists attached files (an announcement's attachments or an application's forms). A row opens
 * the file itself, see AttachmentViewHolder.
 */
public class AttachmentsActivity extends BaseActivity {

    private static final String EXTRA_ATTACHMENTS = "attachments";

    /**
     * Takes any Context and starts the screen without asking for a result.
     */
    public static void run(Context context, ArrayList<AttachmentModel> attachments) {
        Intent intent = new Intent(context, AttachmentsActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_ATTACHMENTS, attachments);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachments);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.attachments);

        // Read under the same key run used; the adapter receives this list as it is.
        ArrayList<AttachmentModel> attachments = getIntent().getParcelableArrayListExtra(EXTRA_ATTACHMENTS);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AttachmentAdapter(attachments));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home only closes the screen; every other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
