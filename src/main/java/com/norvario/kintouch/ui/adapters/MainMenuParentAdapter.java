/*
 * Feeds a ListView menu with three kinds of row: student rows with an avatar and the first section
 * name, plain one-line entries with an optional divider and group label, and a my-kids heading
 * with an add-child button. Each MenuComponent carries its Type, and the Type's integer value is
 * the list's view type, so recycled rows come back with a holder of the matching class in their
 * tag. getView either inflates a row and tags it with a new holder or reads the tag of a reused
 * row, then fills the holder from the component at that position. Add-child clicks reach the
 * AddChildListener given to the constructor.
 */
package com.norvario.kintouch.ui.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.norvario.kintouch.App;
import com.norvario.kintouch.R;
import com.norvario.kintouch.api.models.StudentModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MainMenuParentAdapter extends BaseAdapter {

    /**
     * There is one view type per Type constant. ListView needs every getItemViewType result to lie
     * in 0 to count-1, which holds while the constants' values stay 0, 1 and 2.
     */
    private static final int TYPE_MAX_COUNT = MenuComponent.Type.values().length;
    /**
     * The adapter reads this list on every call, so changes show once the owner calls
     * notifyDataSetChanged.
     */
    private List<MenuComponent> menuComponents;
    private LayoutInflater layoutInflater;

    private AddChildListener addChildListener;

    public MainMenuParentAdapter(Context context, List<MenuComponent> menuComponents, AddChildListener addChildListener) {
        this.menuComponents = menuComponents;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addChildListener = addChildListener;

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the Type's own value rather than its ordinal; getView turns it back with
        // fromValue.
        return menuComponents.get(position).getType().getValue();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return menuComponents.size();
    }

    @Override
    public MenuComponent getItem(int position) {
        return menuComponents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an item when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuComponent.Type type = MenuComponent.Type.fromValue(getItemViewType(position));

        // A null convertView means no recycled row is available. A layout is inflated and its
        // holder kept in the tag. ListView only hands back rows of the same view type, so the
        // casts in the reuse branch match.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_main_menu_parent_student, null);
            switch (type) {
                case USER:
                    convertView = layoutInflater.inflate(R.layout.item_main_menu_parent_student, null);
                    ViewHolderUser holderUser = new ViewHolderUser(convertView);
                    holderUser.setData(menuComponents.get(position).getStudentModel());
                    convertView.setTag(holderUser);
                    // Needs the parent to be a ListView. The list's checked state is copied onto
                    // the row's selected state, for new and reused rows alike.
                    holderUser.setSelected(((ListView) parent).isItemChecked(position));
                    break;
                case ONE_LINE:
                    convertView = layoutInflater.inflate(R.layout.item_main_menu_parent_one_line, null);
                    ViewHolderOneLine holderOneLine = new ViewHolderOneLine(convertView);
                    holderOneLine.setData(menuComponents.get(position));
                    convertView.setTag(holderOneLine);
                    break;
                case MY_KIDS:
                    convertView = layoutInflater.inflate(R.layout.item_main_menu_parent_my_kids, null);
                    ViewHolderMyKids viewHolderMyKids = new ViewHolderMyKids(convertView);
                    // Set only when the holder is created; a reused my-kids holder keeps the
                    // adapter's single listener from then on.
                    viewHolderMyKids.setAddChildListener(addChildListener);
                    viewHolderMyKids.setData(menuComponents.get(position));
                    convertView.setTag(viewHolderMyKids);
                    break;
            }
        } else {
            switch (type) {
                case USER:
                    ViewHolderUser holderUser = (ViewHolderUser) convertView.getTag();
                    holderUser.setData(menuComponents.get(position).getStudentModel());
                    holderUser.setSelected(((ListView) parent).isItemChecked(position));
                    break;
                case ONE_LINE:
                    ViewHolderOneLine holderOneLine = (ViewHolderOneLine) convertView.getTag();
                    holderOneLine.setData(menuComponents.get(position));
                    break;
                case MY_KIDS:
                    ViewHolderMyKids viewHolderMyKids = (ViewHolderMyKids) convertView.getTag();
                    viewHolderMyKids.setData(menuComponents.get(position));
                    break;
            }
        }

        return convertView;
    }

    /**
     * Callback for the add button on the my-kids row.
     */
    public interface AddChildListener {
        void addChild();
    }

    /**
     * One menu row: the student for USER rows, a title and optional group for text rows, and
     * whether the row opens a section, which makes its divider visible.
     */
    @SuppressWarnings("WeakerAccess")
    static public class MenuComponent {
        private StudentModel studentModel;
        private Type type;
        private boolean firstComponentInSection;
        private String title;

        private String group;

        /**
         * Leaves group null, so the row hides its group label.
         */
        public MenuComponent(StudentModel studentModel, String title, Type type, boolean firstComponentInSection) {
            this(studentModel, title, type, firstComponentInSection, null);
        }

        public MenuComponent(StudentModel studentModel, String title, Type type, boolean firstComponentInSection, @Nullable String group) {
            this.studentModel = studentModel;
            this.title = title;
            this.type = type;
            this.firstComponentInSection = firstComponentInSection;
            this.group = group;
        }

        public StudentModel getStudentModel() {
            return studentModel;
        }

        public Type getType() {
            return type;
        }

        public boolean isFirstComponentInSection() {
            return firstComponentInSection;
        }

        public String getTitle() {
            return title;
        }

        public String getGroup() {
            return group;
        }

        /**
         * Each constant's value is the view type index that getItemViewType returns.
         */
        public enum Type {
            USER(0),
            ONE_LINE(1),
            MY_KIDS(2);

            private int value;

            Type(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }

            /**
             * Searches the constants in turn. For example, 2 gives MY_KIDS, while any value
             * outside 0 to 2 throws IllegalArgumentException.
             */
            public static Type fromValue(int value) {
                for (Type type : Type.values()) {
                    if (value == type.value) {
                        return type;
                    }
                }
                throw new IllegalArgumentException("No constant with text " + value + " found");
            }
        }
    }

    /**
     * Holder for a student row; it keeps the row view so the selection state can be set on it.
     */
    class ViewHolderUser {
        @InjectView(R.id.tv_user_name)
        TextView textViewName;
        @InjectView(R.id.tv_section)
        TextView textViewSection;
        @InjectView(R.id.iv_user_image)
        ImageView imageViewImage;

        private StudentModel model;
        private View view;

        public ViewHolderUser(View itemView) {
            view = itemView;
            ButterKnife.inject(this, itemView);
        }

        /**
         * Needs non-null sections data and a non-null avatar on the model. It shows the first
         * section's name (sections [A, B] show A), or empty text when there are none, so a reused
         * row drops the previous student's section.
         */
        public void setData(StudentModel model) {
            this.model = model;
            textViewName.setText(model.getName());
            if (!model.getSections().getData().isEmpty()) {
                textViewSection.setText(model.getSections().getData().get(0).getName());
            } else {
                textViewSection.setText("");
            }
            // Picasso scales the thumbnail to fit the image view, center-crops it and shows the
            // account placeholder while it loads.
            Picasso.with(App.getInstance().getApplicationContext()).load(model.getAvatar().getThumb()).fit().centerCrop().placeholder(R.drawable.ic_account_circle_white_48dp).into(imageViewImage);
        }

        /**
         * Copies the list's checked state onto the row view.
         */
        public void setSelected(boolean isSelected) {
            if (isSelected) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    /**
     * Holder for text rows and the base of the my-kids row, which adds the add button.
     */
    class ViewHolderOneLine {
        @InjectView(R.id.tv_title)
        TextView textViewTitle;
        @InjectView(R.id.v_divider)
        View divider;
        @InjectView(R.id.tv_group)
        @Optional
        TextView textViewGroup;

        public ViewHolderOneLine(View itemView) {
            ButterKnife.inject(this, itemView);
        }

        public void setData(MenuComponent menuComponent) {
            textViewTitle.setText(menuComponent.getTitle());
            // The divider shows only on the first row of a section and is hidden otherwise, so a
            // recycled row doesn't keep one.
            if (menuComponent.isFirstComponentInSection()) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            // TextUtils.isEmpty treats null and empty the same. The group view is optional in the
            // layout, hence the null checks in both branches.
            if (!TextUtils.isEmpty(menuComponent.getGroup())) {
                if (textViewGroup != null) {
                    textViewGroup.setText(menuComponent.getGroup());
                    textViewGroup.setVisibility(View.VISIBLE);
                }
            } else {
                if (textViewGroup != null) {
                    textViewGroup.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Heading row for my kids; its injector hooks the add button's clicks to addChild.
     */
    class ViewHolderMyKids extends ViewHolderOneLine {
        private AddChildListener addChildListener;

        public ViewHolderMyKids(View itemView) {
            super(itemView);
        }

        public void setAddChildListener(AddChildListener addChildListener) {
            this.addChildListener = addChildListener;
        }

        @OnClick(R.id.button_add_child)
        void addChild() {
            // Clicks are ignored while no listener is set.
            if (addChildListener != null) {
                addChildListener.addChild();
            }
        }
    }
}
