package com.norvario.kintouch.ui.views;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvario.kintouch.ui.adapters.ProviderViewPagerAdapter;

/**
 * Shrinks pages as they move away from the centre, down to ProviderViewPagerAdapter.MIN_SCALE for
 * the neighbouring pages, so the selected card stands out.
 */
public class ZoomPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the centred page and -1 or 1 for a page one width to either side.
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - distance * (1f - ProviderViewPagerAdapter.MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
