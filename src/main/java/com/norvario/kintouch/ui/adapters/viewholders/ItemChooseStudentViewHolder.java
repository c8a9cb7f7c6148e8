/*
 * Shows one student row that can be either tapped to pick the student or toggled as selected. The
 * constructor binds the views through ButterKnife, and setData fills them and remembers the model.
 * A card click goes to onItemClick, which either flips the model's selected flag through check or
 * passes the model to the listener. setData must run before any click, since onItemClick reads
 * model.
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

public class ItemChooseStudentViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.tv_parent_name)
    TextView textViewStudentName;

    @InjectView(R.id.tv_student_name)
    TextView textViewParentName;

    @InjectView(R.id.iv_parent_image)
    ImageView imageViewStudentImage;

    @InjectView(R.id.iv_selected)
    ImageView imageViewSelected;

    private StudentModel model;

    public interface ViewHolderClicksListener {
        void onItemClick(StudentModel model);

        void onItemChecked(StudentModel model, boolean checked);
    }

    private ViewHolderClicksListener viewHolderClicksListener;

    /**
     * Fixed at construction. When true, a click toggles selection and the check mark keeps its
     * slot. When false, the mark is removed and clicks go to onItemClick.
     */
    private boolean isSelectable;


    public ItemChooseStudentViewHolder(final View itemView, boolean isSelectable, ViewHolderClicksListener viewHolderClicksListener) {
        super(itemView);
        this.isSelectable = isSelectable;
        ButterKnife.inject(this, itemView);
        this.viewHolderClicksListener = viewHolderClicksListener;
    }


    public void setData(StudentModel model) {
        this.model = model;

        textViewStudentName.setText(model.getName());

        // Builds the parent label as the parent string resource, then ": ", then the names joined
        // by ", ". Two parents X and Y give label + ": X, Y"; no parents leave just label + ": ".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(itemView.getContext().getString(R.string.parent));
        stringBuilder.append(": ");
        boolean firsTime = true;
        for (UserModel parentModel : model.getParents().getData()) {
            if (firsTime) {
                firsTime = false;
            } else {
                stringBuilder.append(", ");
            }
            stringBuilder.append(parentModel.getName());
        }
        textViewParentName.setText(stringBuilder.toString());

        Picasso.with(App.getInstance().getApplicationContext())
                .load(model.getAvatar().getThumb())
                .fit()
                .centerCrop()
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .into(imageViewStudentImage);

        // INVISIBLE keeps the check mark's space in selectable lists, so toggling doesn't shift
        // the row; GONE drops it in non-selectable lists.
        if (isSelectable) {
            if (model.isSelected()) {
                imageViewSelected.setVisibility(View.VISIBLE);
            } else {
                imageViewSelected.setVisibility(View.INVISIBLE);
            }
        } else {
            imageViewSelected.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.card_view)
    void onItemClick() {
        // With no listener a click does nothing, not even toggling.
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
     * state, and the listener receives the new value.
     */
    private void check(boolean checked) {
        model.setSelected(checked);
        if (model.isSelected()) {
            imageViewSelected.setVisibility(View.VISIBLE);
        } else {
            imageViewSelected.setVisibility(View.INVISIBLE);
        }
        viewHolderClicksListener.onItemChecked(model, model.isSelected());
    }
}
