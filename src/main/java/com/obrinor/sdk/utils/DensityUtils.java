/*
 * Scales dp by screen density and rounds the result, so 10dp at density 1.5 gives 15px.
 */
package com.obrinor.sdk.utils;

import android.content.Context;

/** dp to px */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
