/*
 * Feeds a RecyclerView through the header-and-footer base adapter, which asks separately for the
 * header, the footer and the basic rows, and this class answers each from its own state. The
 * header binds the student given to setHeaderStudent, and each basic row binds the report card
 * summary at its position. The footer is built once with the photos response and the footer
 * listener. Both click listeners are handed to holders when the holders are created, not when they
 * are bound.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ReportCardSummaryModel;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.api.response.PhotosResponse;
import com.norvario.kintouch.ui.adapters.viewholders.ItemReportCardViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.PortfolioFooterViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.PortfolioHeaderViewHolder;

import java.util.List;

/**
 * A student's portfolio: the student as header, one row per report card summary, and a footer
 * with the student's photos. The footer takes its photos when it is created, so setPhotosResponse
 * must come before the footer is first shown.
 */
public class PortfolioAdapter extends HeaderFooterRecycleViewAdapter {

    /**
     * Kept by reference, not copied, so the count and the bound rows follow later changes to the
     * caller's list.
     */
    private List<ReportCardSummaryModel> reportCardSummaryModels;
    private PortfolioFooterViewHolder.PortfolioFooterViewHolderClicksListener footerClicksListener;
    private ItemReportCardViewHolder.ViewHolderClicksListener itemClicksListener;
    /**
     * Null until setHeaderStudent is called; a header bound before that passes null to setData.
     */
    private StudentModel headerStudent;
    private PhotosResponse photosResponse;

    public PortfolioAdapter(List<ReportCardSummaryModel> reportCardSummaryModels,
                            PortfolioFooterViewHolder.PortfolioFooterViewHolderClicksListener footerClicksListener,
                            ItemReportCardViewHolder.ViewHolderClicksListener itemClicksListener) {
        this.reportCardSummaryModels = reportCardSummaryModels;
        this.footerClicksListener = footerClicksListener;
        this.itemClicksListener = itemClicksListener;
    }

    public void setHeaderStudent(StudentModel headerStudent) {
        this.headerStudent = headerStudent;
    }

    public void setPhotosResponse(PhotosResponse photosResponse) {
        this.photosResponse = photosResponse;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portfolio_header, parent, false);
        return new PortfolioHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
        ((PortfolioHeaderViewHolder) holder).setData(headerStudent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portfolio_footer, parent, false);
        // onBindFooterView adds nothing, so a footer holder shows the photos it was given here for
        // as long as it is reused.
        return new PortfolioFooterViewHolder(view, footerClicksListener, photosResponse);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_portfolio_report_card, parent, false);
        ItemReportCardViewHolder holder = new ItemReportCardViewHolder(view);
        // Set once per holder, so recycled holders keep the listener without it being set again on
        // bind.
        holder.setViewHolderClicksListener(itemClicksListener);
        return holder;
    }

    /**
     * The position is used directly as a list index, so it must count basic rows only, from 0 to
     * getBasicItemCount() - 1.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ((ItemReportCardViewHolder) holder).setData(reportCardSummaryModels.get(position));
    }

    @Override
    public int getBasicItemCount() {
        return reportCardSummaryModels.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Every report card row has the same view type, so all their holders come from
        // onCreateBasicItemViewHolder.
        return 0;
    }
}
