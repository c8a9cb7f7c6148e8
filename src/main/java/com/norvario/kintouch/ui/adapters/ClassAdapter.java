/*
 * Shows a class's students as rows of a header/footer base adapter, with a text footer. The footer
 * reports mobile-internet saving mode and how many posts and learning stories are still waiting to
 * upload. Callers push the unsent counts through setCountUnsentData, which stores them, decides
 * whether the footer is shown, and redraws the list. onBindFooterView then builds the footer text
 * from those stored counts and the saving-mode preference. This class never enables the header,
 * and its header hooks return null or do nothing.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.StudentTeacherModel;
import com.norvario.kintouch.ui.adapters.viewholders.ItemClassViewHolder;
import com.norvario.kintouch.ui.adapters.viewholders.ItemTextFooterViewHolder;
import com.norvario.kintouch.utils.Prefs;

import java.util.List;

public class ClassAdapter extends HeaderFooterRecycleViewAdapter {


    private List<StudentTeacherModel> students;
    private ItemClassViewHolder.ViewHolderClicksListener viewHolderClicksListener;
    /**
     * Both counts start at 0 and change only through setCountUnsentData; the footer reads them on
     * each bind.
     */
    private int countUnsentPosts;
    private int countUnsentLearningStory;

    public ClassAdapter(List<StudentTeacherModel> students,
                        ItemClassViewHolder.ViewHolderClicksListener viewHolderClicksListener) {
        this.students = students;
        this.viewHolderClicksListener = viewHolderClicksListener;
    }

    public int getCountUnsentPosts() {
        return countUnsentPosts;
    }

    public int getCountUnsentLearningStory() {
        return countUnsentLearningStory;
    }

    public void setCountUnsentData(int countUnsentPosts, int countUnsentLearningStory) {
        this.countUnsentPosts = countUnsentPosts;
        this.countUnsentLearningStory = countUnsentLearningStory;

        // The footer is hidden only when nothing is waiting and saving mode is off. For example,
        // counts 0 and 0 with saving mode on still show a footer holding just the saving-mode
        // message.
        if (countUnsentPosts == 0 && countUnsentLearningStory == 0 &&
                !Prefs.getBoolean(R.string.pref_key_mobile_internet_save_mode)) {
            enableFooter(false);
        } else {
            enableFooter(true);
        }

        // Redraws every row, so the footer is bound again with the new counts even when only its
        // visibility changed.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_text_list_footer, parent, false);
        return new ItemTextFooterViewHolder(view);
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {


        StringBuilder stringBuilder = new StringBuilder();

        // The preference is read again at bind time, so the text follows the current setting even
        // if it changed after setCountUnsentData.
        if (Prefs.getBoolean(R.string.pref_key_mobile_internet_save_mode)) {
            stringBuilder.append(holder.itemView
                    .getContext()
                    .getString(R.string.mobile_internet_saving_is_on));
        }

        // Skips the counts part when both counts are 0. A newline separates it from the
        // saving-mode line only when that line was added.
        if (!(countUnsentPosts == 0 && countUnsentLearningStory == 0)) {
            if (!stringBuilder.toString().isEmpty()) {
                stringBuilder.append("\n");
            }

            // With 2 posts and 1 learning story the footer gets two lines. Each line is a quantity
            // string for its count, then a space, then the waiting-for-upload text. The newline
            // before the stories line appears only when posts are listed too.
            if (countUnsentPosts != 0) {
                stringBuilder.append(holder.itemView.getContext().getResources().
                        getQuantityString(R.plurals.post, countUnsentPosts, countUnsentPosts));
                stringBuilder.append(" ");
                stringBuilder.append(holder.itemView
                        .getContext()
                        .getString(R.string.waiting_for_uploading));
            }
            if (countUnsentLearningStory != 0) {
                if (countUnsentPosts != 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(holder.itemView.getContext().getResources().
                        getQuantityString(R.plurals.learning_story, countUnsentLearningStory, countUnsentLearningStory));
                stringBuilder.append(" ");
                stringBuilder.append(holder.itemView
                        .getContext()
                        .getString(R.string.waiting_for_uploading));
            }
        }
        ((ItemTextFooterViewHolder) holder).setData(stringBuilder.toString());
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_class_list, parent, false);
        return new ItemClassViewHolder(view, viewHolderClicksListener);
    }

    /**
     * The position is used directly as an index into students, matching the count from
     * getBasicItemCount.
     */
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ((ItemClassViewHolder) holder).setData(students.get(position));
    }

    @Override
    public int getBasicItemCount() {
        return students.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // All student rows share one view type, 0.
        return 0;
    }
}
