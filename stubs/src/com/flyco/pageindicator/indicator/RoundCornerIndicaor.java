// Stand-in for FlycoPageIndicator (com.flyco.pageindicator): one rounded dot per page, the current page's dot white.
package com.flyco.pageindicator.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws fixed 6dp dots 8dp apart, white for the current page and translucent white for the rest,
 * and ignores the XML attributes, unlike FlycoPageIndicator's RoundCornerIndicaor, which reads its
 * sizes and colors from them.
 */
public class RoundCornerIndicaor extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float dot, gap;
    private int count, current;
    private ViewPager pager;
    private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (count > 0) {
                current = position % count; // a looping banner counts past the last page
                invalidate();
            }
        }
    };

    public RoundCornerIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dot = 6 * density;
        gap = 8 * density;
    }

    public void setViewPager(ViewPager vp, int count) {
        if (pager != null) pager.removeOnPageChangeListener(listener);
        pager = vp;
        this.count = count;
        current = count > 0 ? vp.getCurrentItem() % count : 0;
        vp.addOnPageChangeListener(listener);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = count > 0 ? (int) (count * dot + (count - 1) * gap) : 0;
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) dot + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = (getWidth() - (count * dot + (count - 1) * gap)) / 2f;
        float y = (getHeight() - dot) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFFFFFFF : 0x88FFFFFF);
            rect.set(x, y, x + dot, y + dot);
            canvas.drawRoundRect(rect, dot / 2, dot / 2, paint);
            x += dot + gap;
        }
    }
}
