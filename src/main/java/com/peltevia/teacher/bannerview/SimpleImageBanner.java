/*
 * Shows banner images in a ViewPager and, once startScroll has been called, advances one page
 * every INTERVAL milliseconds on the main thread, wrapping from the last page to the first. The
 * timer runs only while the view is attached: detaching cancels the pending turn, and reattaching
 * reschedules it if scrolling was started. setSource replaces the data with a fresh adapter, and
 * tapping a page opens WebActivity with the banner's url and the bean itself.
 */
package com.peltevia.teacher.bannerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltevia.teacher.R;
import com.peltevia.teacher.beans.BannerBean;
import com.peltevia.teacher.mvp.view.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：每页一张图，5秒翻一页，点击打开WebActivity
 */
public class SimpleImageBanner extends FrameLayout {
    /**
     * Milliseconds between page turns; it is also the delay before the first turn.
     */
    private static final long INTERVAL = 5000;
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BannerBean> source = new ArrayList<>();
    /**
     * Records that startScroll was called so onAttachedToWindow can restart the timer; nothing
     * here sets it back to false.
     */
    private boolean scrolling;
    /**
     * Reposts itself after every run so the loop continues; with zero or one page it only reposts.
     * With 3 pages, current item 2 gives (2+1)%3 = 0, which returns to the first page.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = source.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * list为null时没有页
     */
    public SimpleImageBanner setSource(List<BannerBean> list) {
        source.clear();
        if (list != null) source.addAll(list);
        // A new adapter is set instead of notifying the old one, so the pager rebuilds every page
        // from the new source.
        viewPager.setAdapter(new BannerAdapter());
        return this;
    }

    /**
     * 开始自动翻页，只在挂到窗口上时计时
     */
    public void startScroll() {
        scrolling = true;
        schedule();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Removing first keeps at most one turn pending, so calling startScroll twice or reattaching
     * never speeds up paging. When the view is not yet attached, onAttachedToWindow posts the turn
     * instead.
     */
    private void schedule() {
        handler.removeCallbacks(turnPage);
        if (ViewCompat.isAttachedToWindow(this)) handler.postDelayed(turnPage, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops page turns while the view is off screen.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return source.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BannerBean bean = source.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(getContext().getString(R.string.base_url) + bean.getImgUrl())
                    .placeholder(R.drawable.no_photo_other_icon)
                    .centerCrop()
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("URL", bean.getUrl());
                    intent.putExtra("AD", bean);
                    // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                    if (!(getContext() instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
