package android.os.yx.Utils;

import android.os.Build;
import android.os.SystemProperties;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Model, kernel and firmware versions of the board.
 */
public class VersionUtils {

    public static String getAndroidModle() {
        return Build.MODEL;
    }

    /**
     * The first line of /proc/version, "" when it cannot be read.
     */
    public static String getKernelVersion() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/version"))) {
            String line = reader.readLine();
            return line == null ? "" : line;
        } catch (IOException e) {
            return "";
        }
    }

    public static String getSystemVersionInfo() {
        return Build.DISPLAY;
    }

    public static String getFirmwareDate() {
        return SystemProperties.get("ro.build.date");
    }
}
