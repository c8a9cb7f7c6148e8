/*
 * Section row that shows the name of a SectionPhotoModel, bound through ButterKnife in the
 * constructor.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.internal.SectionPhotoModel;

public class SectionPhotoViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_section_text)
    TextView textViewName;

    public SectionPhotoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setData(SectionPhotoModel sectionPhotoModel) {
        // The model must be non-null here, because its name is read directly.
        textViewName.setText(sectionPhotoModel.getName());
    }
}
