package com.norvario.kintouch.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the teacher's home screen, each with a title and a notification count for its tab. The
 * host fills it in tab order after clear() and then notifies it; every page is rebuilt with its
 * new fragment.
 */
public class TeacherContentPagerAdapter extends NotificationTabPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Counts the base class holds. It keeps them across clear(), so a page at a position that had
     * one before replaces it.
     */
    private int storedCounts;

    public TeacherContentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, int notificationCount, String title) {
        if (fragments.size() < storedCounts) {
            setPageNotificationCount(fragments.size(), notificationCount);
        } else {
            addFragment(notificationCount);
            storedCounts++;
        }
        fragments.add(fragment);
        titles.add(title);
    }

    public void clear() {
        fragments.clear();
        titles.clear();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * The fragments are replaced on every rebuild, so no page is kept.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
