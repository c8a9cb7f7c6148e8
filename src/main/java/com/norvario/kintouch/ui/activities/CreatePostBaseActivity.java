package com.norvario.kintouch.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;

/**
 * Base of the single-photo post composer: sets up the subclass's layout with a toolbar, reads who
 * the post is for from the extras and calls addPost when the send action is tapped.
 */
public abstract class CreatePostBaseActivity extends BaseActivity {

    private static final String EXTRAS_STUDENT_ID = "student_id";
    private static final String EXTRAS_SECTION_ID = "section_id";
    private static final String EXTRAS_USER_NAME = "user_name";

    /**
     * Where the photo comes from, passed as the Serializable extra "type_post".
     */
    public enum PostType {
        PHOTO_CAMERA,
        PHOTO_GALLERY,
        PHOTO_SHARING
    }

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    protected String studentId;
    protected String sectionId;
    protected String userName;

    /**
     * The layout must hold a Toolbar with the id toolbar.
     */
    protected abstract int getContentView();

    protected abstract void addPost();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        studentId = getIntent().getStringExtra(EXTRAS_STUDENT_ID);
        sectionId = getIntent().getStringExtra(EXTRAS_SECTION_ID);
        userName = getIntent().getStringExtra(EXTRAS_USER_NAME);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_send:
                addPost();
                result = true;
                break;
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
