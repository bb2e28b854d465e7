/*
 * Converts between dp and pixels with the display density, rounding to the nearest int by adding
 * 0.5 before truncation, e.g. 3 dp at density 1.5 gives 4.5, then 5.
 */
package com.valnotro.shoppingguide.util.common;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtil {

    public static int dp2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
