package com.zxy.tiny;

import android.app.Application;

/**
 * Stand-in for Tiny's Tiny (com.zxy.tiny, an image compression library). The app only
 * initialises it and compresses nothing, so init has nothing to set up.
 */
public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }
}
