package com.nordatro.mdbportndk;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the serial device nodes of this machine.
 */
public class MdbPortFinder {

    /**
     * Paths of the /dev/tty* nodes, sorted, such as /dev/ttymxc1 or /dev/ttyXR2; an empty array
     * when /dev cannot be read.
     */
    public String[] getAllDevicesPath() {
        List<String> paths = new ArrayList<>();
        File[] files = new File("/dev").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("tty")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        Collections.sort(paths);
        return paths.toArray(new String[0]);
    }
}
