/*
 * Last screen of the category browser. It lists the skills of one leaf category as checkable rows
 * and keeps one selection list in step with the row checkboxes, the chips in the elect container,
 * and an action mode whose title counts the selection. Every change records RESULT_UPDATED with
 * the new list, so leaving by Back, Up or closing the action mode reports it to the parent
 * ChoosePostCategoryActivity. The action mode's done item returns RESULT_OK to end the whole
 * browse, and a tap on a path chip returns RESULT_MOVED with its index.
 */
package com.norvario.kintouch.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PostCategoryModel;
import com.norvario.kintouch.api.models.PostSkillModel;
import com.norvario.kintouch.ui.adapters.PostSkillAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.PostSkillViewHolder;
import com.norvario.kintouch.ui.views.ElectContainer;
import com.norvario.kintouch.ui.views.ElectPathRow;
import com.norvario.kintouch.ui.views.PostElectView;
import com.norvario.kintouch.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class ChoosePostSkillActivity extends AppCompatActivity implements PostSkillViewHolder.ViewHolderClicksListener {

    /**
     * EXTRA_SELECTED_SKILLS has the same value as the private key in ChoosePostCategoryActivity,
     * so both screens read the selection under one name.
     */
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_SELECTED_SKILLS = "selected_skills";
    private static final String EXTRA_PATH_CATEGORIES = "path_categories";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.row_layout)
    ElectPathRow electPathRow;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.elect_container)
    ElectContainer electContainer;

    private ActionMode actionMode;
    private PostSkillAdapter adapter;
    private List<PostSkillModel> skills;
    private PostCategoryModel postCategoryModel;
    private ArrayList<PostSkillModel> selectedSkills;
    private ArrayList<PostCategoryModel> pathCategoryModels;

    /**
     * Callback for the contextual bar that updateSelected starts on the first selection change.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.context_menu_choose_parent, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu needs no update.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
            boolean result = false;
            switch (menuItem.getItemId()) {
                // The done item finishes with RESULT_OK; any other item falls through and reports
                // the click as unhandled.
                case R.id.action_done:
                    returnResult();
                    result = true;
                    break;
            }
            return result;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Dismissing the action mode also closes the activity, delivering whichever result was
            // last set.
            ChoosePostSkillActivity.this.finish();
        }
    };

    /**
     * Launches for a result. The path list is optional, and onCreate falls back to an empty one.
     */
    public static void run(Activity activity,
                           PostCategoryModel postCategoryModel,
                           ArrayList<PostSkillModel> selectedSkills,
                           @Nullable ArrayList<PostCategoryModel> pathCategoryModels,
                           int requestCode) {
        Intent intent = new Intent(activity, ChoosePostSkillActivity.class);
        intent.putExtra(EXTRA_CATEGORY, postCategoryModel);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_SKILLS, selectedSkills);
        if (pathCategoryModels != null) {
            intent.putParcelableArrayListExtra(EXTRA_PATH_CATEGORIES, pathCategoryModels);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the category layout, which is why the injector looks up the same ids.
        setContentView(R.layout.activity_choose_post_category);

        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        postCategoryModel = getIntent().getParcelableExtra(EXTRA_CATEGORY);
        // The rows come from the category object passed in; no other source of skills is read.
        skills = postCategoryModel.getSkills().getData();
        selectedSkills = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED_SKILLS);
        if (getIntent().hasExtra(EXTRA_PATH_CATEGORIES)) {
            pathCategoryModels = getIntent().getParcelableArrayListExtra(EXTRA_PATH_CATEGORIES);
        } else {
            pathCategoryModels = new ArrayList<>();
        }
        setTitle(getString(R.string.choose_skill));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the same selection list this activity edits and reports checkbox
        // changes back through onItemChecked.
        adapter = new PostSkillAdapter(skills, selectedSkills, this);
        recyclerView.setAdapter(adapter);

        initElectPathRow();
        initElectContainer();
    }

    private void initElectPathRow() {
        electPathRow.initPathCategories(pathCategoryModels);
        electPathRow.setElectClickListener(new ElectPathRow.ElectClickListener() {
            @Override
            public void onClick(int position) {
                moveResult(position);
            }
        });
    }

    public void moveResult(int position) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(ChoosePostCategoryActivity.EXTRA_CHANGED_SELECTED_SKILLS, selectedSkills);
        intent.putExtra(ChoosePostCategoryActivity.EXTRA_MOVE_POSITION, position);
        setResult(ChoosePostCategoryActivity.RESULT_MOVED, intent);
        finish();
    }

    private void initElectContainer() {
        setElect();
        // Removing a chip unchecks the matching skill: it leaves the selection, the rows are
        // redrawn so its checkbox clears, and the count is refreshed.
        electContainer.setPostElectViewListener(new PostElectView.PostElectViewListener() {
            @Override
            public void onDelete(PostSkillModel postSkillModel) {
                updateItem(postSkillModel, false);
                adapter.notifyDataSetChanged();
                updateSelected();
            }
        });
    }

    private void setElect() {
        if (selectedSkills == null || selectedSkills.isEmpty()) {
            electContainer.setVisibility(View.GONE);
        } else {
            electContainer.setElect(selectedSkills);
            electContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemChecked(PostSkillModel model, boolean isChecked) {
        LogHelper.d(LogHelper.getTag(this.getClass()), "onItemChecked");
        updateItem(model, isChecked);
        setElect();
        updateSelected();
    }

    /**
     * Checking looks the skill up by id in this category's list and appends that instance, stamped
     * with the current path. Unchecking removes the instance with the same id from the selection.
     * An id found in neither list changes nothing.
     */
    public void updateItem(PostSkillModel model, boolean isChecked) {
        if (isChecked) {
            PostSkillModel skillModel = findModel(model, skills);
            if (skillModel != null) {
                skillModel.setPathCategoryModels(pathCategoryModels);
                LogHelper.d(LogHelper.getTag(this.getClass()), "add");
                selectedSkills.add(skillModel);
            }
        } else {
            LogHelper.d(LogHelper.getTag(this.getClass()), "remove");
            PostSkillModel skillModel = findModel(model, selectedSkills);
            if (skillModel != null) {
                selectedSkills.remove(skillModel);
            }
        }
        // The result is set without finishing, so Back, Up or closing the action mode all report
        // the edited list with RESULT_UPDATED.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(ChoosePostCategoryActivity.EXTRA_CHANGED_SELECTED_SKILLS, selectedSkills);
        setResult(ChoosePostCategoryActivity.RESULT_UPDATED, intent);
    }

    /**
     * Linear search by id that returns the first element whose id equals the model's, or null when
     * none matches. equals is called on each list item's id, so those ids must be non-null.
     */
    private PostSkillModel findModel(PostSkillModel model, List<PostSkillModel> modelList) {
        PostSkillModel result = null;
        for (PostSkillModel item : modelList) {
            if (item.getId().equals(model.getId())) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * The action mode is created once, on the first change, and then reused. Its title is the
     * selection size, for example "3" after three checks.
     */
    public void updateSelected() {
        if (actionMode == null) {
            actionMode = startActionMode(actionModeCallback);
        }
        LogHelper.d(LogHelper.getTag(ChoosePostSkillActivity.class),
                "s.s = " + selectedSkills.size());
        actionMode.setTitle("" + selectedSkills.size());

        invalidateOptionsMenu();
    }

    /**
     * RESULT_OK with the final list. Each ChoosePostCategoryActivity above forwards it with the
     * same code and finishes, so the whole stack closes.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra(ChoosePostCategoryActivity.EXTRA_CHANGED_SELECTED_SKILLS, selectedSkills);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up and Back both run backPressed before leaving. Neither sets a result, so the
                // parent gets the last one recorded by updateItem, if any.
                backPressed();
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        backPressed();
        super.onBackPressed();
    }

    private void backPressed() {

    }

}
