package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvario.kintouch.R;

/**
 * Footer row that shows one line of summary text, such as a total or a count.
 */
public class ItemTextFooterViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;

    public ItemTextFooterViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.tv_text);
    }

    public void setData(String text) {
        textView.setText(text);
    }
}
