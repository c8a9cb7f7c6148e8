/*
 * Adapter for an attendance list: one row per AttendanceModel, followed by a text footer
 * summarizing how many are checked in, absent or checked out. It extends
 * HeaderFooterRecycleViewAdapter; it returns no header holder, and it shares one click listener
 * with every row holder. The footer text is rebuilt on every footer bind by scanning the whole
 * list, so it always matches the current statuses.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.AttendanceModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemAttendanceViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTextFooterViewHolder;

import java.util.List;

public class AttendanceAdapter extends HeaderFooterRecycleViewAdapter {

    /**
     * Rows and footer counts both come from this list, so one notify call updates both.
     */
    private List<AttendanceModel>                    studentModels;
    private ItemAttendanceViewHolder.ViewHolderClicksListener viewHolderClicksListener;

    public AttendanceAdapter(List<AttendanceModel> studentModels, ItemAttendanceViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.studentModels = studentModels;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    @Override
    public int getBasicItemCount() {
        return studentModels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup, int viewType) {
        View                    view             = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_text_list_footer, viewGroup, false);
        ItemTextFooterViewHolder viewHolder = new ItemTextFooterViewHolder(view);
        return viewHolder;
    }

    /**
     * With an empty list, setData is not called at all, so the footer holder keeps whatever text
     * it already had.
     */
    @Override
    public void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {
        if(!studentModels.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            int countCheckedIn = 0;
            int countAbsent = 0;
            int countCheckedOut = 0;

            // Each status must be non-null, because switching on a null enum throws; statuses
            // other than the four cases below are not counted.
            for (AttendanceModel attendanceModel : studentModels) {
                switch (attendanceModel.getStatus()) {
                    // PRESENT and LATE both count as checked in.
                    case PRESENT:
                    case LATE:
                        countCheckedIn++;
                        break;

                    case ABSENT:
                        countAbsent++;
                        break;

                    case CHECKED_OUT:
                        countCheckedOut++;
                        break;
                }
            }
            // Each part is added only when its count is above zero, and a ", " separator goes in
            // only if text already exists. Example: 3 PRESENT, 1 LATE, 0 ABSENT and 2 CHECKED_OUT
            // give the checked_in text for 4, then ", ", then the checked_out text for 2. If
            // nothing matched, an empty string is set.
            if(countCheckedIn != 0)
                stringBuilder.append(viewHolder.itemView.getResources().getString(R.string.checked_in, countCheckedIn));
            if(countAbsent != 0){
                // Checking the builder's current text keeps the separator from leading when
                // check-ins were zero.
                if(!TextUtils.isEmpty(stringBuilder.toString()))
                    stringBuilder.append(", ");
                stringBuilder.append(viewHolder.itemView.getResources().getString(R.string.absent_past, countAbsent));
            }
            if(countCheckedOut != 0){
                if(!TextUtils.isEmpty(stringBuilder.toString()))
                    stringBuilder.append(", ");
                stringBuilder.append(viewHolder.itemView.getResources().getString(R.string.checked_out, countCheckedOut));
            }

            ((ItemTextFooterViewHolder) viewHolder).setData(stringBuilder.toString());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup viewGroup, int viewType) {
        View                       view             = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_attendance_list, viewGroup, false);
        ItemAttendanceViewHolder viewHolder = new ItemAttendanceViewHolder(view, viewHolderClicksListener);
        return viewHolder;
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder viewHolder, int position) {
        ((ItemAttendanceViewHolder) viewHolder).setData(studentModels.get(position));
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }
}
