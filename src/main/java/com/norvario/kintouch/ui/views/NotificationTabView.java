/*
 * Builds its child views in code: a centred horizontal row with a bold, all-caps, single-line
 * title and a round badge after it. As a SlidingTabLayout.NotificationTab, it hands out the title
 * view through getTabTitleView and takes counts through update. The badge stays visible with no
 * text until the first update call.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvario.kintouch.R;

/**
 * Tab view with a title and a badge showing the notification count.
 */
public class NotificationTabView extends LinearLayout implements SlidingTabLayout.NotificationTab {
    private TextView textViewTitle;
    private TextView textViewNotify;

    public NotificationTabView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public NotificationTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public NotificationTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectableItemBackground to a resource id so the tab gets the
        // theme's touch feedback background.
        getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground,
                outValue, true);
        setBackgroundResource(outValue.resourceId);
        int paddingScalingDistance = 16;
        // Converts 16 dp to pixels, truncating: density 2.0 gives 32 px, and density 1.33 gives
        // 21.28, which becomes 21.
        int padding = (int) (paddingScalingDistance * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(HORIZONTAL);
        titleLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleLayout.setGravity(Gravity.CENTER);

        textViewTitle = new TextView(context);
        textViewTitle.setGravity(Gravity.CENTER);
        int textSize = 12;
        // Using sp units makes the title follow the user's font scale.
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
        textViewTitle.setSingleLine();
        textViewTitle.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textViewTitle.setAllCaps(true);
        titleLayout.addView(textViewTitle);

        textViewNotify = new TextView(context);
        textViewNotify.setGravity(Gravity.CENTER);
        // The badge is a square of ic_notify_size on each side, and its left margin separates it
        // from the title.
        LayoutParams params = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.ic_notify_size),
                getResources().getDimensionPixelSize(R.dimen.ic_notify_size));
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.smallest_padding), 0, 0, 0);
        textViewNotify.setLayoutParams(params);
        // getDimension already returns pixels, so the unit is PX, which avoids scaling the size a
        // second time.
        textViewNotify.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.very_small_text_size));
        textViewNotify.setTextColor(ContextCompat.getColor(context, R.color.white));
        textViewNotify.setBackgroundResource(R.drawable.ic_lens_black_24dp);
        // SRC_ATOP tints the circle drawable with new_message_color and keeps its shape; the white
        // count sits on top.
        textViewNotify.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.new_message_color), PorterDuff.Mode.SRC_ATOP);
        titleLayout.addView(textViewNotify);
        addView(titleLayout);
    }

    @Override
    public void update(int notificationCount) {
        if (notificationCount > 0) {
            // A count of 7 shows "7" and 99 shows "99", while 100 or more shows "99+". Zero or a
            // negative count hides the badge.
            final String unreadMessageCountText = notificationCount < 100 ? Integer.toString(notificationCount) : "99+";
            textViewNotify.setText(unreadMessageCountText);
            textViewNotify.setVisibility(VISIBLE);
        } else {
            textViewNotify.setVisibility(GONE);
        }
    }

    /**
     * @return The View which displays the tab title.
     */
    @Override
    public TextView getTabTitleView() {
        return textViewTitle;
    }
}
