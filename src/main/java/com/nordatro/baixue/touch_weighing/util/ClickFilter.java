package com.nordatro.baixue.touch_weighing.util;

/**
 * Drops repeated taps: true means the tap came too soon after the last accepted one.
 */
public class ClickFilter {
    private static final long INTERVAL = 1000;
    private static final long FAST_INTERVAL = 500;
    private static long lastClickTime = 0;

    public static boolean filter() {
        return isTooSoon(INTERVAL);
    }

    public static boolean filterFast() {
        return isTooSoon(FAST_INTERVAL);
    }

    private static synchronized boolean isTooSoon(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
