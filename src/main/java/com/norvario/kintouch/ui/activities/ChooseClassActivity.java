/*
 * Shows the list of sections passed in by the caller and sends the chosen section on to a next
 * step that depends on the ChooseType extra. onCreate reads the sections and the type and sets the
 * title. For FORUM_TOPIC and CHAT it first filters the sections by enabled service and, if none
 * are left, shows an info panel instead of the list. onItemClick dispatches the chosen section by
 * type, and onActivityResult turns a successful child result into this screen's own RESULT_OK. For
 * EVENT, resultIntent collects the section and then the students, and it survives recreation
 * through the saved-state bundle.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.models.ServiceSettingModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.ui.adapters.ChooseClassAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChooseClassViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class ChooseClassActivity extends AppCompatActivity implements ItemChooseClassViewHolder.ViewHolderClicksListener {
    /**
     * Extra keys that callers must use; EXTRA_CHOOSE_TYPE is also read by ChooseParentActivity.
     */
    public static final String EXTRA_SECTIONS = "sections";
    public static final String EXTRA_CHOOSE_TYPE = "choose_type";
    public static final String EXTRA_IMAGE_URIS = "image_uris";

    /**
     * Request codes matched in onActivityResult: REQUEST_DATA belongs to the EVENT flow, and the
     * other two belong to the forum and share flows.
     */
    public static final int REQUEST_DATA = 1;
    public static final int REQUEST_CREATE_FORUM_TOPIC = 2;
    public static final int REQUEST_SHARE_CREATE_POST = 3;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.tv_info_message)
    TextView textViewMessage;
    @InjectView(R.id.ll_info)
    LinearLayout linearLayoutInfo;
    @InjectView(R.id.button_retry)
    Button buttonRetry;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Set once in onCreate and read again in onItemClick. Both switch on it, so a missing
     * EXTRA_CHOOSE_TYPE makes the switch throw NullPointerException.
     */
    private ChooseType chooseType;
    /**
     * Created only in the EVENT case; for every other type it stays null, and onSaveInstanceState
     * skips it.
     */
    private Intent resultIntent;

    /**
     * Filled only for SHARE_IMAGE_POST and passed on unchanged to ChooseStudentActivity; it is
     * null if the extra was absent.
     */
    private ArrayList<Uri> imageUris;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_class);
        // Must follow setContentView, because the injector looks the views up in the layout that
        // was just set.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        // The action bar exists here because the toolbar was installed on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        List<SectionModel> sections = getIntent().getParcelableArrayListExtra(EXTRA_SECTIONS);
        chooseType = (ChooseType) getIntent().getSerializableExtra(EXTRA_CHOOSE_TYPE);
        switch (chooseType) {
            case EVENT:
                setTitle(R.string.who_was_invited);
                // On recreation the saved intent is reused, so a section picked before a rotation
                // still returns with the students.
                Intent savedResult = savedInstanceState == null ? null
                        : savedInstanceState.getParcelable("result_intent");
                resultIntent = savedResult != null ? savedResult : new Intent();
                // A restored intent's extras are read back with the app's class loader.
                resultIntent.setExtrasClassLoader(getClassLoader());
                break;
            case FORUM_TOPIC:
                setTitle(R.string.section_for_forum_topic);
                // Keep only sections where the forum service is enabled
                sections = ServiceSettingModel.getEnabledSections(sections, "9");
                // Returning early leaves the RecyclerView without an adapter. The info panel shows
                // the disabled message with the retry button hidden.
                if (sections.isEmpty()) {
                    textViewMessage.setText(R.string.feature_is_disabled);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    buttonRetry.setVisibility(View.GONE);
                    return;
                }
                break;
            case SHARE_IMAGE_POST:
                setTitle(R.string.section_for_post);
                // The sections stay unfiltered for SHARE_IMAGE_POST and EVENT.
                imageUris = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_URIS);
                break;
            case CHAT:
                setTitle(R.string.chat_with_parent);
                // Keep only sections where the parent chat service is enabled
                sections = ServiceSettingModel.getEnabledSections(sections, "10");
                if (sections.isEmpty()) {
                    textViewMessage.setText(R.string.feature_is_disabled);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    buttonRetry.setVisibility(View.GONE);
                    return;
                }
                break;
        }

        // Reached only when at least one section remains for the filtered types, or always for the
        // unfiltered ones.
        textViewTitle.setText(R.string.choose_class);
        ChooseClassAdapter adapter = new ChooseClassAdapter(sections, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The decoration takes the same adapter instance, so the sticky headers are computed from
        // the same section list as the rows.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
    }

    @Override
    public void onItemClick(SectionModel section) {
        switch (chooseType) {
            case EVENT:
                // The section is stored now so it returns together with the students once
                // ChooseStudentActivity reports back with REQUEST_DATA.
                resultIntent.putExtra("section", (Parcelable) section);
                Intent intent = new Intent(ChooseClassActivity.this, ChooseStudentActivity.class);
                intent.putExtra("section", (Parcelable) section);
                intent.putExtra("choose_type", ChooseStudentActivity.ChooseType.EVENT);
                startActivityForResult(intent, REQUEST_DATA);
                break;
            case FORUM_TOPIC:
                // Only the section ID is passed on. A successful topic creation comes back as
                // REQUEST_CREATE_FORUM_TOPIC.
                CreateForumTopicActivityNew.runForResult(this, section.getId(), REQUEST_CREATE_FORUM_TOPIC);
                break;
            case SHARE_IMAGE_POST:
                Intent shareImagePostIntent = new Intent(ChooseClassActivity.this, ChooseStudentActivity.class);
                shareImagePostIntent.putExtra("section", (Parcelable) section);
                // The image URIs go on to the next screen, which creates the post; its success
                // comes back as REQUEST_SHARE_CREATE_POST.
                shareImagePostIntent.putParcelableArrayListExtra("image_uris", imageUris);
                shareImagePostIntent.putExtra("choose_type", ChooseStudentActivity.ChooseType.SHARE_IMAGE_POST);
                startActivityForResult(shareImagePostIntent, REQUEST_SHARE_CREATE_POST);
                break;
            case CHAT:
                // CHAT starts the next screen without a result, so this screen stays open
                // underneath. No choose-type extra is put here.
                Intent chooseParentIntent = new Intent(ChooseClassActivity.this, ChooseParentActivity.class);
                chooseParentIntent.putExtra(ChooseParentActivity.EXTRA_SECTION, (Parcelable) section);
                startActivity(chooseParentIntent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing without setResult gives the caller RESULT_CANCELED.
                backPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void backPressed() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the EVENT flow has a non-null intent to save.
        if (resultIntent != null)
            outState.putParcelable("result_intent", resultIntent);
    }

    @Override
    public void onBackPressed() {
        backPressed();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored and the screen stays open, so another section
        // can be chosen.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case REQUEST_DATA:
                    // On RESULT_OK the data intent is expected to be non-null. The students are
                    // copied into the intent that already holds the section.
                    ArrayList<StudentModel> toStudents = data.getParcelableArrayListExtra("to_students");
                    resultIntent.putParcelableArrayListExtra("to_students", toStudents);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                    break;
                case REQUEST_CREATE_FORUM_TOPIC:
                case REQUEST_SHARE_CREATE_POST:
                    // Forum and share successes return an empty intent, signalling only success.
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }
    }

    /**
     * Shared with ChooseParentActivity, which reads the same extra key.
     */
    public enum ChooseType {
        CHAT, EVENT, FORUM_TOPIC, SHARE_IMAGE_POST
    }
}
