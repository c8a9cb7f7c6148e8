/*
 * Keeps one notification count per tab page next to the fragment pager. addFragment appends a
 * count, so counts follow the order in which pages were added, and getPageCount or
 * setPageNotificationCount with a position not yet added throws IndexOutOfBoundsException.
 * Subclasses supply the pages themselves.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class NotificationTabPagerAdapter extends FragmentStatePagerAdapter {

    private List<Integer> counts;

    public NotificationTabPagerAdapter(FragmentManager fm) {
        super(fm);
        counts = new ArrayList<>();
    }

    public int getPageCount(int position){
        return counts.get(position);
    }

    public void setPageNotificationCount(int position, int count){
        counts.set(position, count);
    }

    public void addFragment(int count) {
        counts.add(count);
    }
}
