/*
 * Shows a student's portfolio photos in a grid, grouped by provider. The student's providers are
 * fetched first, and one photo command per provider is queued. The commands then run one at a
 * time: each success appends a provider section and its photos, then polls the queue and starts
 * the next command. The queue and commandsCount together track progress, so comparing their sizes
 * shows whether the first command is still pending. Queued commands are cancelled on pause and
 * resumed on resume, and retry clears the items and starts again from the provider request.
 */
package com.norvario.kintouch.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.norvario.kintouch.api.commands.Command;
import com.norvario.kintouch.api.commands.GetProviderPhotosCommand;
import com.norvario.kintouch.api.event.error.ErrorEvent;
import com.norvario.kintouch.api.event.error.InvalidDataErrorEvent;
import com.norvario.kintouch.api.event.error.RetrofitErrorEvent;
import com.norvario.kintouch.api.models.BaseModel;
import com.norvario.kintouch.api.models.ProviderModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.models.internal.ItemPortfolioPhotoModel;
import com.norvario.kintouch.api.models.internal.SectionPhotoModel;
import com.norvario.kintouch.api.response.PortfolioPhotosResponse;
import com.norvario.kintouch.api.response.ProvidersResponse;
import com.norvario.kintouch.ui.activities.PhotoViewerActivity;
import com.norvario.kintouch.ui.activities.PortfolioPhotosActivity;
import com.norvario.kintouch.ui.activities.ProviderPhotosActivity;
import com.norvario.kintouch.ui.adapters.GridSpacingItemDecoration;
import com.norvario.kintouch.ui.adapters.PortfolioSectionPhotosAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.PortfolioPhotoViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;
import com.norvario.kintouch.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PortfolioPhotoFragment extends Fragment implements PortfolioPhotoViewHolder.ViewHolderClicksListener,
        Command.CommandCallBack<PortfolioPhotosResponse>, ProgressViewHolder.ViewHolderClicksListener {

    /**
     * Argument key under which the Parcelable student must be supplied; onCreateView reads it, and
     * every request uses the student's id.
     */
    public static final String ARG_STUDENT = "student";

    /**
     * Computed once, when the class loads, from the item dimension. It sets the grid's column
     * count, and twice its value is the page size of each provider request.
     */
    public static final int SPAN_COUNT = Utils.getSpanCountInPagingGrid(
            App.getInstance().getResources().getDimensionPixelSize(R.dimen.item_portfolio_project));

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.tv_info_message)
    TextView textViewInfoMessage;
    @InjectView(R.id.ll_info)
    LinearLayout linearLayoutInfo;
    @InjectView(R.id.pb)
    ProgressBar progressBar;

    /**
     * Built over baseModels itself, so changes to that list only appear after
     * notifyDataSetChanged.
     */
    protected PortfolioSectionPhotosAdapter photoAdapter;

    /**
     * Section headers and photo items in display order; success appends to it and retry clears it.
     */
    protected List<BaseModel> baseModels = new ArrayList<>();
    private StudentModel student;

    /**
     * The head is the command currently loading. It is polled only after it completes or its error
     * is skipped, so a failed command stays at the head for a later reload.
     */
    protected Queue<Command> commands = new LinkedList<>();
    /**
     * Queue size right after initCommands. While commands.size() still equals it, no command has
     * been polled yet.
     */
    protected int commandsCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_portfolio_photos, container, false);
        ButterKnife.inject(this, rootView);

        // Arguments must carry the student, because loadProviders and initCommands dereference it.
        student = getArguments().getParcelable(ARG_STUDENT);

        ((PortfolioPhotosActivity) getActivity()).setSupportActionBar(toolbar);
        ((PortfolioPhotosActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getActivity().setTitle(getString(R.string.learning_moments));

        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        // Caches span indexes so the grid does not recompute them for every position.
        layoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 2 takes a single column, and any other type takes the whole row. For
                // example, with SPAN_COUNT 3 each section row holds one header, and its photos
                // follow three to a row.
                int itemViewType = photoAdapter.getItemViewType(position);
                if (itemViewType - 2 == 0) { //item
                    return 1;
                }
                return SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                SPAN_COUNT, getResources().getDimensionPixelOffset(R.dimen.smallest_padding), false));

        // The fragment acts as both the photo click listener and the footer reload listener.
        photoAdapter = new PortfolioSectionPhotosAdapter(baseModels, this, this);
        recyclerView.setAdapter(photoAdapter);

        // Loading starts here. The resumeCommands call in onResume finds an empty queue until the
        // provider response arrives.
        loadProviders();

        return rootView;
    }

    /**
     * Hides the info panel and shows progress before requesting providers. A valid response builds
     * the queue and starts loading; an invalid or failed one hides progress and puts the message
     * both in the info panel and in a dialog.
     */
    private void loadProviders() {
        linearLayoutInfo.setVisibility(View.GONE);
        showProgress();
        App.getInstance().getApiService().getStudentProviders(student.getId(), new Callback<ProvidersResponse>() {
            @Override
            public void success(ProvidersResponse providersResponse, Response response) {
                LogHelper.e(LogHelper.getTag(PortfolioPhotoFragment.class), "success");
                if (providersResponse.isValid()) {
                    initCommands(providersResponse.getData());
                    loadData();
                } else {
                    hideProgress();
                    textViewInfoMessage.setText(R.string.invalid_data);
                    linearLayoutInfo.setVisibility(View.VISIBLE);
                    DialogHelper.invalidDataDialog(getActivity());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LogHelper.e(LogHelper.getTag(PortfolioPhotoFragment.class), "failure. " + error.getKind()
                        + ", m - " + error.getMessage());
                hideProgress();
                int errorMessage;
                // Only network failures get the connection message, and every other kind is
                // reported as a server error.
                if (error.getKind() == RetrofitError.Kind.NETWORK)
                    errorMessage = R.string.check_your_network_connection;
                else
                    errorMessage = R.string.internal_server_error;

                textViewInfoMessage.setText(errorMessage);
                linearLayoutInfo.setVisibility(View.VISIBLE);
                DialogHelper.showErrorDialog(getActivity(), errorMessage);
            }
        });
    }

    /**
     * Clearing first means a retry replaces the queue instead of adding to it. The page limit is
     * two grid rows, so SPAN_COUNT 3 asks for 6 photos per provider. An empty provider list leaves
     * commandsCount at 0, and loadData then goes straight to loadAllDataComplete.
     */
    private void initCommands(List<ProviderModel> data) {
        commands.clear();
        for (ProviderModel providerModel : data) {
            commands.add(GetProviderPhotosCommand.newBuilder(student.getId(), providerModel.getId())
                    .setLimit(SPAN_COUNT * 2)
                    .setProvider(providerModel)
                    .setResultCallback(this).build());
        }
        commandsCount = commands.size();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCommands();
    }

    /**
     * Every command cancelled in onPause is resumed here, and the head is restarted only if one is
     * left.
     */
    private void resumeCommands() {
        for (Command command : commands)
            command.resume();
        if (commands.peek() != null) loadData();
    }

    /**
     * The isStarted check keeps repeated calls from onResume or the footer reload from starting
     * the head twice. An empty queue counts as finished.
     */
    protected void loadData() {
        LogHelper.d(LogHelper.getTag(getClass()), "loadData");
        if (commands.peek() != null) {
            if (!commands.peek().isStarted()) commands.peek().start();
        } else {
            loadAllDataComplete();
        }
    }

    /**
     * Runs when no command is left to start, hiding progress, the footer and the info panel.
     */
    protected void loadAllDataComplete() {
        LogHelper.d(LogHelper.getTag(getClass()), "loadAllDataComplete");
        hideProgress();
        photoAdapter.enableFooter(false);
        linearLayoutInfo.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelCommands();
    }

    /**
     * Commands are cancelled but not removed, so resumeCommands can continue the same queue.
     */
    private void cancelCommands() {
        for (Command command : commands)
            command.cancel();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Clearing the items first keeps the reload from appending duplicate sections, and
     * loadProviders then rebuilds the queue.
     */
    @OnClick(R.id.button_retry)
    void retry() {
        baseModels.clear();
        loadProviders();
    }

    @Override
    public void onItemClick(ItemPortfolioPhotoModel model) {

        // Only the trailing photo that success marked as having more carries a provider. Tapping
        // it opens that provider's full photo list; any other photo opens the viewer.
        if (model.getProvider() != null) {
            Intent intent = new Intent(getActivity(), ProviderPhotosActivity.class);
            intent.putExtra("provider", model.getProvider());
            intent.putExtra("student", (Parcelable) student);
            getActivity().startActivity(intent);
        } else PhotoViewerActivity.run(getContext(), model);
    }

    /**
     * Callback methods
     */
    @Override
    public void success(PortfolioPhotosResponse data) {
        LogHelper.d(LogHelper.getTag(PortfolioPhotoFragment.class), "loadData success");
        // A provider with no photos adds no section header, but the queue still advances.
        if (data.getData().size() > 0) {
            //Mark the last photo if the provider has more photos
            if (data.getMeta().getTotalPhotosCount() > data
                    .getData().size()) {
                // For example, a total count of 10 with 6 photos returned marks the sixth photo
                // with total 10 and its provider.
                ItemPortfolioPhotoModel lastPhotoModel = data.getData().get(data.getData().size() - 1);
                lastPhotoModel.setLastAndMore(true);
                lastPhotoModel.setTotalCount(data.getMeta().getTotalPhotosCount());
                lastPhotoModel.setProvider(data.getProvider());
            }
            // The header with the provider's name goes before that provider's photos.
            baseModels.add(new SectionPhotoModel(data.getProvider().getName()));
            baseModels.addAll(data.getData());
            photoAdapter.notifyDataSetChanged();
        }
        successfulCommandExecution();
    }

    @Override
    public void failure(ErrorEvent errorEvent) {
        LogHelper.i(LogHelper.getTag(PortfolioPhotoFragment.class), "loadData failure");
        String errorMessage = getResources().getString(R.string.internal_server_error);
        if (errorEvent instanceof InvalidDataErrorEvent) {
            if (!errorEvent.isUnimportantError()) {
                errorMessage = errorEvent.getMessage();
            } else {
                successfulCommandExecution();
                return;
            }
        } else if (errorEvent instanceof RetrofitErrorEvent) {
            if (((RetrofitErrorEvent) errorEvent).getRetrofitError()
                    .getKind() == RetrofitError.Kind.NETWORK) {
                errorMessage = getResources().getString(R.string.check_your_network_connection);
            } else if (errorEvent.isUnimportantError()) {
                successfulCommandExecution();
                return;
            }
        }

        //If no temp data - display error message to user.
        if ((commands.size() != commandsCount) && photoAdapter
                .getItemCount() != 0) {
            if (errorEvent instanceof InvalidDataErrorEvent) {
                photoAdapter.enableFooter(false);
                errorMessage = getResources().getString(R.string.invalid_data);
            } else if (errorEvent instanceof RetrofitErrorEvent) {
                if (((RetrofitErrorEvent) errorEvent).getRetrofitError()
                        .getKind() == RetrofitError.Kind.NETWORK) {
                    photoAdapter.isNetworkProblem(true);
                } else {
                    photoAdapter.enableFooter(false);
                }
            } else {
                photoAdapter.isNetworkProblem(true);
            }
        } else {
            hideProgress();
            if (baseModels.size() == 0) {
                textViewInfoMessage.setText(errorMessage);
                linearLayoutInfo.setVisibility(View.VISIBLE);
            }
        }
        // A dialog is shown for every error that was not skipped above.
        DialogHelper.showErrorDialog(getActivity(), errorMessage);
    }

    /**
     * On the first completion, sizes still match, so progress is hidden and, when more than one
     * provider is queued, the footer is shown while the rest load. The finished head is then
     * polled and the next one started, and the footer is hidden once the queue empties. For
     * example, with 3 providers the queue goes 3 to 2, 2 to 1, then 1 to 0, and the footer turns
     * off.
     */
    protected void successfulCommandExecution() {
        photoAdapter.isNetworkProblem(false);
        if (commands.size() == commandsCount) {
            hideProgress();
            if (commands.size() > 1) {
                photoAdapter.enableFooter(true);
            }
        }
        commands.poll();
        if (commands.size() > 0) {
            commands.peek().start();
        } else {
            photoAdapter.enableFooter(false);
        }
    }

    /**
     * The footer's reload tries the head command again through loadData.
     */
    @Override
    public void onReloadOfLoadMore() {
        loadData();
    }
}
