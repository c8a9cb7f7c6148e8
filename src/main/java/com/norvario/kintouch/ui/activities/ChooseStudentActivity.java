/*
 * Lets the user pick students of a section: several at once, returned to the caller as a result,
 * or a single one that opens photo-sharing post creation. onCreate reads the section or section
 * id, any preselected ids and a ChooseType from the intent, then builds the toolbar. loadStudents
 * then fetches the students, drops those whose parents include the stored user id, and installs
 * the adapter. Checkbox callbacks and the select-all card keep selectedStudents in step, and
 * updateSelected opens or closes a contextual action mode whose done item returns the selection.
 * In the sharing case, a successful post result finishes this activity with RESULT_OK.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.models.UserModel;
import com.norvario.kintouch.api.response.StudentsResponse;
import com.norvario.kintouch.ui.activities.content.CreateContentBaseActivity;
import com.norvario.kintouch.ui.adapters.ChooseStudentAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChooseStudentViewHolder;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChooseStudentActivity extends AppCompatActivity implements ItemChooseStudentViewHolder.ViewHolderClicksListener{
    /**
     * EXTRA_SECTION carries a parcelable SectionModel and is checked first; EXTRA_SECTION_ID is
     * read only when it is absent and gives just the id string.
     */
    public static final String EXTRA_SECTION = "section";
    public static final String EXTRA_SECTION_ID = "section_id";

    public static final String EXTRA_CHOOSE_TYPE = "choose_type";
    public static final String EXTRA_SELECTED_STUDENTS_IDS = "selected_students_ids";
    public static final String EXTRA_IMAGE_URIS = "image_uris";

    /**
     * Request code for the post-creation screen opened from onItemClick; onActivityResult matches
     * on it.
     */
    public static final int REQUEST_SHARE_CREATE_POST = 3;

    /**
     * The type sets the title text, whether rows are checkable, and the label of the action mode's
     * done item. SHARE_IMAGE_POST is the only type with non-selectable rows.
     */
    public enum ChooseType {
        EVENT, SHARE_IMAGE_POST, CREATE_CONTENT, CREATE_REPORT, ASSIGN_HOMEWORK
    }

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.tv_title) TextView textViewTitle;
    @InjectView(R.id.recycler_view) RecyclerView recyclerView;
    @InjectView(R.id.tv_info_message) TextView textViewInfoMessage;
    @InjectView(R.id.ll_info) LinearLayout linearLayoutInfo;
    @InjectView(R.id.pb) ProgressBar progressBar;
    @InjectView(R.id.card_view_choose_all_parents) CardView cardViewChooseAllParents;

    /**
     * Stays null until the first successful load builds it.
     */
    private ChooseStudentAdapter adapter;
    /**
     * Students kept after the parent filter. selectedStudents holds the same instances, looked up
     * through findModel, so remove matches the objects that were added.
     */
    private List<StudentModel> students = new ArrayList<>();
    private List<StudentModel> selectedStudents = new ArrayList<>();

    private String sectionId;
    /**
     * Passed to the adapter to decide whether rows are checkable, and shows or hides the
     * select-all card.
     */
    private boolean isSelectableItems;
    /**
     * Non-null while the contextual action mode is showing.
     */
    private ActionMode actionMode;
    private ChooseType chooseType;
    private ArrayList<Uri> imageUris;
    /**
     * Ids to preselect when the caller passes an existing selection; null when that extra is
     * absent.
     */
    @Nullable private ArrayList<String> selectedStudentsIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_class);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SectionModel section = null;
        // With a full section the toolbar shows its name and provider; with only an id it falls
        // back to a generic title.
        if (getIntent().hasExtra(EXTRA_SECTION)) {
            section = getIntent().getParcelableExtra(EXTRA_SECTION);
            sectionId = section.getId();
        } else {
            sectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);
        }

        if (getIntent().hasExtra(EXTRA_SELECTED_STUDENTS_IDS)) {
            selectedStudentsIds = getIntent().getStringArrayListExtra(EXTRA_SELECTED_STUDENTS_IDS);
        }

        // Blank title, because the custom section-info layout added to the toolbar below carries
        // the text.
        setTitle("");

        // The toolbar is passed as parent only for layout params (attachToRoot is false), so
        // addView is needed to actually attach it.
        LinearLayout linearLayoutSectionInfo = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_section_info_toolbar, toolbar, false);
        toolbar.addView(linearLayoutSectionInfo);
        TextView textViewSectionName = (TextView) linearLayoutSectionInfo.findViewById(R.id.tv_section_name);
        TextView textViewProviderName = (TextView) linearLayoutSectionInfo.findViewById(R.id.tv_provider_name);
        if (section != null) {
            textViewSectionName.setText(section.getName());
            textViewProviderName.setText(section.getProvider().getName());
        } else {
            textViewSectionName.setText(R.string.choose_students);
            textViewProviderName.setVisibility(View.GONE);
        }

        // The intent must carry EXTRA_CHOOSE_TYPE, since a switch on a null enum throws
        // NullPointerException.
        chooseType = (ChooseType) getIntent().getSerializableExtra(EXTRA_CHOOSE_TYPE);
        switch (chooseType) {
            case EVENT:
                textViewTitle.setText(R.string.choose_students);
                isSelectableItems = true;
                break;
            case SHARE_IMAGE_POST:
                textViewTitle.setText(R.string.choose_student);
                // imageUris is set only in this case; onItemClick, the only reader, fires for the
                // non-selectable rows of this mode.
                imageUris = getIntent().getParcelableArrayListExtra(EXTRA_IMAGE_URIS);
                isSelectableItems = false;
                break;
            case CREATE_CONTENT:
            case CREATE_REPORT:
            case ASSIGN_HOMEWORK:
                textViewTitle.setVisibility(View.GONE);
                isSelectableItems = true;
                break;
            default:
                break;
        }

        // prepare recycler view
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // adapter is still null at this point, so the list stays empty until a successful load
        // installs a real adapter.
        recyclerView.setAdapter(adapter);

        loadStudents(sectionId);
    }

    /**
     * Hides the error panel and shows progress before the asynchronous request; each callback
     * hides progress again.
     */
    private void loadStudents(String sectionId) {
        linearLayoutInfo.setVisibility(View.GONE);
        showProgress();

        App.getInstance().getApiService().students(true, "parents", sectionId, new Callback<StudentsResponse>() {
            @Override
            public void success(StudentsResponse studentsResponse, Response response) {
                LogHelper.e(LogHelper.getTag(ChooseStudentActivity.class), "success");
                hideProgress();
                if (studentsResponse.isValid()) {
                    // Drops the user's own children: a student is skipped when any parent id
                    // equals the stored uid. For example, with uid "7", a student with parents 3
                    // and 7 is skipped and one with parent 3 is kept. myChild is reset after each
                    // student, so one match does not carry over to the next student.
                    String uid = Prefs.getString(R.string.pref_uid);
                    boolean myChild = false;
                    for (StudentModel studentModel : studentsResponse.getData()) {
                        LogHelper.e(LogHelper.getTag(ChooseStudentActivity.class), "id = " + studentModel.getId() + ", name = " + studentModel.getName());
                        for (UserModel parent : studentModel.getParents().getData()) {
                            if (parent.getId().equals(uid)) {
                                myChild = true;
                                break;
                            }
                        }
                        if (!myChild) {
                            students.add(studentModel);
                            //select students in edit mode
                            if (selectedStudentsIds != null && selectedStudentsIds.contains(studentModel.getId())) {
                                studentModel.setSelected(true);
                                selectedStudents.add(studentModel);
                            }
                        }
                        myChild = false;
                    }
                    // The adapter is created only once data exists, with this activity as its
                    // click and check listener.
                    adapter = new ChooseStudentAdapter(students, isSelectableItems, ChooseStudentActivity.this);
                    recyclerView.setAdapter(adapter);
                    // If preselected ids matched, this starts the action mode right away, with the
                    // count as its title.
                    updateSelected();
                    cardViewChooseAllParents.setVisibility(isSelectableItems ? View.VISIBLE : View.GONE);
                } else {
                    // A response that is not valid shows the inline message and a dialog instead
                    // of a list.
                    textViewInfoMessage.setText(R.string.invalid_data);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    DialogHelper.invalidDataDialog(ChooseStudentActivity.this);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(ChooseStudentActivity.class), "failure. " + error.getKind() + ", m - " + error.getMessage());
                hideProgress();
                // A network failure gets the connection message; every other error kind maps to
                // the server-error message.
                int messageRes = error.getKind() == RetrofitError.Kind.NETWORK ? R.string.check_your_network_connection : R.string.internal_server_error;
                textViewInfoMessage.setText(messageRes);
                linearLayoutInfo.setVisibility(View.VISIBLE);
                DialogHelper.showErrorDialog(ChooseStudentActivity.this, messageRes);
            }
        });
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE rather than GONE, so the bar keeps its layout space.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.button_retry)
    void retry() {
        // Reloads the same section; bound to the retry button inside the info panel.
        loadStudents(sectionId);
    }

    @OnClick(R.id.card_view_choose_all_parents)
    void selectAllStudents() {
        // Clearing first keeps entries from being duplicated. For example, with 3 students and 1
        // already selected, the list ends with exactly 3 entries and the title reads "3".
        selectedStudents.clear();
        selectedStudents.addAll(students);
        for (StudentModel student : students) {
            student.setSelected(true);
        }
        // The models' selected flags changed, so all rows are redrawn to show them checked.
        adapter.notifyDataSetChanged();
        updateSelected();
    }

    @Override
    public void onItemClick(StudentModel student) {
        // Row click in the non-selectable sharing mode opens photo-sharing post creation for this
        // student with the shared image URIs; the outcome arrives in onActivityResult.
        CreatePostActivityNew.runForResult(this, student.getId(), sectionId, Prefs.getString(R.string.pref_user_name),
                CreateContentBaseActivity.PostType.PHOTO_SHARING, imageUris, REQUEST_SHARE_CREATE_POST);
    }

    @Override
    public void onItemChecked(StudentModel student, boolean isChecked) {
        LogHelper.d(LogHelper.getTag(ChooseStudentActivity.class), "onItemChecked");
        // Uses the loaded instance with the same id instead of the passed object. When nothing
        // matches, the selection is left alone, but the action mode is still refreshed.
        StudentModel model = findModel(student);
        if (model != null) {
            if (isChecked) {
                LogHelper.d(LogHelper.getTag(ChooseStudentActivity.class), "add");
                selectedStudents.add(model);
            } else {
                LogHelper.d(LogHelper.getTag(ChooseStudentActivity.class), "remove");
                selectedStudents.remove(model);
            }
        }
        updateSelected();
    }

    /**
     * Linear search by id over the loaded students; returns the first match, or null.
     */
    private StudentModel findModel(StudentModel student) {
        StudentModel foundModel = null;
        for (StudentModel studentModel : students) {
            if (studentModel.getId().equals(student.getId())) {
                foundModel = studentModel;
                break;
            }
        }

        return foundModel;
    }

    private void updateSelected() {
        // A non-empty selection starts the action mode once and sets its title to the count; an
        // empty one finishes it, which runs onDestroyActionMode.
        if (!selectedStudents.isEmpty()) {
            if (actionMode == null) {
                actionMode = startActionMode(actionModeCallback);
            }
            LogHelper.d(LogHelper.getTag(ChooseStudentActivity.class), "s.s = " + selectedStudents.size());
            actionMode.setTitle(selectedStudents.size() + "");
        } else if (actionMode != null) {
            actionMode.finish();
        }
        // Asks for the options menu to be rebuilt after each selection change.
        invalidateOptionsMenu();
    }

    private void returnStudents() {
        Intent data = new Intent();
        // Returns the selection under the key "to_students"; the raw cast relies on
        // selectedStudents having been created as an ArrayList.
        data.putParcelableArrayListExtra("to_students", (ArrayList) selectedStudents);

        setResult(RESULT_OK, data);
        finish();
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.context_menu_choose_parent, menu);
            // The done item is relabelled "send" for CREATE_CONTENT and "save" for
            // ASSIGN_HOMEWORK; other types keep the label from the menu resource.
            if (chooseType == ChooseType.CREATE_CONTENT) {
                menu.findItem(R.id.action_done).setTitle(R.string.send);
            } else if (chooseType == ChooseType.ASSIGN_HOMEWORK) {
                menu.findItem(R.id.action_done).setTitle(R.string.save);
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // false tells the framework the menu was not changed.
            return false; // Return false if nothing is done
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean processed = false;
            switch (item.getItemId()) {
                // Done hands the selection back to the caller and finishes this activity.
                case R.id.action_done:
                    returnStudents();
                    processed = true;
                    break;
                default:
                    break;
            }
            return processed;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // When the action mode closes, for whatever reason, the whole selection is cleared and
            // every model is unchecked.
            selectedStudents.clear();
            for (StudentModel student : students) {
                student.setSelected(false);
            }
            updateSelected();
            // Cleared so that the next non-empty selection starts a fresh action mode.
            actionMode = null;
            // Redraws the rows so the cleared flags show as unchecked.
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation finishes this activity.
                backPressed();
                finish();
                processed = true;
                break;
            default:
                processed = super.onOptionsItemSelected(item);
                break;
        }
        return processed;
    }

    private void backPressed() {

    }

    @Override
    public void onBackPressed() {
        backPressed();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sharing request is handled: after a successful post, this activity finishes
        // with RESULT_OK and an empty intent, passing the success on to its own caller. Other
        // results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SHARE_CREATE_POST:
                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }
        }
    }
}
