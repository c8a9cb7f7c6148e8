/*
 * Renders one parent row with the name, a "parent of" list of the parent's students and the
 * avatar, in one of two modes fixed at construction. When selectable, a tap flips the model's
 * selected flag, updates the check mark and reports through onItemChecked; otherwise a tap goes to
 * onItemClick. setData stores the model that later taps act on.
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
import com.norvario.kintouch.api.models.UserModel;
import com.squareup.picasso.Picasso;

public class ItemChooseParentViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.iv_parent_image)
    ImageView imageViewParentImage;

    @InjectView(R.id.tv_parent_name)
    TextView textViewParentName;

    @InjectView(R.id.tv_student_name)
    TextView textViewStudentName;

    @InjectView(R.id.iv_selected)
    ImageView imageViewSelected;

    private UserModel model;
    /**
     * Fixed for the life of the holder; it decides both the marker visibility in setData and
     * whether a tap toggles or clicks.
     */
    private boolean isSelectable;

    private ViewHolderClicksListener viewHolderClicksListener;

    public ItemChooseParentViewHolder(View itemView, boolean isSelectable,
                                      ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        this.isSelectable = isSelectable;
        ButterKnife.inject(this, itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    public void setData(UserModel userModel) {
        model = userModel;
        textViewParentName.setText(userModel.getName());

        // Students are joined with ", " after the prefix and a space. For students Ann and Ben the
        // text is the prefix followed by "Ann, Ben"; with no students only the prefix and a
        // trailing space remain.
        StringBuilder studentInfoText = new StringBuilder();
        studentInfoText.append(itemView.getContext().getString(R.string.parent_of)).append(" ");
        boolean isFirstStudent = true;
        for (StudentModel student : userModel.getStudents().getData()) {
            if (isFirstStudent) {
                isFirstStudent = false;
            } else {
                studentInfoText.append(", ");
            }
            studentInfoText.append(student.getName());
        }
        textViewStudentName.setText(studentInfoText.toString());

        // Loads the avatar thumb scaled to fit the view and centre-cropped, showing the account
        // placeholder meanwhile.
        Picasso.with(App.getInstance().getApplicationContext())
                .load(userModel.getAvatar().getThumb()).fit().centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewParentImage);

        // An unselected but selectable row uses INVISIBLE, so the marker keeps its space and
        // toggling does not shift the layout. A non-selectable row removes the marker with GONE.
        if (isSelectable) {
            if (userModel.isSelected()) {
                imageViewSelected.setVisibility(View.VISIBLE);
            } else {
                imageViewSelected.setVisibility(View.INVISIBLE);
            }
        } else {
            imageViewSelected.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.card_view)
    void onItemClick() {
        // Without a listener, taps are ignored in both modes, including the toggle.
        if (viewHolderClicksListener != null) {
            if (isSelectable) {
                check(!model.isSelected());
            } else {
                viewHolderClicksListener.onItemClick(model);
            }
        }
    }

    /**
     * Writes the flag into the model itself, so a later setData on the same model shows the same
     * state. It then mirrors the flag on the marker and notifies the listener.
     */
    private void check(boolean isChecked) {
        model.setSelected(isChecked);
        if (model.isSelected()) {
            imageViewSelected.setVisibility(View.VISIBLE);
        } else {
            imageViewSelected.setVisibility(View.INVISIBLE);
        }
        viewHolderClicksListener.onItemChecked(model, model.isSelected());
    }

    public interface ViewHolderClicksListener {
        void onItemClick(UserModel user);
        void onItemChecked(UserModel user, boolean isSelected);
    }
}
