/*
 * Draws a breadcrumb-like row of category names inside a RowLayout, one inflated elect_path_view
 * per category, with an arrow after every name but the last. Tapping any name except the last
 * reports its zero-based index to the listener.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.PostCategoryModel;

import java.util.ArrayList;

public class ElectPathRow extends RowLayout {

	private ElectClickListener electClickListener;

	public ElectPathRow(Context context) {
		super(context);
	}

	public ElectPathRow(Context context,
						AttributeSet attrs) {
		super(context, attrs);
	}

	public ElectPathRow(Context context,
						AttributeSet attrs,
						int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setElectClickListener(ElectClickListener electClickListener) {
		this.electClickListener = electClickListener;
	}

	public void initPathCategories(ArrayList<PostCategoryModel> pathCategoryModels) {
		// All child views are replaced, and a null or empty list leaves the row empty.
		removeAllViews();
		if (pathCategoryModels != null && !pathCategoryModels.isEmpty()) {
			for (int i = 0; i < pathCategoryModels.size(); i++) {
				// Copied into a final local so each click listener keeps its own index; for
				// example, the second name reports 1.
				final int position = i;
				PostCategoryModel postCategoryModel = pathCategoryModels.get(i);
				View view = LayoutInflater.from(getContext()).inflate(R.layout.elect_path_view, this, false);
				TextView textView = (TextView) view.findViewById(R.id.tv_text);
				textView.setText(postCategoryModel.getName());
				ImageView imageViewArrow = (ImageView) view.findViewById(R.id.iv_arrow);
				// The last entry gets neither an arrow nor a click listener, so with three
				// categories only indexes 0 and 1 can be reported.
				if (i == pathCategoryModels.size() - 1) {
					imageViewArrow.setVisibility(GONE);
				} else {
					textView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// The listener is read at click time, so one set after
							// initPathCategories still receives clicks.
							if (electClickListener != null) {
								electClickListener.onClick(position);
							}
						}
					});
				}

				addView(view);
			}
		}
	}

	public interface ElectClickListener {
		void onClick(int position);
	}
}
