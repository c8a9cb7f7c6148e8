/*
 * Pages provider profiles in a ViewPager, building a new ItemProviderPagerView for each page the
 * pager asks for and removing it when the pager drops that page. The view itself is returned as
 * the page key, which is why isViewFromObject compares the view with the key directly.
 */
package com.norvario.kintouch.ui.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.kintouch.api.models.ProviderProfileModel;
import com.norvario.kintouch.ui.views.ItemProviderPagerView;

import java.util.List;

public class ProviderViewPagerAdapter extends PagerAdapter {

    public static final float MIN_SCALE = 0.9f;

    private List<ProviderProfileModel> providerProfileModels;
    private ItemProviderPagerView.ItemProviderPagerClickListener itemProviderPagerClickListener;

    public ProviderViewPagerAdapter(List<ProviderProfileModel> providerProfileModels,
                                    ItemProviderPagerView.ItemProviderPagerClickListener itemProviderPagerClickListener) {
        this.providerProfileModels = providerProfileModels;
        this.itemProviderPagerClickListener = itemProviderPagerClickListener;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // A new view is created on every call; destroyed pages are not reused.
        ItemProviderPagerView itemProviderPagerView = new ItemProviderPagerView(collection.getContext());
        itemProviderPagerView.setItemProviderPagerClickListener(itemProviderPagerClickListener);
        // The page index is passed along with the profile, alongside the listener set just before.
        itemProviderPagerView.setData(providerProfileModels.get(position), position);
        // Tags the view with its page index so it can be matched back to a position later.
        itemProviderPagerView.setTag(position);
        // Index 0 places the new page first among the container's children.
        collection.addView(itemProviderPagerView, 0);
        return itemProviderPagerView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // The key here is the view returned by instantiateItem, so the cast always holds.
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // Held by reference, so the page count follows the list's current size.
        return providerProfileModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view.equals(o);
    }
}
