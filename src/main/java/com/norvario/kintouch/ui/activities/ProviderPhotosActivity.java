package com.norvario.kintouch.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.norvario.kintouch.api.models.ProviderModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.models.internal.ItemPortfolioPhotoModel;
import com.norvario.kintouch.api.response.PortfolioPhotosResponse;
import com.norvario.kintouch.ui.adapters.GridSpacingItemDecoration;
import com.norvario.kintouch.ui.adapters.PortfolioPhotoAdapter;
import com.norvario.kintouch.ui.adapters.viewholders.PortfolioPhotoViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;
import com.norvario.kintouch.ui.fragments.PortfolioPhotoFragment;
import com.norvario.kintouch.ui.listeners.EndlessRecyclerViewOnScrollListener;
import com.norvario.kintouch.utils.DialogHelper;
import com.norvario.kintouch.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The student's photos at one provider, opened from the "more" tile of the portfolio (extras
 * "provider" and "student"). Pages of LIMIT photos load by offset as the grid scrolls; a tap
 * opens the photo.
 */
public class ProviderPhotosActivity extends BaseActivity
        implements PortfolioPhotoViewHolder.ViewHolderClicksListener, ProgressViewHolder.ViewHolderClicksListener {

    private static final String EXTRA_PROVIDER = "provider";
    private static final String EXTRA_STUDENT = "student";
    private static final int SPAN_COUNT = PortfolioPhotoFragment.SPAN_COUNT;
    /**
     * Ten rows of the grid a page. A shorter page is the last one.
     */
    private static final int LIMIT = SPAN_COUNT * 10;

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

    private ProviderModel provider;
    private StudentModel student;
    private List<ItemPortfolioPhotoModel> photos = new ArrayList<>();
    private PortfolioPhotoAdapter adapter;
    private EndlessRecyclerViewOnScrollListener endlessListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portfolio's photo grid layout: toolbar, grid, progress and info panel.
        setContentView(R.layout.fragment_portfolio_photos);
        ButterKnife.inject(this);

        provider = getIntent().getParcelableExtra(EXTRA_PROVIDER);
        student = getIntent().getParcelableExtra(EXTRA_STUDENT);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(provider.getName());

        final GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        // Photos (view type 2) take one column; the paging footer takes the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) - 2 == 0 ? 1 : SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                SPAN_COUNT, getResources().getDimensionPixelOffset(R.dimen.smallest_padding), false));
        adapter = new PortfolioPhotoAdapter(photos, this, this);
        recyclerView.setAdapter(adapter);

        endlessListener = new EndlessRecyclerViewOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                loadData();
            }
        };
        recyclerView.addOnScrollListener(endlessListener);

        showProgress();
        loadData();
    }

    /**
     * The offset is the number of photos already shown, so a retry asks for the page that failed.
     */
    private void loadData() {
        endlessListener.setEnabled(false);
        linearLayoutInfo.setVisibility(View.GONE);
        App.getInstance().getApiService().getStudentPhotos(student.getId(), LIMIT, photos.size(), provider.getId(),
                new Callback<PortfolioPhotosResponse>() {
                    @Override
                    public void success(PortfolioPhotosResponse photosResponse, Response response) {
                        LogHelper.e(LogHelper.getTag(ProviderPhotosActivity.class), "getStudentPhotos success");
                        if (isActivityDestroyed()) {
                            return;
                        }
                        hideProgress();
                        if (photosResponse.isValid()) {
                            photos.addAll(photosResponse.getData());
                            boolean hasMore = photosResponse.getData().size() >= LIMIT;
                            adapter.isNetworkProblem(false);
                            adapter.enableFooter(hasMore);
                            adapter.notifyDataSetChanged();
                            endlessListener.setEnabled(hasMore);
                            if (photos.isEmpty()) {
                                showInfo(getString(R.string.no_photo));
                            }
                        } else {
                            adapter.enableFooter(false);
                            adapter.notifyDataSetChanged();
                            if (photos.isEmpty()) {
                                showInfo(getString(R.string.invalid_data));
                            }
                            DialogHelper.invalidDataDialog(ProviderPhotosActivity.this);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        LogHelper.e(LogHelper.getTag(ProviderPhotosActivity.class),
                                "getStudentPhotos failure. " + error.getKind() + ", m - " + error.getMessage());
                        if (isActivityDestroyed()) {
                            return;
                        }
                        hideProgress();
                        int errorMessage = error.getKind() == RetrofitError.Kind.NETWORK
                                ? R.string.check_your_network_connection
                                : R.string.internal_server_error;
                        // With photos shown, the footer offers the reload; otherwise the panel does.
                        if (photos.isEmpty()) {
                            showInfo(getString(errorMessage));
                        } else {
                            adapter.isNetworkProblem(true);
                            adapter.notifyDataSetChanged();
                        }
                        DialogHelper.showErrorDialog(ProviderPhotosActivity.this, errorMessage);
                    }
                });
    }

    private void showInfo(String message) {
        textViewInfoMessage.setText(message);
        linearLayoutInfo.setVisibility(View.VISIBLE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.button_retry)
    void retry() {
        showProgress();
        loadData();
    }

    @Override
    public void onReloadOfLoadMore() {
        loadData();
    }

    @Override
    public void onItemClick(ItemPortfolioPhotoModel itemModel) {
        PhotoViewerActivity.run(this, itemModel);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
