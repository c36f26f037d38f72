package com.nordatro.baixue.touch_weighing.util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.nordatro.baixue.touch_weighing.constant.Bean;

import java.io.File;

/**
 * Where a downloaded upgrade is kept, and how it is installed without a prompt.
 */
public class UpgradeUtil {
    public static final String LOCAL_APP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "com.nordatro.baixue.touch_weighing" + File.separator + Bean.APK_NAME;

    /**
     * Hands the apk to the board's system installer through its silent-install broadcast (the one
     * YxDeviceManager.silentInstallApk sends), which installs it and starts the app again.
     */
    public static void quietInstallApkWithFourthFaith(Context context, String apkPath) {
        Intent intent = new Intent("android.intent.action.SILENCE_INSTALL");
        intent.putExtra("apkFilePath", apkPath);
        intent.putExtra("autostart", true);
        context.sendBroadcast(intent);
    }
}
