/*
 * Sticky header row that shows a single line of text. setData writes the given string, passed in
 * as a student name, into the title view bound in the constructor.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;

public class ChooseClassStickyHeaderViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;

    public ChooseClassStickyHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setData(String studentName) {
        textViewTitle.setText(studentName);
    }
}
