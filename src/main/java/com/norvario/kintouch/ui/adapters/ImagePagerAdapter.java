/*
 * Abstract pager adapter that keeps a page icon list next to the pages a subclass supplies.
 * addFragment appends an icon at the next index, setPageIcon replaces one and getPageIcon reads
 * one. Indexes follow java.util.List, so both accessors throw IndexOutOfBoundsException for
 * positions not yet added.
 */
package com.norvario.kintouch.ui.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private List<Drawable> icons = new ArrayList<>();

    public ImagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public Drawable getPageIcon(int position) {
        return icons.get(position);
    }

    public void setPageIcon(int position, Drawable drawable) {
        // Can only replace an existing entry; List.set does not grow the list.
        icons.set(position, drawable);
    }

    public void addFragment(Drawable icon) {
        icons.add(icon);
    }
}
