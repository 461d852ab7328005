/*
 * Gives every RecyclerView item a light gray line of mHeight pixels underneath. getItemOffsets
 * reserves that space below each item, and onDraw paints exactly that space. The two must stay in
 * step, or the line would cover content or leave gaps.
 */
package com.peltevia.teacher.utils.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每个item下面一条浅灰色分割线，高度为heightPx
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHeight;
    private final Paint mPaint = new Paint();

    public MyDividerItemDecoration(Context context, int heightPx) {
        mHeight = heightPx;
        // ARGB with alpha FF, so the line is fully opaque.
        mPaint.setColor(0xFFEEEEEE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets the gap.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the bottom margin: bottom 200, margin 8 and height 2 give a
            // rect from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
