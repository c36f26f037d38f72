package com.nordatro.baixue.touch_weighing.util;

import android.content.Context;

import com.bumptech.glide.Glide;

import org.slf4j.Logger;

import java.io.File;

/**
 * Keeps a local copy of a goods image: FileUtil.GOODS_IMAGE_PATH/<last url segment>.
 */
public class SaveImageFromGlide {
    private static final Logger logger = LogBackUtil.getNormalLogger();

    /**
     * Downloads through Glide on a thread of its own and copies the file into place.
     */
    public static void saveImage(final String url, Context context) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = Glide.with(appContext).downloadOnly().load(url).submit().get();
                    FileUtil.copyFile(file.getAbsolutePath(),
                            FileUtil.GOODS_IMAGE_PATH + File.separator + url.substring(url.lastIndexOf("/") + 1));
                } catch (Exception e) {
                    logger.warn("save image fail. url = " + url + ", reason = " + e.getMessage());
                }
            }
        }).start();
    }
}
