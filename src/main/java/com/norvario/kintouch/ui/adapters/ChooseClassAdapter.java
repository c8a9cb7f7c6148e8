/*
 * Shows SectionModel rows in a RecyclerView and groups them under sticky headers, one group per
 * student, through the sticky-headers library's adapter interface. Each row is inflated from
 * item_choose_class, gets the click listener passed to the constructor, and is filled by setData
 * for its position. The header library calls getHeaderId for each position and puts consecutive
 * rows with the same id under one header. That header's text is the student name of the row it is
 * bound for. The list is kept as passed, so changes to it show only after the adapter is notified.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.SectionModel;
import com.norvario.kintouch.ui.adapters.viewholders.ChooseClassStickyHeaderViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChooseClassViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class ChooseClassAdapter extends RecyclerView.Adapter<ItemChooseClassViewHolder>
        implements StickyRecyclerHeadersAdapter<ChooseClassStickyHeaderViewHolder> {

    /**
     * One list backs both rows and headers, so a row position and a header position index the same
     * model.
     */
    private List<SectionModel> sectionModels;
    private ItemChooseClassViewHolder.ViewHolderClicksListener viewHolderClicksListener;

    public ChooseClassAdapter(List<SectionModel> sectionModels,
                              ItemChooseClassViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.sectionModels = sectionModels;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public ItemChooseClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        ItemChooseClassViewHolder vh;

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_class, parent, false);

        vh = new ItemChooseClassViewHolder(view, viewHolderClicksListener);

        return vh;
    }

    @Override
    public void onBindViewHolder(ItemChooseClassViewHolder holder, int position) {
        holder.setData(sectionModels.get(position));
    }

    @Override
    public long getHeaderId(int position) {
        // Reads studentId as a base-36 number, so "a1" gives 10*36+1 = 361. Every row with no
        // studentId gets -1, so such rows fall into one shared group. An id with characters
        // outside 0-9 and a-z, or one too large for a long, throws NumberFormatException.
        return sectionModels.get(position).getStudentId() != null ?
                Long.parseLong(sectionModels.get(position).getStudentId(), 36) : -1;
    }

    @Override
    public ChooseClassStickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {

        View view;
        ChooseClassStickyHeaderViewHolder vh;

        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_choose_class_sticky_header, viewGroup, false);

        vh = new ChooseClassStickyHeaderViewHolder(view);

        return vh;
    }

    @Override
    public void onBindHeaderViewHolder(ChooseClassStickyHeaderViewHolder chooseClassStickyHeaderViewHolder, int position) {
        // Header text is set only when the row's model has a student name; otherwise setData is
        // not called.
        if (sectionModels.get(position).getStudentName() != null) {
            chooseClassStickyHeaderViewHolder
                    .setData(sectionModels.get(position).getStudentName());
        }
    }

    @Override
    public int getItemCount() {
        return sectionModels.size();
    }
}
