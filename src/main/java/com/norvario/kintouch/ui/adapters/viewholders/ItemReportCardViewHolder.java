/*
 * A RecyclerView row that shows a report card summary's name and, when there is one, its
 * provider's name. When the card is tapped, it hands the bound summary to a listener. setData
 * stores the model that the click handler later passes on, so a tap before the first bind reports
 * null.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ReportCardSummaryModel;

public class ItemReportCardViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.tv_provider_name)
    TextView textViewProviderName;
    /**
     * Optional and set after construction; clicks are ignored while it is null.
     */
    private ViewHolderClicksListener viewHolderClicksListener;
    private ReportCardSummaryModel model;

    public ItemReportCardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setViewHolderClicksListener(ViewHolderClicksListener viewHolderClicksListener) {
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @OnClick(R.id.card_view)
    void onItemClick() {
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(model);
        }
    }

    public void setData(ReportCardSummaryModel report) {
        this.model = report;
        textViewTitle.setText(report.getName());
        // Blanks the provider text when there is no valid provider. Otherwise a recycled row would
        // keep the previous report's provider name.
        if (report.getProvider() != null && report.getProvider().isValid()) {
            textViewProviderName.setText(report.getProvider().getName());
        } else {
            textViewProviderName.setText("");
        }
    }

    public interface ViewHolderClicksListener {
        void onItemClick(ReportCardSummaryModel model);
    }

}
