/*
 * Footer row for paged loading that shows either a spinner or a network-problem panel with a
 * reload button. setData chooses which of the two is visible. A tap on reload switches back to the
 * spinner before asking the listener to load again.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;

public class ProgressViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.pb)
    ProgressBar progressBar;

    @InjectView(R.id.ll_network_problem)
    LinearLayout linearLayoutNetworkProblem;

    private ViewHolderClicksListener onReloadOfLoadMoreListener;

    public ProgressViewHolder(View view, ViewHolderClicksListener onReloadOfLoadMoreListener) {
        super(view);
        ButterKnife.inject(this, view);
        this.onReloadOfLoadMoreListener = onReloadOfLoadMoreListener;
    }

    /**
     * After each call exactly one of the two views is visible: true shows the problem panel, false
     * shows the spinner.
     */
    public void setData(boolean isNetworkProblem) {
        if (isNetworkProblem) {
            progressBar.setVisibility(View.GONE);
            linearLayoutNetworkProblem.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            linearLayoutNetworkProblem.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.button_reload)
    protected void reloadOfLoadMore() {
        // The spinner is shown before the callback so the row reflects the retry at once, without
        // waiting for the adapter to rebind it.
        progressBar.setVisibility(View.VISIBLE);
        linearLayoutNetworkProblem.setVisibility(View.GONE);
        onReloadOfLoadMoreListener.onReloadOfLoadMore();
    }

    public interface ViewHolderClicksListener {
        void onReloadOfLoadMore();
    }
}
