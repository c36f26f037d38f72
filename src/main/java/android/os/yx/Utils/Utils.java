package android.os.yx.Utils;

import android.util.Log;

import java.io.File;

/**
 * Root helpers of the board API.
 */
public class Utils {
    private static final String TAG = "YxUtils";

    /**
     * True when an su binary is present.
     */
    public static boolean isRoot() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    /**
     * Runs one shell command as root and waits for it to end.
     */
    public static void execFor7(String cmd) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", cmd});
            process.waitFor();
        } catch (Exception e) {
            Log.e(TAG, "exec fail: " + cmd + " " + e);
        }
    }
}
