/*
 * A ViewPager that maps between logical item indexes and raw pager positions. With an
 * InfinitePagerAdapter the raw position is shifted by an offset of one hundred times the adapter's
 * real count, and reads fold it back with a modulo by the real count. With any other adapter the
 * offset is zero. The WithOffset and WithoutOffset methods skip this mapping.
 */
package com.norvario.kintouch.ui.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.norvario.kintouch.ui.adapters.InfinitePagerAdapter;

public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        // Jumps without animation.
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {

        if(getAdapter().getCount() == 0) {
            super.setCurrentItem(item, smoothScroll);
        } else {
            // For a plain adapter of count 4 the offset is 0, so item 6 lands on page 6 % 4 = 2.
            super.setCurrentItem(getOffsetAmount() + (item%getAdapter().getCount()), smoothScroll);
        }

    }

    public void setCurrentItemWithoutOffset(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        if (getAdapter().getCount() == 0) {
            return super.getCurrentItem();
        } else {
            int position = super.getCurrentItem();

            if (getAdapter() instanceof InfinitePagerAdapter) {
                InfinitePagerAdapter infAdapter = (InfinitePagerAdapter) getAdapter();
                // With a real count of 5, a raw position of 503 reads back as 3.
                return position % infAdapter.getRealCount();
            } else {
                return super.getCurrentItem();
            }
        }

    }

    public int getPositionWithoutOffset(int position) {

        if (getAdapter() instanceof InfinitePagerAdapter) {
            InfinitePagerAdapter infAdapter = (InfinitePagerAdapter) getAdapter();
            return position % infAdapter.getRealCount();
        } else {
            return position;
        }
    }

    public int getCurrentItemWithOffset() {
        return super.getCurrentItem();
    }

    public int getOffsetAmount() {
        if (getAdapter().getCount() == 0) {
            return 0;
        } else if (getAdapter() instanceof InfinitePagerAdapter) {
            InfinitePagerAdapter infAdapter = (InfinitePagerAdapter) getAdapter();
            // A real count of 5 gives an offset of 500.
            return infAdapter.getRealCount() * 100;
        } else {
            return 0;
        }
    }
}
