/*
 * Shows one student in the main menu list: the name, the sections and a cropped avatar. The
 * constructor injects the three views, and setData fills them from the model.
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

public class ItemMainMenuStudentViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_user_name)
    TextView textViewName;
    @InjectView(R.id.tv_section)
    TextView textViewSection;
    @InjectView(R.id.iv_user_image)
    ImageView imageViewImage;

    private StudentModel model;

    public ItemMainMenuStudentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public void setData(StudentModel model) {
        this.model = model;
        textViewName.setText(model.getName());
        // The section text is whatever toString returns for the sections list. A null sections
        // response or avatar throws here or below.
        textViewSection.setText(model.getSections().getData().toString());

        // The avatar loads with fit, centerCrop and a placeholder, the same steps as the
        // learning-story rows.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(model.getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewImage);

    }
}
