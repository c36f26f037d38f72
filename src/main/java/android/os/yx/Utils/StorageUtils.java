package android.os.yx.Utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Memory and internal storage sizes of the board, as text in GB.
 */
public class StorageUtils {

    /**
     * Total RAM from MemTotal of /proc/meminfo, "" when it cannot be read.
     */
    public static String getRealMeoSize() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    long kb = Long.parseLong(line.replaceAll("\\D", ""));
                    return toGb(kb * 1024);
                }
            }
        } catch (IOException e) {
            return "";
        }
        return "";
    }

    /**
     * Total size of the data partition.
     */
    public static String getRealSizeOfNand() {
        return toGb(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
    }

    private static String toGb(long bytes) {
        return String.format(Locale.US, "%.2f GB", bytes / 1024f / 1024f / 1024f);
    }
}
