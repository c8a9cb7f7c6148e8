/*
 * Header row that shows a report category's name in its title view.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ReportCategoryModel;

public class ReportInfoStickyHeaderViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;

    public ReportInfoStickyHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setData(ReportCategoryModel reportCategoryModel) {
        // A null category leaves the title untouched, so a reused holder keeps the text it showed
        // before.
        if (reportCategoryModel != null) {
            textViewTitle.setText(reportCategoryModel.getName());
        }
    }
}
