/*
 * Shows market regions in a grid, loading them from the API when the view is created and again
 * from the retry button. loadData hides the grid and the info panel and shows the progress bar.
 * Its asynchronous callback then fills the grid, or shows the info panel with a message for an
 * empty list, invalid data or a failed request. Choosing a region saves its id in preferences and
 * then asks the host callback to show groups.
 */
package com.norvario.kintouch.ui.fragments;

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
import com.norvario.kintouch.api.models.MarketRegionModel;
import com.norvario.kintouch.api.response.MarketRegionsResponse;
import com.norvario.kintouch.ui.adapters.DefaultGridSpacingItemDecoration;
import com.norvario.kintouch.ui.adapters.MarketRegionAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.MarketRegionViewHolder;
import com.norvario.kintouch.ui.interfaces.ProgramGroupsCallback;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Prefs;
import com.norvario.kintouch.utils.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MarketRegionsFragment extends BaseInteractionFragment<ProgramGroupsCallback>
        implements MarketRegionViewHolder.ViewHolderClicksListener {

    public static final String TAG = MarketRegionsFragment.class.getSimpleName();

    /**
     * Computed once when the class loads, from the item_class_student dimension of the application
     * resources. App.getInstance() must therefore be ready by then, and the count does not follow
     * later configuration changes.
     */
    private static final int SPAN_COUNT = Utils.getSpanCountInPagingGrid(
            App.getInstance().getResources().getDimensionPixelSize(R.dimen.item_class_student));

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.pb)
    ProgressBar progressBar;
    @InjectView(R.id.tv_info_message)
    TextView textViewInfoMessage;
    @InjectView(R.id.ll_info)
    LinearLayout linearLayoutInfo;

    public static MarketRegionsFragment newInstance() {
        return new MarketRegionsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_groups, container, false);
        // Injection must come before any use of the view fields below, which stay null until then.
        ButterKnife.inject(this, view);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration is given the same span count as the layout manager, so its spacing is
        // computed for the same number of columns.
        recyclerView.addItemDecoration(new DefaultGridSpacingItemDecoration(SPAN_COUNT,
                getResources().getDimensionPixelSize(R.dimen.middle_padding), true));

        // Called on every onCreateView, so a recreated view fetches the regions again instead of
        // reusing earlier results.
        loadData();

        return view;
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, where GONE would release it.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.button_retry)
    void retry() {
        loadData();
    }

    private void loadData() {
        // The grid and info panel are hidden first, so an earlier grid or error message is not
        // shown while the new request runs.
        recyclerView.setVisibility(View.GONE);
        linearLayoutInfo.setVisibility(View.GONE);
        showProgress();

        App.getInstance().getApiService().getMarketRegions(new Callback<MarketRegionsResponse>() {

            @Override
            public void success(MarketRegionsResponse marketRegionsResponse, Response response) {
                LogHelper.e(LogHelper.getTag(ProgramGroupsFragment.class), "success");
                hideProgress();

                // An invalid body still arrives through success, so it gets its own message and
                // dialog instead of the grid.
                if (marketRegionsResponse.isValid()) {
                    showRegions(marketRegionsResponse.getData());
                } else {
                    textViewInfoMessage.setText(R.string.invalid_data);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    // getActivity() is null once the fragment is detached, which can happen before
                    // the asynchronous response arrives. The dialog is skipped then, but the text
                    // is still set.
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
                // Only a network failure gets the connection message. Every other kind of
                // RetrofitError, such as an HTTP error status or a conversion failure, is shown as
                // a server error.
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

    private void showRegions(List<MarketRegionModel> marketRegionModels) {
        recyclerView.setVisibility(View.VISIBLE);

        // The grid is made visible in both branches. For an empty list no adapter is set and the
        // info panel shows the empty message.
        if (!marketRegionModels.isEmpty()) {
            MarketRegionAdapter adapter = new MarketRegionAdapter(marketRegionModels, this);
            recyclerView.setAdapter(adapter);
        } else {
            textViewInfoMessage.setText(R.string.empty);
            linearLayoutInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(MarketRegionModel marketRegionModel) {
        // The region id is stored before the callback runs, so it is already saved when showGroups
        // is handled.
        Prefs.putString(R.string.pref_key_region_id, marketRegionModel.getId());
        callback.showGroups();
    }

}
