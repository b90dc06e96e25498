/*
 * Packs a file or directory tree into an uncompressed zip, and unpacks zip archives into a
 * directory. zipPath opens the output stream and hands it to addToZip, which recurses through
 * directories and writes each file as a STORED entry. Extraction goes through extractFiltered,
 * which keeps entries by name prefix, or through extractAll, which keeps every file entry. Both
 * skip directory entries and call isInsideDirectory first, so no entry is written outside the
 * destination. unzipFile and extractZip open the ZipFile and close it around those two.
 */
package com.miui.home.resourcebrowser;

import android.app.ProgressDialog;

import com.android.thememanager.util.ThemeUtils;
import com.miui.home.util.StreamHelper;
import com.miui.home.resourcebrowser.gallery.BitmapUtils;

import miui.mihome.util.FileHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static boolean zipPath(String path, String name) {
        boolean success = false;
        File zipFile = new File(name);
        // Any old archive at the target is removed first, so the result never mixes in earlier
        // entries.
        zipFile.delete();
        FileHelper.mkdirsWithPermissions(zipFile.getParentFile(), 511, -1,
                -1);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(zipFile);
            BufferedOutputStream bos = new BufferedOutputStream(out,
                    8192);
            ZipOutputStream zos = new ZipOutputStream(bos);
            // STORED entries are written without compression, which is why addToZip must know each
            // entry's size and CRC before putNextEntry.
            zos.setMethod(ZipOutputStream.STORED);
            File filePath = new File(path);
            // A single file becomes one entry named after the file. For a directory, the empty
            // prefix puts its children at the archive root, so zipping "/a/b" with the child
            // "c.txt" gives the entry "c.txt", not "b/c.txt".
            success = addToZip(zos, filePath, (filePath.isFile() ? filePath
                    .getName() : ""));
            // Closing the zip stream also closes the buffered and file streams beneath it.
            zos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the partial archive is closed and deleted, and false is returned.
            BitmapUtils.closeQuietly(out);
            zipFile.delete();
        }
        return success;
    }

    /**
     * Returns true only if every file under the given one was written. A directory whose listing
     * fails counts as success and adds nothing.
     */
    public static boolean addToZip(ZipOutputStream zos, File file,
            String filePath) {
        boolean result = false;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return true;
            }
            if (filePath.length() > 0) {
                // The separator turns the prefix into a folder path, so the child "x" under the
                // prefix "res" becomes "res/x". The top-level empty prefix is left as it is.
                filePath = FileHelper.withTrailingSeparator(filePath);
            }
            result = true;
            for (int i = 0; i < files.length; i++) {
                // The recursive call comes before the result test, so every child is still
                // attempted after one has failed.
                if (addToZip(zos, files[i], filePath + files[i].getName()) && result) {
                    result = true;
                } else {
                    result = false;
                }
            }
        } else {
            CheckedInputStream in = null;
            BufferedInputStream input = null;
            try {
                byte[] buf = new byte[4096];
                CRC32 crc = new CRC32();
                in = new CheckedInputStream(
                        new BufferedInputStream(new FileInputStream(file),
                                8192), crc);
                // This first pass only feeds the file through the CRC32 checksum, because a STORED
                // entry needs its CRC and size up front.
                while (in.read(buf) != -1)
                    ;
                in.close();
                ZipEntry entry = new ZipEntry(filePath);
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(file.length());
                entry.setCrc(crc.getValue());
                zos.putNextEntry(entry);

                // The second pass reopens the file and copies its bytes into the entry just
                // declared.
                input = new BufferedInputStream(
                        new FileInputStream(file), 8192);
                int len;
                while ((len = input.read(buf)) != -1) {
                    zos.write(buf, 0, len);
                }
                input.close();
                // Any exception in either pass leaves result false for this file.
                result = true;
            } catch (Exception e) {
            } finally {
                BitmapUtils.closeQuietly(in);
                BitmapUtils.closeQuietly(input);
            }
        }
        return result;
    }

    public static void unzipFile(String zipPath, String dstPath) {
        try {
            ZipFile file = new ZipFile(zipPath);
            // The single empty prefix matches every name, so extractFiltered keeps all file
            // entries. With extractOtherFiles false, nothing else is considered.
            ArrayList allowedPaths = new ArrayList();
            allowedPaths.add("");
            extractFiltered(file, dstPath, allowedPaths, false, null);
            file.close();
        } catch (Exception e) {
        }
    }

    /**
     * Saves each file entry whose name starts with one of allowedPaths. If extractOtherFiles is
     * set, it also saves unmatched entries, unless they start with one of
     * ThemeUtils.reservedNames, "preview" or "description.xml". An exception ends the whole loop,
     * and entries already written stay on disk.
     */
    public static void extractFiltered(ZipFile file, String dstPath,
            ArrayList allowedPaths, boolean extractOtherFiles,
            ProgressDialog dialog) {
        try {
            Enumeration entries = file.entries();
            while (entries.hasMoreElements()) {
                if (dialog != null) {
                    // The dialog advances once per entry read, including directories and skipped
                    // entries.
                    dialog.setProgress(dialog.getProgress() + 1);
                }
                ZipEntry e = (ZipEntry) entries.nextElement();
                if (e.isDirectory()) continue;
                String name = e.getName();
                if (!isInsideDirectory(dstPath, name)) continue;
                int N = allowedPaths.size();
                int i;
                // Searches the prefixes from last to first. i ends at the index of the match, or
                // at -1 when none matches.
                for (i = N - 1; i >= 0 && !name.startsWith((String) allowedPaths.get(i)); i--) {
                }
                if (i >= 0) {
                    StreamHelper.saveStream(file.getInputStream(e), String
                            .format("%s/%s", new Object[] { dstPath, name }));
                }
                if (!extractOtherFiles) continue;
                // Entries already saved by a prefix match are not saved a second time.
                if (i >= 0) continue;
                i = ThemeUtils.reservedNames.length - 1;
                while (i >= 0 && !name.startsWith(ThemeUtils.reservedNames[i])) {
                    i--;
                }
                if (i >= 0 || name.startsWith("preview")
                        || name.startsWith("description.xml"))
                    continue;
                StreamHelper.saveStream(file.getInputStream(e), String
                        .format("%s/%s", new Object[] { dstPath, name }));
            }
        } catch (Exception e) {
        }
    }

    public static void extractZip(String zipPath, String dstPath) {
        try {
            ZipFile file = new ZipFile(zipPath);
            extractAll(file, dstPath);
            file.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void extractAll(ZipFile file, String dstPath) {
        Enumeration entries = file.entries();
        while (entries.hasMoreElements()) {
            ZipEntry e = (ZipEntry) entries.nextElement();
            if (e.isDirectory()) continue;
            String name = e.getName();
            // The try is inside the loop, so an IOException on one entry is logged and the
            // remaining entries are still extracted.
            try {
                if (!isInsideDirectory(dstPath, name)) continue;
                StreamHelper.saveStream(file.getInputStream(e), String.format(
                        "%s/%s", new Object[] { dstPath, name }));
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. For dstPath "/data/out",
     * the name "../x" resolves to "/data/x" and is rejected.
     */
    private static boolean isInsideDirectory(String dstPath, String name) throws IOException {
        String base = new File(dstPath).getCanonicalPath();
        String target = new File(dstPath, name).getCanonicalPath();
        // The trailing separator keeps a sibling such as "/data/outside" from passing as inside
        // "/data/out". It also means a name that resolves to dstPath itself is rejected.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }
}
