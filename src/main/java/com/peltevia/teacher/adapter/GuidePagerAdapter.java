/*
 * Pages a fixed list of prebuilt Views in a ViewPager, so no view is inflated here. Each page's
 * key object is the View itself: it is added to the container when shown and removed when
 * destroyed.
 */
package com.peltevia.teacher.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页ViewPager的adapter，每页一个现成的View
 */
public class GuidePagerAdapter extends PagerAdapter {
    private final List<? extends View> views;

    public GuidePagerAdapter(List<? extends View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works only because instantiateItem returns the View itself as the
        // page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
