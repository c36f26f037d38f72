/*
 * Exercises FileUtil on real files in a temporary folder. One test checks where copyFolder puts
 * the files when only the source path ends in a separator. The other checks that getDirSize
 * reports the byte total and leaves no descriptor open on the file it measured.
 */
package com.nordatro.baixue.touch_weighing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void copyFolderPutsTheFilesInsideTheTargetWhenOnlyTheSourceEndsInASeparator() throws Exception {
        File source = temp.newFolder("GoodsImage");
        Files.write(new File(source, "tea.png").toPath(), "png".getBytes(StandardCharsets.UTF_8));
        File target = new File(temp.getRoot(), "goodsImgCache");

        // The source path has a trailing separator and the target path has none; the file must
        // land directly in the target, not in a GoodsImage subfolder.
        FileUtil.copyFolder(source.getPath() + File.separator, target.getPath());

        assertEquals("png", new String(Files.readAllBytes(new File(target, "tea.png").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void measuringADirectoryLeavesNoFileOpen() throws Exception {
        File dir = temp.newFolder("logback");
        File log = new File(dir, "Log_20240305_0.log");
        Files.write(log.toPath(), "line".getBytes(StandardCharsets.UTF_8));

        // The directory holds a single 4-byte file, so its size is 4.
        assertEquals(4, FileUtil.getDirSize(dir));

        // On Linux each entry of /proc/self/fd is a symbolic link to a file this process has open,
        // so an entry pointing at the log would mean getDirSize left it open.
        try (Stream<Path> descriptors = Files.list(Paths.get("/proc/self/fd"))) {
            assertFalse(descriptors.anyMatch(fd -> log.toPath().equals(target(fd))));
        }
    }

    /**
     * Gives the file a descriptor points to, or null when the link cannot be read, for example
     * when it closed after the listing.
     */
    private static Path target(Path descriptor) {
        try {
            return Files.readSymbolicLink(descriptor);
        } catch (Exception e) {
            return null;
        }
    }
}
