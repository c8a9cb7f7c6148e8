package com.norvario.kintouch.ui.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.ForumTopicModel;

/**
 * Header of the new-topic list: the field where the topic's text is written. Every change is
 * stored straight into the bound model.
 */
public class CreateForumTopicHeaderViewHolder extends RecyclerView.ViewHolder {

    private EditText editTextText;
    private ForumTopicModel forumTopicModel;

    public CreateForumTopicHeaderViewHolder(View itemView) {
        super(itemView);
        editTextText = (EditText) itemView.findViewById(R.id.et_text);
        editTextText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (forumTopicModel != null) {
                    forumTopicModel.setText(s.toString());
                }
            }
        });
    }

    /**
     * The model is detached while its own text is put into the field, so rebinding does not write
     * the text back.
     */
    public void setData(ForumTopicModel forumTopicModel) {
        this.forumTopicModel = null;
        editTextText.setText(forumTopicModel.getText());
        this.forumTopicModel = forumTopicModel;
    }
}
