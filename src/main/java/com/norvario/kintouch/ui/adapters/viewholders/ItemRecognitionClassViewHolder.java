/*
 * Shows one student in a ranked list: their name, their avatar and a one-based position number.
 * The click listener is fixed at construction and setData stores the student. A tap on the card
 * passes that stored student to the listener.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.StudentModel;
import com.squareup.picasso.Picasso;

public class ItemRecognitionClassViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_user_name)
    TextView textViewName;

    @InjectView(R.id.iv_user_image)
    ImageView imageViewImage;

    @InjectView(R.id.tv_position)
    TextView textViewPosition;

    private ViewHolderClicksListener viewHolderClicksListener;

    private StudentModel model;

    public ItemRecognitionClassViewHolder(View itemView, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @OnClick(R.id.card_view)
    protected void onItemClick(View view) {
        // A null listener makes the tap a no-op; before setData the listener receives null.
        if (viewHolderClicksListener != null) {
            viewHolderClicksListener.onItemClick(model);
        }
    }

    public void setData(StudentModel model, int position) {
        this.model = model;
        textViewName.setText(model.getName());
        // Loads the avatar through the application context, scaled to fill the image view and
        // cropped in the middle. A generic account icon shows until the image loads.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(model.getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewImage);

        // Adapter positions start at 0, so position 0 is shown as "1".
        textViewPosition.setText(Integer.toString(position + 1));
    }

    public interface ViewHolderClicksListener {
        void onItemClick(StudentModel model);
    }
}
