/*
 * Lists selected skills as a vertical stack of PostElectView rows numbered from 1, rebuilding
 * every row whenever the list is set or a row reports a delete. The list it holds is the same
 * object the caller passed to setElect. A delete removes the skill from that shared list, redraws
 * the rows and then forwards the deleted skill to this container's own listener.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.norvario.kintouch.api.models.PostSkillModel;

import java.util.ArrayList;

public class ElectContainer extends LinearLayout implements PostElectView.PostElectViewListener {

	private ArrayList<PostSkillModel> selectedSkills;
	private PostElectView.PostElectViewListener postElectViewListener;

	public ElectContainer(Context context,
						  AttributeSet attrs,
						  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ElectContainer(Context context,
						  AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ElectContainer(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
	}

	public void setPostElectViewListener(PostElectView.PostElectViewListener postElectViewListener) {
		this.postElectViewListener = postElectViewListener;
	}

	public void setElect(ArrayList<PostSkillModel> selectedSkills) {
		this.selectedSkills = selectedSkills;
		update();
	}

	public void update() {
		removeAllViews();
		if (selectedSkills != null && !selectedSkills.isEmpty()) {
			for (int i = 0; i < selectedSkills.size(); i++) {
				PostSkillModel postSkillModel = selectedSkills.get(i);
				// Rows receive i + 1, so the first skill is shown as 1, the second as 2.
				PostElectView postElectView = new PostElectView(getContext(), postSkillModel, i + 1);
				postElectView.setPostElectViewListener(this);
				addView(postElectView);
			}
		}
	}

	@Override
	public void onDelete(PostSkillModel postSkillModel) {
		// ArrayList.remove uses the model's equals and removes only the first matching entry.
		selectedSkills.remove(postSkillModel);
		update();
		if (postElectViewListener != null) {
			postElectViewListener.onDelete(postSkillModel);
		}
	}
}
