/*
 * Shows a grid of program groups, either from a list passed in the arguments or fetched from the
 * API for the stored region id. Loading hides the grid and the info panel and shows the progress
 * bar; the Retrofit callback then fills the list, or shows an error in the info panel and a
 * dialog, and the retry button reloads. showGroups drops hidden groups in place before binding the
 * adapter, or shows an empty message. Tapping a group either returns it to the calling activity as
 * a result or opens the market screen, and in both cases finishes the activity.
 */
package com.norvario.kintouch.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ProgramGroupModel;
import com.norvario.kintouch.api.response.ProviderGroupsResponse;
import com.norvario.kintouch.ui.activities.MainMarketActivity;
import com.norvario.kintouch.ui.adapters.DefaultGridSpacingItemDecoration;
import com.norvario.kintouch.ui.adapters.ProgramGroupAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.ProgramGroupViewHolder;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProgramGroupsFragment
        extends BaseFragment
        implements ProgramGroupViewHolder.ViewHolderClicksListener {

    public static final String TAG = ProgramGroupsFragment.class.getSimpleName();
    private static final String ARG_PROVIDER_GROUP_MODELS = "provider_group_models";
    private static final String ARG_RUN_FOR_RESULT = "run_for_result";
    /**
     * Static, so it is computed once when the class loads, from the item_class_student dimension,
     * and is shared by every instance.
     */
    private static final int SPAN_COUNT = Utils.getSpanCountInPagingGrid(App.getInstance()
            .getResources()
            .getDimensionPixelSize(R.dimen.item_class_student));

    /**
     * Groups shown in the grid; taken from the arguments or replaced by the API response, and
     * stripped of hidden entries by showGroups.
     */
    private List<ProgramGroupModel> providerGroupModels;
    /**
     * When true, a tap hands the chosen group back through setResult instead of opening the market
     * screen.
     */
    private boolean runForResult;

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.pb)
    ProgressBar progressBar;

    @InjectView(R.id.tv_info_message)
    TextView textViewInfoMessage;

    @InjectView(R.id.ll_info)
    LinearLayout linearLayoutInfo;

    /**
     * A null list leaves the key out of the bundle, which makes onCreateView fetch from the API; a
     * non-null list, even an empty one, is shown without a network call.
     */
    public static ProgramGroupsFragment newInstance(
            @Nullable ArrayList<ProgramGroupModel> programGroupModels,
            boolean runForResult) {
        Bundle bundle = new Bundle();
        if (programGroupModels != null) {
            bundle.putParcelableArrayList(ARG_PROVIDER_GROUP_MODELS, programGroupModels);
        }
        bundle.putBoolean(ARG_RUN_FOR_RESULT, runForResult);

        ProgramGroupsFragment programGroupsFragment = new ProgramGroupsFragment();
        programGroupsFragment.setArguments(bundle);
        return programGroupsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_groups, container, false);
        // Binding must happen before any of the view fields below are touched.
        ButterKnife.inject(this, view);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DefaultGridSpacingItemDecoration(SPAN_COUNT,
                getResources().getDimensionPixelSize(R.dimen.middle_padding),
                true));

        // newInstance always stores this flag; if the key is absent, runForResult stays false.
        if (getArguments().containsKey(ARG_RUN_FOR_RESULT)) {
            runForResult = getArguments().getBoolean(ARG_RUN_FOR_RESULT);
        }

        // The presence of the list key alone decides between showing local data and loading from
        // the API.
        if (getArguments().containsKey(ARG_PROVIDER_GROUP_MODELS)) {
            providerGroupModels = getArguments().getParcelableArrayList(ARG_PROVIDER_GROUP_MODELS);
            showGroups();
        } else {
            loadData();
        }
        return view;
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.button_retry)
    void retry() {
        loadData();
    }

    private void loadData() {
        // Both the grid and the info panel are hidden so a retry does not leave an old error
        // message on screen while loading.
        recyclerView.setVisibility(View.GONE);
        linearLayoutInfo.setVisibility(View.GONE);
        showProgress();

        // The region id is read again on every load, so a region change is picked up on retry.
        final String regionId = Prefs.getString(R.string.pref_key_region_id);
        App.getInstance().getApiService().getMarketCategories(regionId, new Callback<ProviderGroupsResponse>() {
            @Override
            public void success(ProviderGroupsResponse providerGroupsResponse, Response response) {
                LogHelper.e(LogHelper.getTag(ProgramGroupsFragment.class), "success");
                hideProgress();
                // On an invalid response the grid stays GONE and the info panel shows the
                // invalid-data text with the retry button.
                if (providerGroupsResponse.isValid()) {
                    providerGroupModels = providerGroupsResponse.getData();
                    showGroups();
                } else {
                    textViewInfoMessage.setText(R.string.invalid_data);
                    linearLayoutInfo.setVisibility(View.VISIBLE);

                    // The dialog is skipped when the fragment is no longer attached to an
                    // activity.
                    if (getActivity() != null) {
                        DialogHelper.invalidDataDialog(getActivity());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(ProgramGroupsFragment.class),
                        "failure. " + error.getKind() + ", m - " + error.getMessage());
                hideProgress();
                int errorMessage;
                // Only NETWORK errors, such as no connection, get the network message; every other
                // kind maps to the server-error text. The panel and the dialog use the same
                // string.
                if (error.getKind() == RetrofitError.Kind.NETWORK) {
                    errorMessage = R.string.check_your_network_connection;
                } else {
                    errorMessage = R.string.internal_server_error;
                }
                textViewInfoMessage.setText(errorMessage);
                linearLayoutInfo.setVisibility(View.VISIBLE);

                if (getActivity() != null) {
                    DialogHelper.showErrorDialog(getActivity(), errorMessage);
                }
            }
        });
    }

    private void showGroups() {
        recyclerView.setVisibility(View.VISIBLE);

        // Removing through the iterator avoids a ConcurrentModificationException. The list is
        // changed in place, so a list from the arguments loses its hidden entries too. For
        // example, 5 groups with 2 hidden leave 3 for the adapter.
        Iterator<ProgramGroupModel> iterator = providerGroupModels.iterator();
        while (iterator.hasNext()) {
            ProgramGroupModel programGroupModel = iterator.next();
            if (programGroupModel.isHidden()) {
                iterator.remove();
            }
        }

        // An empty list, or one where every group was hidden, shows the empty message instead of
        // an adapter.
        if (!providerGroupModels.isEmpty()) {
            ProgramGroupAdapter programGroupAdapter = new ProgramGroupAdapter(providerGroupModels, this);
            recyclerView.setAdapter(programGroupAdapter);
        } else {
            textViewInfoMessage.setText(R.string.empty);
            linearLayoutInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(ProgramGroupModel programGroupModel) {
        // The caller reads the chosen group from the "result_provider_group_model" extra.
        if (runForResult) {
            Intent intent = new Intent();
            intent.putExtra("result_provider_group_model", programGroupModel);
            getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            MainMarketActivity.run(getActivity(), programGroupModel);
        }
        // The activity finishes in both branches, so it serves one selection.
        getActivity().finish();
    }
}
