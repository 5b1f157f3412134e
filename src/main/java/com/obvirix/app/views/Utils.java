package com.obvirix.app.views;

import android.content.Context;

public class Utils {

    /**
     * Converts density-independent pixels to whole pixels for this screen, rounding to the nearest.
     */
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
