/*
 * Shows a fixed add-new-card row in the accent colour with its delete icon removed, and on a card
 * tap calls the listener set through setNewPaymentOptionClickListener. The row carries no model
 * data, so all of its content is set once in the constructor.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;

public class NewPaymentOptionViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    @InjectView(R.id.iv_delete)
    ImageView imageViewDelete;

    private NewPaymentOptionClickListener newPaymentOptionClickListener;

    public interface NewPaymentOptionClickListener {

        void onNewPaymentOptionClick();
    }

    public NewPaymentOptionViewHolder(View itemView) {
        super(itemView);

        ButterKnife.inject(this, itemView);
        // ButterKnife.inject must run first; until it does, textViewTitle and imageViewDelete are
        // null.
        textViewTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.accent_color));
        textViewTitle.setText(R.string.add_new_card);
        imageViewDelete.setVisibility(View.GONE);
    }

    @OnClick(R.id.card_view)
    void onItemClick() {

        // Taps made before a listener is set are ignored.
        if (newPaymentOptionClickListener != null) {
            newPaymentOptionClickListener.onNewPaymentOptionClick();
        }
    }

    public void setNewPaymentOptionClickListener(NewPaymentOptionClickListener newPaymentOptionClickListener) {
        this.newPaymentOptionClickListener = newPaymentOptionClickListener;
    }
}
