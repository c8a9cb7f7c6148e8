/*
 * A white vertical item for one selected skill. Its title is "position. name", and the path line
 * joins the skill's category names with ▶. A click on the delete image passes the skill to the
 * registered listener. It has only the programmatic constructor, which needs the model and
 * position.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PostCategoryModel;
import com.norvario.kintouch.api.models.PostSkillModel;

import java.util.ArrayList;

public class PostElectView extends LinearLayout {
    public interface PostElectViewListener {
        void onDelete(PostSkillModel postSkillModel);
    }

    @InjectView(R.id.tv_path)
    TextView textViewPath;
    @InjectView(R.id.tv_title)
    TextView textViewTitle;
    private PostElectViewListener postElectViewListener;
    private PostSkillModel postSkillModel;
    private int position;

    public PostElectView(Context context, PostSkillModel postSkillModel, int position) {
        super(context);
        // Both fields must be set before initialize, since it reads them to fill the texts.
        this.postSkillModel = postSkillModel;
        this.position = position;
        initialize(context, null, 0);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_elect_view, this, true);
        // The view is both target and source, so ids are looked up among its own inflated
        // children.
        ButterKnife.inject(this, this);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        // Position 3 and the name "Java" give "3. Java".
        String title = String.valueOf(position) + ". " + postSkillModel.getName();
        textViewTitle.setText(title);
        // With a null or empty path list, the path view keeps the text from the layout.
        if (postSkillModel.getPathCategoryModels() != null && !postSkillModel.getPathCategoryModels().isEmpty()) {
            StringBuilder path = new StringBuilder();
            ArrayList<PostCategoryModel> pathCategoryModels = postSkillModel.getPathCategoryModels();
            for (int i=0;i<pathCategoryModels.size();i++) {
                PostCategoryModel categoryModel = pathCategoryModels.get(i);
                path.append(categoryModel.getName());
                // The separator goes only between names, so A, B and C give "A▶B▶C".
                if (i != postSkillModel.getPathCategoryModels().size() - 1)
                    path.append('\u25b6');
            }

            textViewPath.setText(path.toString());
        }
    }

    @OnClick(R.id.iv_delete)
    void delete() {
        // With no listener set, the click is ignored.
        if (postElectViewListener != null)
            postElectViewListener.onDelete(postSkillModel);
    }

    public void setPostElectViewListener(PostElectViewListener postElectViewListener) {
        this.postElectViewListener = postElectViewListener;
    }
}
