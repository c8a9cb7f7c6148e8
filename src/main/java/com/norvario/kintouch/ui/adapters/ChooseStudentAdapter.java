/*
 * Lists StudentModel entries in a RecyclerView, one row per model, each filled by the holder's
 * setData. Rows reuse the item_choose_parent layout that the parent list also inflates. Each
 * holder gets the same isSelectable flag and click listener that were passed to the constructor.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.StudentModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemChooseStudentViewHolder;

import java.util.List;

public class ChooseStudentAdapter extends RecyclerView.Adapter<ItemChooseStudentViewHolder> {

    private List<StudentModel> studentModels;
    private ItemChooseStudentViewHolder.ViewHolderClicksListener viewHolderClicksListener;
    private boolean isSelectable;

    public ChooseStudentAdapter(List<StudentModel> studentModels,
                                boolean isSelectable,
                                ItemChooseStudentViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.studentModels = studentModels;
        this.isSelectable = isSelectable;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public ItemChooseStudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        ItemChooseStudentViewHolder vh;

        // Uses the parent row layout, so ItemChooseStudentViewHolder relies on the views that
        // layout defines. Any change to item_choose_parent affects both this list and the parent
        // list.
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_parent, parent, false);

        vh = new ItemChooseStudentViewHolder(view, isSelectable, viewHolderClicksListener);

        return vh;
    }

    @Override
    public void onBindViewHolder(ItemChooseStudentViewHolder holder, int position) {
        // The position indexes studentModels directly, so the list order is the display order.
        holder.setData(studentModels.get(position));
    }

    @Override
    public int getItemCount() {
        // One row per list entry, with no extra rows; an empty list shows nothing.
        return studentModels.size();
    }
}
