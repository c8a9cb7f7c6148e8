/*
 * Shows a program group's categories as one button each. Tapping a button returns the group and
 * the chosen category to the host activity as an OK result and finishes it. The group comes from
 * the fragment arguments, and an optional current search group and category are shown in a banner.
 * The home button finishes the activity without setting a result here.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProgramGroupModel;
import com.norvario.kintouch.ui.activities.BaseActivity;

public class ProgramCategoriesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The two search keys are optional, because newInstance stores them only when given.
     */
    private static final String ARG_PROVIDER_GROUP_MODEL = "provider_group_model";
    private static final String ARG_SEARCH_PROVIDER_GROUP_MODEL = "search_provider_group_model";
    private static final String ARG_SEARCH_PROVIDER_CATEGORY_MODEL = "search_provider_category_model";
    /**
     * Result extra keys under which onClick returns the group and the chosen category.
     */
    public static final String RESULT_PROVIDER_GROUP_MODEL = "result_provider_group_model";
    public static final String RESULT_PROVIDER_CATEGORY_MODEL = "result_provider_category_model";
    public static final String TAG = ProgramCategoriesFragment.class.getSimpleName();

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.program_categories)
    ViewGroup programCategories;
    @InjectView(R.id.tv_current_search)
    TextView textViewCurrentSearch;

    private ProgramGroupModel programGroupModel;
    private ProgramGroupModel searchGroup;
    private ProgramGroupModel.ProviderCategoryModel searchCategory;

    /**
     * Null search models are left out of the bundle rather than stored, which is why
     * initCurrentSearch checks containsKey.
     */
    public static ProgramCategoriesFragment newInstance(ProgramGroupModel programGroupModel,
                                                        @Nullable ProgramGroupModel searchProgramGroupModel,
                                                        @Nullable ProgramGroupModel.ProviderCategoryModel searchProgramCategoryModel) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_PROVIDER_GROUP_MODEL, programGroupModel);
        if (searchProgramGroupModel != null)
            args.putParcelable(ARG_SEARCH_PROVIDER_GROUP_MODEL, searchProgramGroupModel);
        if (searchProgramCategoryModel != null)
            args.putParcelable(ARG_SEARCH_PROVIDER_CATEGORY_MODEL, searchProgramCategoryModel);
        ProgramCategoriesFragment fragment = new ProgramCategoriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to receive the home button.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_program_categories, container, false);

        ButterKnife.inject(this, v);

        // The host activity must extend BaseActivity, or this cast throws.
        BaseActivity activity = (BaseActivity) getActivity();

        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        programGroupModel = getArguments().getParcelable(ARG_PROVIDER_GROUP_MODEL);
        // The title is set only when a group was passed.
        if (programGroupModel != null) {
            activity.setTitle(programGroupModel.getName());
        }

        initCategories();
        initCurrentSearch();

        return v;
    }

    /**
     * With a search group, the banner reads the group name alone, or "group – category" joined by
     * an en dash when a category is present too. For example, group Sports and category Soccer
     * give "Sports – Soccer" inside the current_search string. Without a search group the banner's
     * visibility is left as the layout sets it.
     */
    private void initCurrentSearch() {
        if (getArguments().containsKey(ARG_SEARCH_PROVIDER_GROUP_MODEL))
            searchGroup = getArguments().getParcelable(ARG_SEARCH_PROVIDER_GROUP_MODEL);
        if (getArguments().containsKey(ARG_SEARCH_PROVIDER_CATEGORY_MODEL))
            searchCategory = getArguments().getParcelable(ARG_SEARCH_PROVIDER_CATEGORY_MODEL);

        if (searchGroup != null) {
            StringBuilder groupCategory = new StringBuilder();
            groupCategory.append(searchGroup.getName());
            if (searchCategory != null) {
                groupCategory.append(" \u2013 ");
                groupCategory.append(searchCategory.getName());
            }
            String currentSearch = getString(R.string.current_search, groupCategory);
            textViewCurrentSearch.setText(currentSearch);
            textViewCurrentSearch.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the list index set in initCategories, so it maps back to the same category.
        int position = (int) v.getTag();
        ProgramGroupModel.ProviderCategoryModel providerCategoryModel = programGroupModel.getCategories().getData().get(position);

        Intent intent = new Intent();
        intent.putExtra(RESULT_PROVIDER_GROUP_MODEL, programGroupModel);
        intent.putExtra(RESULT_PROVIDER_CATEGORY_MODEL, providerCategoryModel);
        // The result carries the group along with the category, so the caller gets both.
        getActivity().setResult(Activity.RESULT_OK, intent);

        getActivity().finish();
    }

    private void initCategories() {
        // Clearing first keeps a repeated call from duplicating buttons.
        programCategories.removeAllViews();

        for (int i = 0; i < programGroupModel.getCategories().getData().size(); i++) {
            ProgramGroupModel.ProviderCategoryModel providerCategoryModel = programGroupModel.getCategories().getData().get(i);
            Button button = (Button) View.inflate(getActivity(), R.layout.button_program_group, null);
            button.setText(providerCategoryModel.getName());
            // The index stored here is read back by onClick.
            button.setTag(i);
            button.setOnClickListener(this);
            programCategories.addView(button);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Home finishes the host activity, and any other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
