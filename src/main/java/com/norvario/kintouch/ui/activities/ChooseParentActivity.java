/*
 * Loads the students of one section from the API and turns them into a list of distinct parents,
 * leaving out the current user, with each parent holding the students linked to them. Tapping a
 * parent opens a chat with that parent. In EVENT mode the parents can be checked, individually or
 * all at once with the card, and the checked ones are gathered in selectedParents. An action mode
 * whose title shows the count stays open while that list is non-empty, and ending it clears every
 * selection. Network or data errors show an info panel whose retry button reloads the list.
 */
package com.norvario.kintouch.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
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
import com.norvario.kintouch.ui.adapters.ChooseParentAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChooseParentViewHolder;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChooseParentActivity extends BaseActivity implements ItemChooseParentViewHolder.ViewHolderClicksListener {
    /**
     * Required extra, read in onCreate. A missing section makes the name lookups there throw.
     */
    public static final String EXTRA_SECTION = "section";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.tv_info_message)
    TextView textViewInfoMessage;
    @InjectView(R.id.ll_info)
    LinearLayout linearLayoutInfo;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.card_view_choose_all_parents)
    CardView cardViewChooseAllParents;

    private SectionModel section;
    /**
     * Null until the first successful load assigns it and sets it on the RecyclerView.
     */
    private ChooseParentAdapter adapter;
    /**
     * Non-null only while the selection action mode is open; onDestroyActionMode resets it to
     * null.
     */
    private ActionMode actionMode;
    /**
     * Read from ChooseClassActivity's extra key. ChooseClassActivity's CHAT path does not set that
     * extra, so in that flow this is null and every EVENT comparison is false.
     */
    private ChooseClassActivity.ChooseType chooseType;

    /**
     * Filled only by a successful load and never cleared. selectedParents holds the same
     * instances, because findModel maps by ID into this list.
     */
    private List<UserModel> parents = new ArrayList<>();
    private List<UserModel> selectedParents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity reuses the choose-class layout, so that layout must also contain the pb
        // and card_view_choose_all_parents IDs that the injector requires.
        setContentView(R.layout.activity_choose_class);
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        section = getIntent().getParcelableExtra(EXTRA_SECTION);
        chooseType = (ChooseClassActivity.ChooseType) getIntent().getSerializableExtra(ChooseClassActivity.EXTRA_CHOOSE_TYPE);

        // The empty title makes room for the section and provider names that are added to the
        // toolbar below.
        setTitle("");
        // Inflating with attachToRoot false and then calling addView gives the view the toolbar's
        // layout params without attaching it twice.
        LinearLayout linearLayoutSectionInfo = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_section_info_toolbar, toolbar, false);
        toolbar.addView(linearLayoutSectionInfo);

        TextView textViewSectionName = (TextView) linearLayoutSectionInfo.findViewById(R.id.tv_section_name);
        TextView textViewProviderName = (TextView) linearLayoutSectionInfo.findViewById(R.id.tv_provider_name);
        textViewSectionName.setText(section.getName());
        textViewProviderName.setText(section.getProvider().getName());

        textViewTitle.setText(R.string.choose_parent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is still null here, so the list stays empty until loadParents succeeds.
        recyclerView.setAdapter(adapter);
        loadParents(section);
    }

    private void loadParents(SectionModel section) {
        // The error panel from a previous failure is hidden before a retry starts.
        linearLayoutInfo.setVisibility(View.GONE);
        showProgress();
        App.getInstance().getApiService().students(false, "parents", section.getId(), new Callback<StudentsResponse>() {
            @Override
            public void success(StudentsResponse sectionsResponse, Response response) {
                LogHelper.e(LogHelper.getTag(ChooseParentActivity.class), "success");
                // The response can arrive after the activity is gone, and then the views are not
                // touched.
                if (!isActivityDestroyed()) {
                    hideProgress();
                    if (sectionsResponse.isValid()) {
                        List<StudentModel> students = sectionsResponse.getData();
                        // The current user's ID, used to leave that user out of the parent list.
                        String uid = Prefs.getString(R.string.pref_uid);

                        // Collect unique parents and attach each student to them
                        for (StudentModel studentModelIteration : students) {
                            LogHelper.e(LogHelper.getTag(ChooseParentActivity.class), "id = " + studentModelIteration.getId() + ", name = " + studentModelIteration.getName());
                            Iterator<UserModel> userModelIterator = studentModelIteration.getParents().getData().iterator();
                            while (userModelIterator.hasNext()) {
                                UserModel userModelIteration = userModelIterator.next();
                                if (userModelIteration.getId().equals(uid)) {
                                    continue;
                                }

                                UserModel parentModel = null;
                                // A linear search by ID makes the merge quadratic in the number of
                                // parents, but it keeps a single shared object per parent ID.
                                for (UserModel parentModelIteration : parents) {
                                    if (parentModelIteration.getId().equals(userModelIteration.getId())) {
                                        parentModel = parentModelIteration;
                                        break;
                                    }
                                }

                                if (parentModel == null) {
                                    parentModel = userModelIteration;
                                    parents.add(parentModel);
                                }

                                // The first student linked to a parent creates that parent's
                                // holder and empty student list.
                                if (parentModel.getStudents() == null) {
                                    parentModel.setStudents(new StudentsResponse());
                                    parentModel.getStudents().setData(new ArrayList<StudentModel>());
                                }

                                // Without this check, a student who lists the same parent twice
                                // would be attached to that parent twice.
                                boolean containsStudent = false;
                                for (StudentModel studentModelParent : parentModel.getStudents().getData()) {
                                    if (studentModelParent.getId().equals(studentModelIteration.getId())) {
                                        containsStudent = true;
                                        break;
                                    }
                                }
                                if (!containsStudent) {
                                    // If the stored parent is this very object, it is detached
                                    // from the student's list through the iterator's own remove;
                                    // otherwise the stored object is removed from that list by
                                    // List.remove.
                                    if (parentModel.equals(userModelIteration))
                                        userModelIterator.remove();
                                    else
                                        studentModelIteration.getParents().getData().remove(parentModel);
                                    parentModel.getStudents().getData().add(studentModelIteration);
                                }
                            }
                        }

                        // The boolean is true only in EVENT mode, the same condition that shows
                        // the select-all card below.
                        adapter = new ChooseParentAdapter(parents, chooseType == ChooseClassActivity.ChooseType.EVENT, ChooseParentActivity.this);
                        recyclerView.setAdapter(adapter);

                        if (chooseType == ChooseClassActivity.ChooseType.EVENT) {
                            cardViewChooseAllParents.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A response that fails validation shows both the info panel and a dialog.
                        textViewInfoMessage.setText(R.string.invalid_data);
                        linearLayoutInfo.setVisibility(View.VISIBLE);
                        DialogHelper.invalidDataDialog(ChooseParentActivity.this);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(ChooseParentActivity.class), "failure. " + error.getKind() + ", m - " + error.getMessage());
                if (!isActivityDestroyed()) {
                    hideProgress();
                    int errorMessage;
                    // Only a NETWORK kind gets the connectivity message; every other Retrofit
                    // error kind is reported as a server error.
                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                        errorMessage = R.string.check_your_network_connection;
                    } else {
                        errorMessage = R.string.internal_server_error;
                    }
                    textViewInfoMessage.setText(errorMessage);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    DialogHelper.showErrorDialog(ChooseParentActivity.this, errorMessage);
                }
            }
        });
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE keeps the bar's layout space, so the screen does not shift when loading ends.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.button_retry)
    void retry() {
        // Reuses the section stored in onCreate.
        loadParents(section);
    }

    @OnClick(R.id.card_view_choose_all_parents)
    void selectAllParents() {
        // Clearing before addAll avoids duplicates from earlier checks. Example: with 5 parents
        // and 2 already checked, the list ends with 5 entries and the title reads "5".
        selectedParents.clear();
        selectedParents.addAll(parents);
        for (UserModel parent : parents) {
            parent.setSelected(true);
        }
        // Redraws the rows so their checked state matches setSelected.
        adapter.notifyDataSetChanged();
        updateSelected();
    }

    @Override
    public void onItemClick(UserModel parent) {
        Intent chatIntent = new Intent(ChooseParentActivity.this, ParentChatActivity.class);
        // The whole parent model goes to the chat screen, including the students attached during
        // the merge.
        chatIntent.putExtra("parent_model", (Parcelable) parent);
        startActivity(chatIntent);
    }

    @Override
    public void onItemChecked(UserModel parent, boolean checked) {
        LogHelper.d(LogHelper.getTag(ChooseParentActivity.class), "onItemChecked");
        // Maps the adapter's object to the instance in parents by ID, so that remove matches the
        // stored instance. If no ID matches, the selection is unchanged but updateSelected still
        // runs.
        UserModel model = findModel(parent);
        if (model != null) {
            if (checked) {
                LogHelper.d(LogHelper.getTag(ChooseParentActivity.class), "add");
                selectedParents.add(model);
            } else {
                LogHelper.d(LogHelper.getTag(ChooseParentActivity.class), "remove");
                selectedParents.remove(model);
            }
        }
        updateSelected();
    }

    /**
     * Returns the first parent with a matching ID, or null if there is none.
     */
    private UserModel findModel(UserModel parent) {
        UserModel model = null;
        for (UserModel iteration : parents) {
            if (iteration.getId().equals(parent.getId())) {
                model = iteration;
                break;
            }
        }
        return model;
    }

    /**
     * Keeps the action mode in step with the selection: it opens on the first selection, shows the
     * count as its title, and finishes when the selection is empty.
     */
    public void updateSelected() {
        if (!selectedParents.isEmpty()) {
            if (actionMode == null) {
                actionMode = ChooseParentActivity.this.startActionMode(actionModeCallback);
            }
            LogHelper.d(LogHelper.getTag(ChooseParentActivity.class), "s.s = " + selectedParents.size());
            actionMode.setTitle(selectedParents.size() + "");
        } else {
            if (actionMode != null) {
                actionMode.finish();
            }
        }

        // Rebuilds the options menu after each selection change.
        invalidateOptionsMenu();
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.context_menu_choose_parent, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean handled = false;
            switch (item.getItemId()) {
                // Only the done item is handled; any other item returns false.
                case R.id.action_done:
                    returnParents();
                    handled = true;
                    break;
                default:
            }
            return handled;
        }

        // Runs however the mode ends, so the selection and every row's checked state are cleared
        // each time.
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            selectedParents.clear();
            for (UserModel parent : parents) {
                parent.setSelected(false);
            }
            updateSelected();
            actionMode = null;
            adapter.notifyDataSetChanged();
        }
    };

    private void returnParents() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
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
    public void onBackPressed() {
        backPressed();
        super.onBackPressed();
    }
}
