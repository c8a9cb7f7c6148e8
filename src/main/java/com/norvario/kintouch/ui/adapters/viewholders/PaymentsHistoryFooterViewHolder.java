/*
 * Shows a fixed payments-history row with the delete icon hidden, and on a card tap opens
 * PaymentsHistoryActivity itself instead of going through a listener.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.activities.PaymentsHistoryActivity;

public class PaymentsHistoryFooterViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.iv_delete)
    ImageView imageViewDelete;

    public PaymentsHistoryFooterViewHolder(View itemView) {
        super(itemView);

        ButterKnife.inject(this, itemView);
        // The title is set once here because this row has no setData.
        textViewTitle.setText(R.string.payments_history);
        imageViewDelete.setVisibility(View.GONE);
    }

    @OnClick(R.id.card_view)
    void onItemClick() {

        // The intent carries no extras and is started from the item view's context.
        Intent intent = new Intent(itemView.getContext(), PaymentsHistoryActivity.class);
        itemView.getContext().startActivity(intent);
    }
}
