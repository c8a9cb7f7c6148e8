/*
 * One level of a category tree browser whose screens stack one on another. Each instance lists the
 * child categories it was given, shows the path of categories opened so far, and shows the skills
 * selected so far as removable chips. Tapping a branch category pushes another instance of this
 * screen, and tapping a leaf pushes ChoosePostSkillActivity. Results travel back up the stack
 * through onActivityResult, which forwards a final selection, adopts an updated skill list, or
 * keeps unwinding until the screen at the tapped path position is reached. The path list grows
 * before each launch and shrinks again when that child returns.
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
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PostCategoryModel;
import com.norvario.kintouch.api.models.PostSkillModel;
import com.norvario.kintouch.ui.adapters.PostCategoryAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChoosePostCategoryViewHolder;
import com.norvario.kintouch.ui.views.ElectContainer;
import com.norvario.kintouch.ui.views.ElectPathRow;
import com.norvario.kintouch.ui.views.PostElectView;

import java.util.ArrayList;
import java.util.List;

public class ChoosePostCategoryActivity extends AppCompatActivity
        implements ItemChoosePostCategoryViewHolder.ViewHolderClicksListener {

    private static final String EXTRA_CATEGORIES = "categories";
    private static final String EXTRA_SELECTED_SKILLS = "selected_skills";
    private static final String EXTRA_PATH_CATEGORIES = "path_categories";

    /**
     * Request code for every child this screen launches; onActivityResult ignores results that
     * carry any other code.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Custom result codes, distinct from RESULT_OK and RESULT_CANCELED. 4 means the selection
     * changed and the user is still browsing; 5 means a path chip was tapped and the stack should
     * unwind.
     */
    public static final int RESULT_UPDATED = 4;

    public static final int RESULT_MOVED = 5;

    /**
     * Intent keys shared with ChoosePostSkillActivity, which reports its results under the same
     * names.
     */
    public static final String EXTRA_CHANGED_SELECTED_SKILLS = "changed_skills";
    public static final String EXTRA_MOVE_POSITION = "move_position";

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.row_layout)
    ElectPathRow electPathRow;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.elect_container)
    ElectContainer electContainer;

    private PostCategoryAdapter adapter;
    private List<PostCategoryModel> categoryModels;
    private ArrayList<PostSkillModel> selectedSkills;
    private ArrayList<PostCategoryModel> pathCategoryModels;

    /**
     * Starts a new instance for a result. The path categories are optional; when they are omitted,
     * onCreate begins with an empty path.
     */
    public static void run(Activity activity,
                           ArrayList<PostCategoryModel> postCategories,
                           ArrayList<PostSkillModel> selectedSkills,
                           @Nullable ArrayList<PostCategoryModel> pathCategoryModels,
                           int requestCode) {

        Intent intent = new Intent(activity, ChoosePostCategoryActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_CATEGORIES, postCategories);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED_SKILLS, selectedSkills);
        if (pathCategoryModels != null) {
            intent.putParcelableArrayListExtra(EXTRA_PATH_CATEGORIES, pathCategoryModels);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_post_category);

        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.choose_category);

        categoryModels = getIntent().getParcelableArrayListExtra(EXTRA_CATEGORIES);
        selectedSkills = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED_SKILLS);
        if (getIntent().hasExtra(EXTRA_PATH_CATEGORIES)) {
            pathCategoryModels = getIntent().getParcelableArrayListExtra(EXTRA_PATH_CATEGORIES);
        } else {
            pathCategoryModels = new ArrayList<>();
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Because this activity is passed as the listener, the adapter reports row taps back
        // through onItemClick.
        adapter = new PostCategoryAdapter(categoryModels, this);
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

    /**
     * Hands the current selection and the tapped path index to the parent with RESULT_MOVED, then
     * closes, so the parent decides whether to stop or keep unwinding.
     */
    public void moveResult(int position) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(EXTRA_CHANGED_SELECTED_SKILLS, selectedSkills);
        intent.putExtra(EXTRA_MOVE_POSITION, position);
        setResult(RESULT_MOVED, intent);
        finish();
    }

    private void initElectContainer() {
        setElect();
        electContainer.setPostElectViewListener(new PostElectView.PostElectViewListener() {
            @Override
            public void onDelete(PostSkillModel postSkillModel) {
                updateResult();
            }
        });
    }

    /**
     * Only records the result and leaves the screen open. The parent receives RESULT_UPDATED
     * whenever this screen later finishes without another setResult.
     */
    public void updateResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(EXTRA_CHANGED_SELECTED_SKILLS, selectedSkills);
        setResult(RESULT_UPDATED, intent);
    }

    /**
     * A null or empty selection hides the chip container instead of showing an empty one.
     */
    private void setElect() {
        if (selectedSkills == null || selectedSkills.isEmpty()) {
            electContainer.setVisibility(View.GONE);
        } else {
            electContainer.setElect(selectedSkills);
            electContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(PostCategoryModel model) {
        // The tapped category is appended to the path before the child starts, so the child sees
        // it as the last entry. removeLastPath undoes this once the child returns.
        pathCategoryModels.add(model);
        if (model.isLeaf()) {
            ChoosePostSkillActivity.run(this, model, selectedSkills, pathCategoryModels, REQUEST_CODE);
        } else {
            // getData must return an ArrayList at runtime, or this cast throws ClassCastException.
            run(this, (ArrayList<PostCategoryModel>) (model.getCategories().getData()),
                    selectedSkills, pathCategoryModels, REQUEST_CODE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaving via Up sets no result here, so the parent gets RESULT_CANCELED unless
                // updateResult ran earlier.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // Any other result code, such as a cancel from Back, falls to the final branch, which
            // only pops the path entry added in onItemClick.
            if (resultCode == RESULT_OK || resultCode == RESULT_UPDATED || resultCode == RESULT_MOVED) {

                ArrayList<PostSkillModel> postSkillModels =
                        data.getParcelableArrayListExtra(EXTRA_CHANGED_SELECTED_SKILLS);
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra(EXTRA_CHANGED_SELECTED_SKILLS, postSkillModels);

                // RESULT_OK means the selection is final. It is forwarded with the same code and
                // this screen closes too, so the chain collapses down to the first caller.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (resultCode == RESULT_UPDATED) {
                    selectedSkills = postSkillModels;
                    setElect();
                    updateResult();
                    removeLastPath();
                } else if (resultCode == RESULT_MOVED) {
                    // Example: a screen showing A's children launched B, so its path is [A, B]. A
                    // chip tap at position 0 arrives, the pop leaves [A], and size minus one is 0,
                    // so this screen stays. A screen whose path pops to [A, B] instead gets 1,
                    // which differs from 0, so it passes the move further up.
                    removeLastPath();

                    // A missing position defaults to 0, which unwinds toward the first path entry.
                    int movePosition = data.getIntExtra(EXTRA_MOVE_POSITION, 0);
                    selectedSkills = postSkillModels;
                    if (pathCategoryModels.size() - 1 != movePosition) {
                        moveResult(movePosition);
                    } else {
                        setElect();
                        updateResult();
                    }
                }
            } else {
                removeLastPath();
            }
        }
    }

    /**
     * After popping, the chips are redrawn and their listener set again, since the selection may
     * have changed. An empty path is left as it is, and nothing is redrawn.
     */
    private void removeLastPath() {
        if (!pathCategoryModels.isEmpty()) {
            pathCategoryModels.remove(pathCategoryModels.size() - 1);
            initElectContainer();
        }
    }
}
