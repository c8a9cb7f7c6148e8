/*
 * Shows an event's checklist as a column of checkboxes whose ticked state is kept in a database
 * record built from the event's id. setData clears the rows and hides the view when the event has
 * no checklist. Otherwise it loads or creates that record on a background thread and, back on the
 * UI thread, builds one checkbox per item, ticking those the record already lists. Each tick or
 * untick edits the record's item list and saves it with another background task. Both tasks read
 * and write the eventModel and eventCheckListModel fields that the UI thread also uses.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.database.EventCheckListModel;
import com.norvario.kintouch.api.models.EventModel;

import java.sql.SQLException;
import java.util.ArrayList;

public class ChecklistView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

	@InjectView(R.id.checklist_view)
	LinearLayout linearLayoutCheckList;

	/**
	 * Null until the load task finishes, and set back to null if that load throws SQLException;
	 * onCheckedChanged skips editing and saving while it is null.
	 */
	private EventCheckListModel eventCheckListModel;
	private EventModel eventModel;

	public ChecklistView(Context context) {
		super(context);
		initialize(context, null, 0);
	}

	public ChecklistView(Context context,
						 AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs, 0);
	}

	public ChecklistView(Context context,
						 AttributeSet attrs,
						 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context, attrs, defStyleAttr);
	}

	private void initialize(Context context, AttributeSet attrs, int defStyle) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_checklist, this, true);

		setOrientation(LinearLayout.VERTICAL);
		// Runs after inflation so that checklist_view already exists when the injector looks it
		// up.
		ButterKnife.inject(this);
	}

	public void clear() {
		linearLayoutCheckList.removeAllViews();
	}

	public void setData(EventModel eventModel) {
		clear();
		this.eventModel = eventModel;
		if (eventModel.getChecklist() != null && !eventModel.getChecklist().isEmpty()) {
			setVisibility(View.VISIBLE);
			// No rows are added here; they appear only after the background load completes.
			getEventCheckListModel();
		} else {
			setVisibility(View.GONE);
		}
	}

	public void getEventCheckListModel() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				try {
					// The model passed in carries the event id and an empty item list; whatever
					// the DAO returns replaces the field and is then initialised.
					eventCheckListModel = App.getInstance().getDatabaseHelper().getEventCheckListDao().createIfNotExists(new EventCheckListModel(eventModel.getId(), new ArrayList<String>()));
					eventCheckListModel.init();
				} catch (SQLException e) {
					eventCheckListModel = null;
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				// Clearing again means that if setData ran twice and both tasks finished, only the
				// rows from whichever task finished last are shown.
				clear();
				if (eventCheckListModel != null) {
					addCheckLists(eventModel.getChecklist());
				}
			}
		}.execute();
	}

	public void updateEventCheckListModel() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... voids) {
				try {
					App.getInstance().getDatabaseHelper().getEventCheckListDao().createOrUpdate(eventCheckListModel);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}

	private void addCheckLists(ArrayList<String> checklist) {
		for (String item : checklist) {
			CheckBox checkBox = new CheckBox(getContext());
			checkBox.setText(item);
			checkBox.setOnCheckedChangeListener(this);

			if (eventCheckListModel.getCheckList().contains(item)) {
				// The listener is already attached, so this setChecked call runs onCheckedChanged,
				// and each pre-ticked item triggers addItem and a save.
				checkBox.setChecked(true);
			}
			linearLayoutCheckList.addView(checkBox);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A checkbox is matched to its item by comparing its text with each checklist string. The
		// first equal entry is the one added or removed, so duplicate entries share one stored
		// item.
		for (String item : eventModel.getChecklist()) {
			if (buttonView.getText().equals(item)) {
				if (eventCheckListModel != null) {
					if (isChecked) {
						eventCheckListModel.addItem(item);
					} else {
						eventCheckListModel.removeItem(item);
					}
					// Every toggle starts its own save task.
					updateEventCheckListModel();
				}
				break;
			}
		}
	}
}
