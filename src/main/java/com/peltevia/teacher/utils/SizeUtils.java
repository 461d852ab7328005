/*
 * Converts between screen fractions or dp and whole pixels using the display metrics of the given
 * context.
 */
package com.peltevia.teacher.utils;

import android.content.Context;

public class SizeUtils {

    /**
     * 屏幕高度的n分之一（px）
     */
    public static int getHeight(Context context, int n) {
        // Integer division truncates and n must not be 0: 1920 / 3 gives 640.
        return context.getResources().getDisplayMetrics().heightPixels / n;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5f before the cast rounds positive values: 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
