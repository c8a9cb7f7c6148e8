/*
 * Plain RecyclerView adapter that turns each AttachmentModel in the list it holds into a row from
 * item_attachment_list. It has no click handling and no header or footer, so list positions map
 * one-to-one onto the list.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AttachmentModel;
import com.norvario.kintouch.ui.adapters.viewholders.AttachmentViewHolder;

import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentViewHolder> {

    private List<AttachmentModel> attachmentModels;

    public AttachmentAdapter(List<AttachmentModel> attachmentModels) {
        this.attachmentModels = attachmentModels;
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so the layout's root layout_ attributes are not
        // applied; RecyclerView gives the view its default layout params when it attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attachment_list, null);
        return new AttachmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AttachmentViewHolder holder, final int position) {
        // Binds the model at the same index; the list is held by reference, so callers must notify
        // the adapter after changing it.
        holder.setData(attachmentModels.get(position));
    }

    @Override
    public int getItemCount() {
        return attachmentModels.size();
    }
}
