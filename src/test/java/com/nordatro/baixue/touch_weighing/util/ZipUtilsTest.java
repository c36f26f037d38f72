/*
 * Zips a folder and a single file together, unzips the archive into a new folder and reads both
 * files back. The folder's file must come back under its folder name, and the single file at the
 * top level.
 */
package com.nordatro.baixue.touch_weighing.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void unzipGivesBackWhatWasZipped() throws Exception {
        File dir = temp.newFolder("IPC_Config");
        File lib = new File(dir, "goodsLibParam.txt");
        Files.write(lib.toPath(), "[{\"goodsName\":\"tea\"}]".getBytes(StandardCharsets.UTF_8));
        File log = temp.newFile("Log_20240305_0.log");
        Files.write(log.toPath(), "line".getBytes(StandardCharsets.UTF_8));
        File zip = new File(temp.getRoot(), "out.zip");

        // The list holds a folder and a plain file, so both kinds of entry go through the zip.
        ZipUtils.zipFiles(Arrays.asList(dir, log), zip);
        File target = temp.newFolder("target");
        ZipUtils.unzipFile(zip, target.getPath());

        // Files inside a zipped folder keep the folder name as their path prefix.
        assertEquals("[{\"goodsName\":\"tea\"}]", read(new File(target, "IPC_Config/goodsLibParam.txt")));
        // A file zipped on its own comes back at the top level of the target.
        assertEquals("line", read(new File(target, "Log_20240305_0.log")));
    }

    /**
     * Reads the whole file as UTF-8 text.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
