/*
 * Packs files and folders into one zip archive and extracts an archive into a folder. zipFiles
 * opens the output and hands each source to the recursive zipFile, which turns folders into a path
 * prefix and writes one entry per regular file. unzipFile checks that each entry resolves inside
 * the target folder before writing it. Both use copy for the byte transfer and close their streams
 * in finally blocks.
 */
package com.nordatro.baixue.touch_weighing.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zips files and folders (each kept under its own name) and unzips an archive into a folder.
 */
public class ZipUtils {

    public static void zipFiles(Collection<File> resFileList, File zipFile) throws IOException {
        // The target file is created or truncated; closing zipOut also closes the buffered and
        // file streams beneath it and writes the archive's central directory.
        ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        try {
            for (File resFile : resFileList) {
                // The empty prefix makes each source's own name its top-level entry: a folder
                // "img" holding "a.png" becomes the entry "img/a.png".
                zipFile(resFile, zipOut, "");
            }
        } finally {
            zipOut.close();
        }
    }

    private static void zipFile(File resFile, ZipOutputStream zipOut, String rootPath) throws IOException {
        String entryName = rootPath + resFile.getName();
        // Folders get no entry of their own, so an empty folder leaves nothing in the archive; an
        // unreadable one (listFiles gives null) is skipped.
        if (resFile.isDirectory()) {
            File[] files = resFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Zip entry names use "/" whatever the platform separator is.
                    zipFile(file, zipOut, entryName + "/");
                }
            }
            return;
        }
        zipOut.putNextEntry(new ZipEntry(entryName));
        InputStream in = new FileInputStream(resFile);
        try {
            copy(in, zipOut);
        } finally {
            in.close();
        }
        zipOut.closeEntry();
    }

    public static void unzipFile(File zipFile, String folderPath) throws IOException {
        ZipFile zf = new ZipFile(zipFile);
        try {
            for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File destFile = new File(folderPath, entry.getName());
                String basePath = new File(folderPath).getCanonicalPath();
                String destPath = destFile.getCanonicalPath();
                // Comparing canonical paths rejects names like "../x"; the added separator keeps
                // "/out2" from passing as inside "/out". The exception stops the extraction, and
                // entries already written stay on disk.
                if (!destPath.equals(basePath) && !destPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    destFile.mkdirs();
                    continue;
                }
                // Parent folders are made here because a file entry may come before its folder's
                // entry, or without one.
                destFile.getParentFile().mkdirs();
                InputStream in = zf.getInputStream(entry);
                OutputStream out = new FileOutputStream(destFile);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                    in.close();
                }
            }
        } finally {
            zf.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        // read gives -1 only at end of stream, so short reads are simply written and the loop goes
        // on.
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }
}
