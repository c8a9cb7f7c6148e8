/*
 * Header row that shows a title with a left icon chosen from a map of names to drawable ids.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.R;

import java.util.Map;

public class ReportCardInfoStickyHeaderViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;

    /**
     * Keys are matched against the title ignoring case, and the values are drawable resource ids.
     */
    private Map<String, Integer> categoryIcons;

    public ReportCardInfoStickyHeaderViewHolder(View itemView, Map<String, Integer> categoryIcons) {
        super(itemView);
        this.categoryIcons = categoryIcons;
        ButterKnife.inject(this, itemView);
    }

    public void setData(String title) {
        textViewTitle.setText(title);
        // Zero means no drawable, so a title with no matching key clears any icon left from a
        // previous bind; for example, "Math" matches the key "MATH".
        int drawableLeft = 0;
        for (Map.Entry<String, Integer> entry : categoryIcons.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(title)) {
                drawableLeft = entry.getValue();
                break;
            }
        }
        textViewTitle.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);
    }
}
