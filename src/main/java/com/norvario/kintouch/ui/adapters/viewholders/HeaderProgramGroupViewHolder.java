/*
 * Header row for a program-group list that shows either the current search text or an info layout,
 * never both.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;

public class HeaderProgramGroupViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_current_search) TextView textViewCurrentSearch;
    @InjectView(R.id.layout_info) View viewInfo;

    public HeaderProgramGroupViewHolder(View views) {
        super(views);
        ButterKnife.inject(this, views);
    }

    /**
     * A null text shows the info layout instead. An empty but non-null string still shows the
     * search view, blank, because only null is checked.
     */
    public void setData(@Nullable String currentSearchText) {
        if(currentSearchText != null) {
            textViewCurrentSearch.setText(currentSearchText);
            textViewCurrentSearch.setVisibility(View.VISIBLE);
            viewInfo.setVisibility(View.GONE);
        } else {
            viewInfo.setVisibility(View.VISIBLE);
            textViewCurrentSearch.setVisibility(View.GONE);
        }
    }
}
