/*
 * Reports the screen's width and height in pixels, read from the display metrics of the given
 * context's resources, which the constructor fetches once.
 */
package com.nordatro.baixue.touch_weighing.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels.
 */
public class ScreenUtil {
    private final DisplayMetrics metrics;

    public ScreenUtil(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }
}
