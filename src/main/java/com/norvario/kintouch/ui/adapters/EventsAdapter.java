/*
 * Binds a list of events into a RecyclerView with a loading/retry footer and sticky day headers.
 * Each row's view type is its event type's ordinal, so creation and binding both pick the same
 * holder class for a position. The footer reads the network-problem flag each time it is bound.
 * Sticky-header ids group rows by the day of their start time, or of the nearest timetable slot
 * when there is none.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.EventModel;
import com.norvario.kintouch.ui.adapters.viewholders.EventStickyHeaderViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemEventViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemInviteEventViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTimetableViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ProgressViewHolder;
import com.norvario.kintouch.utils.CalendarHelper;
import com.norvario.kintouch.utils.Utils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.Calendar;
import java.util.List;

public class EventsAdapter extends HeaderFooterRecycleViewAdapter implements StickyRecyclerHeadersAdapter<EventStickyHeaderViewHolder> {
    private List<EventModel> events;
    /**
     * Read only when the footer is bound; the setter does not notify, so a new value shows after
     * the footer is rebound.
     */
    private boolean isNetworkProblem;
    @Nullable
    private ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener;
    @Nullable
    private ItemEventViewHolder.ItemEventViewHolderClicksListener itemEventViewHolderClicksListener;
    @Nullable
    private ItemTimetableViewHolder.ItemTimetableViewHolderClicksListener itemTimetableViewHolderClicksListener;

    public EventsAdapter(List<EventModel> events,
                         @Nullable ItemEventViewHolder.ItemEventViewHolderClicksListener itemEventViewHolderClicksListener,
                         @Nullable ItemTimetableViewHolder.ItemTimetableViewHolderClicksListener itemTimetableViewHolderClicksListener,
                         @Nullable ProgressViewHolder.ViewHolderClicksListener onReloadOfLoadMoreListener) {
        this.events = events;
        this.itemEventViewHolderClicksListener = itemEventViewHolderClicksListener;
        this.itemTimetableViewHolderClicksListener = itemTimetableViewHolderClicksListener;
        this.onReloadOfLoadMoreListener = onReloadOfLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Returns null, so this adapter builds no list-header row of its own; getHeaderId still
        // allows for a header through the base class's isHeader flag.
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_progress, parent, false);

        // The reload listener may be null, and the progress row receives it as is.
        return new ProgressViewHolder(view, onReloadOfLoadMoreListener);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
        ((ProgressViewHolder) holder).setData(isNetworkProblem);
    }

    public void isNetworkProblem(boolean isNetworkProblem) {
        this.isNetworkProblem = isNetworkProblem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // viewType is the ordinal returned by getBasicItemType, so values()[viewType] recovers the
        // event type; a TIMETABLE row gets ItemTimetableViewHolder, and every type other than
        // TIMETABLE and INVITATION falls to ItemEventViewHolder.
        switch (EventModel.Type.values()[viewType]) {
            case TIMETABLE:
                View viewTimetable = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_timetable_list, parent, false);
                holder = new ItemTimetableViewHolder(viewTimetable, itemTimetableViewHolderClicksListener);
                break;
            case INVITATION:
                View viewInviteEvent = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_invite_event, parent, false);
                // Invitation rows get a null listener, so this adapter wires no click callbacks
                // into them.
                holder = new ItemInviteEventViewHolder(viewInviteEvent, null);
                break;
            default:
                View viewEvent = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_event, parent, false);
                holder = new ItemEventViewHolder(viewEvent, itemEventViewHolderClicksListener);
                break;
        }

        return holder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        // The casts hold only because this switch uses the same type that produced the view type
        // when the holder was created.
        switch (events.get(position).getType()) {
            case TIMETABLE:
                ((ItemTimetableViewHolder) holder).setData(events.get(position));
                break;
            case INVITATION:
                ((ItemInviteEventViewHolder) holder).setData(events.get(position));
                break;
            default:
                ((ItemEventViewHolder) holder).setData(events.get(position));
                break;
        }
    }

    @Override
    public int getBasicItemCount() {
        return events.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // Both sides use the same enum, so reordering its constants changes the numbers but keeps
        // creation and binding in step.
        return events.get(position).getType().ordinal();
    }

    @Override
    public long getHeaderId(int position) {
        // Stays -1 for positions that are not event rows.
        long headerId = -1;

        // Skips the header at 0, the footer at events.size() and anything past the list; with no
        // header, a footer and 5 events, position 5 returns -1 and 0 to 4 get ids.
        if ((!isHeader || position != 0) && (!isFooter || position != events.size()) && position < events.size()) {
            Calendar eventCalendar;

            // When a header is shown, adapter positions run one ahead of list indexes, so the
            // index is shifted back by one.
            EventModel eventModel = events.get(isHeader ? position - 1 : position);

            if (eventModel.getStartAt() != null) {
                eventCalendar = Utils.getCalendar(eventModel.getStartAt());
            } else {
                // Events without a start time are placed by CalendarHelper's nearest timetable
                // slot.
                eventCalendar = CalendarHelper.getNearestTimetable(eventModel);
            }

            // The sticky-header library shows one header for neighbouring rows with equal ids, so
            // events that map to the same value share a header.
            headerId = Utils.getMonthDayYearInMilliseconds(eventCalendar);
        }

        return headerId;
    }

    @Override
    public EventStickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_event_sticky_header, viewGroup, false);
        return new EventStickyHeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(EventStickyHeaderViewHolder eventStickyHeaderViewHolder, int position) {
        // Uses position directly as the list index, without the isHeader shift applied in
        // getHeaderId.
        eventStickyHeaderViewHolder.setData(events.get(position));
    }
}
