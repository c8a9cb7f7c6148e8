/*
 * Shows a student's name and avatar thumbnail in a RecyclerView header row. The constructor binds
 * the two views with ButterKnife, and setData fills them from a StudentModel. setData must run
 * only after that binding, because it writes straight into the injected fields.
 */
package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.StudentModel;
import com.squareup.picasso.Picasso;

public class PortfolioHeaderViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_user_name)
    TextView textViewUserName;
    @InjectView(R.id.iv_user_image)
    ImageView imageViewUserImage;

    public PortfolioHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setData(StudentModel studentModel) {
        textViewUserName.setText(studentModel.getName());
        // Picasso loads the image through the application context rather than the item view's
        // context. It scales the thumbnail to the view's bounds with center cropping and shows the
        // account placeholder until the image arrives.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(studentModel.getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewUserImage);
    }
}
