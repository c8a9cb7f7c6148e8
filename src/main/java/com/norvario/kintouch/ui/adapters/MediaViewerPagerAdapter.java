/*
 * Feeds a FragmentStatePagerAdapter from two parallel lists filled by addFragment, and tracks
 * which fragments are live through instantiateItem and destroyItem. The pager may hand back a
 * fragment restored from saved state rather than the one added, so the map records what
 * super.instantiateItem returns.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per media fragment, in the order added. getRegisteredFragment returns the fragment the
 * pager currently holds at a position, or null when that page is not instantiated.
 */
public class MediaViewerPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Keyed by pager position; an entry exists only between instantiateItem and destroyItem for
     * that position.
     */
    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public MediaViewerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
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

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass drops the fragment, so getRegisteredFragment does not
        // return a page the pager has let go.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
