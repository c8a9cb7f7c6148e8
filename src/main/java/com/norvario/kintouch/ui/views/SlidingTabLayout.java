/*
 * Keeps a strip of tab views in step with a ViewPager in both directions. Tapping a tab sets the
 * pager's current item, and the pager's listener moves the indicator, the horizontal scroll and
 * the selected state as pages are scrolled or selected. setViewPager removes the old tabs and
 * listener, then builds one tab per adapter page from the style flags set beforehand. The inner
 * strip holds the indicator position and draws the indicator, while the outer view scrolls so the
 * active tab stays near the left edge.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvario.kintouch.R;
import com.norvario.kintouch.ui.adapters.ImagePagerAdapter;
import com.norvario.kintouch.ui.adapters.NotificationTabPagerAdapter;

/**
 * Row of tabs for a ViewPager, with an indicator under the selected tab that follows the swipe.
 * A tab is the page's icon when the adapter is an ImagePagerAdapter, a NotificationTabView with
 * the page's count after setNotifyCustomTabView(), or else the page title. setViewPager must be
 * called again whenever the pages, icons or counts change, because the tabs are built there.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * A tab view that shows a notification count next to its title.
     */
    public interface NotificationTab {
        void update(int notificationCount);

        TextView getTabTitleView();
    }

    /**
     * Gap in dips kept between the scrolled-to tab and the left edge, converted to pixels once in
     * the constructor.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    private final int titleOffset;
    private final SlidingTabStrip tabStrip;
    /**
     * A single listener instance, so setViewPager can remove exactly the one it added to a
     * previous pager.
     */
    private final InternalViewPagerListener pageChangeListener = new InternalViewPagerListener();

    private ViewPager viewPager;
    private boolean distributeEvenly;
    private boolean notifyCustomTabView;
    /**
     * Null until set, and then tab titles keep their default colour.
     */
    private ColorStateList tabTextColors;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // The strip fills the width when the tabs are narrower than the screen.
        setFillViewport(true);
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Takes effect at once because the strip redraws; until this is called the paint's default
     * colour, black, is used.
     */
    public void setSelectedIndicatorColors(int color) {
        tabStrip.setSelectedIndicatorColor(color);
    }

    /**
     * Colour state list resource for the tab titles; the selected tab is in the selected state.
     */
    public void setSlidingTabTextColorStateList(int colorStateListResId) {
        tabTextColors = ContextCompat.getColorStateList(getContext(), colorStateListResId);
    }

    /**
     * When true, every tab gets an equal share of the width.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Tabs become NotificationTabViews, showing the counts of a NotificationTabPagerAdapter.
     */
    public void setNotifyCustomTabView() {
        notifyCustomTabView = true;
    }

    /**
     * The old tabs go first and the listener is moved off the previous pager, so calling this
     * again with the same pager does not register the listener twice; a null pager leaves an empty
     * strip.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            populateTabStrip();
        }
    }

    /**
     * The flags and text colours are read only here, so a change to them needs another
     * setViewPager. The notification style wins over the icon style when both apply, and plain
     * text tabs are the fallback.
     */
    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        int currentItem = viewPager.getCurrentItem();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView = null;
            if (notifyCustomTabView) {
                NotificationTabView notificationTabView = new NotificationTabView(getContext());
                // With any other adapter the notification tab is built without a count update.
                if (adapter instanceof NotificationTabPagerAdapter) {
                    notificationTabView.update(((NotificationTabPagerAdapter) adapter).getPageCount(i));
                }
                tabTitleView = notificationTabView.getTabTitleView();
                tabView = notificationTabView;
            } else if (adapter instanceof ImagePagerAdapter) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageDrawable(((ImagePagerAdapter) adapter).getPageIcon(i));
                // Icon tabs have no text, so the page title becomes the content description.
                imageView.setContentDescription(adapter.getPageTitle(i));
                tabView = imageView;
            } else {
                tabTitleView = createDefaultTabView();
                tabView = tabTitleView;
            }
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
                if (tabTextColors != null) {
                    tabTitleView.setTextColor(tabTextColors);
                }
            }
            // Notification tabs keep their own padding and background; the other tabs get 16 dip
            // padding and the theme's selectable background.
            if (!(tabView instanceof NotificationTabView)) {
                int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
                tabView.setPadding(padding, padding, padding, padding);
                tabView.setBackgroundResource(getSelectableItemBackground());
            }
            // Equal weights over zero widths split the strip evenly; otherwise tabs wrap their
            // content and the strip scrolls when they overflow.
            LinearLayout.LayoutParams layoutParams = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabView.setOnClickListener(tabClickListener);
            // Marks the current page's tab as selected, which picks the selected colour from the
            // title colour state list.
            tabView.setSelected(i == currentItem);
            tabStrip.addView(tabView, layoutParams);
        }
        // Places the indicator under the current tab without waiting for a pager callback.
        tabStrip.onViewPagerPageChanged(currentItem, 0f);
    }

    private TextView createDefaultTabView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        textView.setSingleLine();
        return textView;
    }

    /**
     * If the theme does not resolve the attribute, resourceId stays 0, and
     * setBackgroundResource(0) leaves the tab without a background.
     */
    private int getSelectableItemBackground() {
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
        return outValue.resourceId;
    }

    /**
     * Tabs may be built while the view is detached, so the scroll to the current tab is repeated
     * once the view is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so the tab, moved on by positionOffset pixels, sits near the left edge; the first tab
     * stays fully at the edge.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // With tabIndex 0 and no offset the target is the first tab's left edge; otherwise
            // titleOffset is subtracted so some space shows before the tab. HorizontalScrollView
            // clamps targets that lie outside its scroll range.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finds the tapped view's index in the strip; when the page changes, the pager then
            // calls onPageSelected, which updates the indicator and the selection.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    };

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Starts at 0, which is ViewPager.SCROLL_STATE_IDLE.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of the swipe; this check keeps getChildAt below
            // from returning null when the pager has more pages than the tabs built at the last
            // setViewPager.
            if (position < 0 || position >= tabStrip.getChildCount()) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            // The scroll follows the swipe by the same fraction of the current tab's width: an
            // offset of 0.25 on a 200 px tab adds 50 px.
            int extraOffset = (int) (positionOffset * tabStrip.getChildAt(position).getWidth());
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // Without a swipe (a tab tap or setCurrentItem) no scroll callbacks move the
            // indicator, so it jumps here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Selection state is updated on every selection, whether or not there was a swipe, so
            // the title colours follow the current page.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
        }
    }

    /**
     * The row of tab views; it draws the indicator under the selected tab, moved part way to the
     * next tab while a swipe is in progress.
     */
    private static class SlidingTabStrip extends LinearLayout {
        private static final int INDICATOR_THICKNESS_DIPS = 3;

        private final Paint indicatorPaint = new Paint();
        private final int indicatorThickness;
        /**
         * Index of the tab the indicator starts from, and below it the fraction, from 0 to 1, of
         * the way the indicator has moved toward the next tab.
         */
        private int selectedPosition;
        private float selectionOffset;

        SlidingTabStrip(Context context) {
            super(context);
            // ViewGroups skip onDraw by default; without this line the indicator would not be
            // drawn.
            setWillNotDraw(false);
            indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
        }

        void setSelectedIndicatorColor(int color) {
            indicatorPaint.setColor(color);
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // No indicator is drawn while the strip has no tab at selectedPosition, for example
            // right after removeAllViews.
            if (selectedPosition < getChildCount()) {
                View selectedTab = getChildAt(selectedPosition);
                int left = selectedTab.getLeft();
                int right = selectedTab.getRight();
                // The last tab has no next tab, so there the indicator stays under it.
                if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                    View nextTab = getChildAt(selectedPosition + 1);
                    // A linear blend of both tabs' edges: with an offset of 0.25, a tab from 0 to
                    // 200 and a next tab from 200 to 350, the indicator spans 50 to 237.
                    left = (int) (selectionOffset * nextTab.getLeft() + (1f - selectionOffset) * left);
                    right = (int) (selectionOffset * nextTab.getRight() + (1f - selectionOffset) * right);
                }
                canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
            }
        }
    }
}
