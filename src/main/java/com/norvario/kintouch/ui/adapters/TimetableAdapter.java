/*
 * Lists timetable events in a RecyclerView with one item layout and a sticky header per weekday.
 * The header id and the header text both come from the event's weekday, so the sticky-headers
 * library groups events by day.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimetableViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.TimetableStickyHeaderViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

/**
 * Adapter whose item holders share one click listener passed in by the caller.
 */
public class TimetableAdapter extends RecyclerView.Adapter<ItemTimetableViewHolder>
    implements StickyRecyclerHeadersAdapter<TimetableStickyHeaderViewHolder> {

  private List<EventModel> eventModels;
  private ItemTimetableViewHolder.ItemTimetableViewHolderClicksListener itemTimetableViewHolderClicksListener;

  public TimetableAdapter(List<EventModel> eventModels,
      ItemTimetableViewHolder.ItemTimetableViewHolderClicksListener itemTimetableViewHolderClicksListener) {
    this.eventModels = eventModels;
    this.itemTimetableViewHolderClicksListener = itemTimetableViewHolderClicksListener;
  }

  @Override
  public ItemTimetableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_timetable_list, parent, false);

    return new ItemTimetableViewHolder(view, itemTimetableViewHolderClicksListener);
  }

  @Override
  public void onBindViewHolder(ItemTimetableViewHolder holder, int position) {
    holder.setData(eventModels.get(position));
  }

  /**
   * Consecutive events with the same weekday share one header id, so the list needs to be ordered
   * by weekday for each day to get a single header.
   */
  @Override
  public long getHeaderId(int position) {
    return eventModels.get(position).getWeekday();
  }

  @Override
  public TimetableStickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
    View view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.item_timetable_sticky_header, viewGroup, false);
    return new TimetableStickyHeaderViewHolder(view);
  }

  /**
   * Binds the header with the weekday of the event at the given position, the same value used as
   * its id.
   */
  @Override
  public void onBindHeaderViewHolder(TimetableStickyHeaderViewHolder timetableStickyHeaderViewHolder,
      int position) {
    timetableStickyHeaderViewHolder.setData(eventModels.get(position).getWeekday());
  }

  @Override
  public int getItemCount() {
    return eventModels.size();
  }
}
