package com.nordatro.baixue.touch_weighing.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;

/**
 * The USB disk and the folders the app reads from and writes to on it.
 */
public class USBDiskUtil {
    // <usb>/Android_Apk/touch.apk is the upgrade package.
    public static final String ANDROID_APK_FILE_PATH = "Android_Apk";
    // The goods library export/import folder: goodsLibParam.txt and the goods images.
    public static final String GOODS_LIB_DIR_PATH = "IPC_Config" + File.separator + "GoodsLib";
    public static final String GOODS_IMAGE_DIR_PATH = "IPC_Config" + File.separator + "GoodsImage";

    /**
     * Root of the first mounted removable volume, or "" when there is none.
     */
    public static String getUSBDiskPath(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                return Build.VERSION.SDK_INT >= 30 ? volume.getDirectory().getAbsolutePath() : volume.getPath();
            }
        }
        return "";
    }
}
