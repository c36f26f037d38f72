package android.os.yx.Utils;

import android.util.Log;

import java.io.File;
import java.io.InputStream;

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
        Process process = null;
        try {
            process = new ProcessBuilder("su", "-c", cmd).redirectErrorStream(true).start();
            process.getOutputStream().close();
            try (InputStream in = process.getInputStream()) {
                byte[] buf = new byte[1024];
                while (in.read(buf) != -1) {
                    // discard output so the pipe never fills
                }
            }
            process.waitFor();
        } catch (Exception e) {
            Log.e(TAG, "exec fail: " + cmd + " " + e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
