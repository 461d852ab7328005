/*
 * A WebView with a thin horizontal ProgressBar added as a child at its top-left. The
 * WebChromeClient set here feeds page progress to the bar and hides it at 100. onScrollChanged
 * moves the bar to the scroll offset so it stays at the visible top. Calling setWebChromeClient
 * again replaces this client and stops the updates.
 */
package com.peltevia.teacher.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带细进度条的WebView，进度条跟随页面加载，加载完隐藏
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // 3 dp cast to int: density 2.0 gives 6 px, and density 2.75 gives 8.25, truncated to 8.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(progressBar, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Any value below 100 shows the bar again, so a new page load brings it back.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * 页面滚动时进度条留在顶部（父类构造时可能尚无进度条）
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (progressBar != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
            // The child's x and y are in content coordinates, so setting them to the scroll
            // offsets keeps it at the visible top: scrolling to y=500 places the bar at y=500.
            lp.x = l;
            lp.y = t;
            progressBar.setLayoutParams(lp);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
