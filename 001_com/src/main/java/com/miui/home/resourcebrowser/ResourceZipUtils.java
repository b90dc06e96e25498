/*
 * Packs a file or directory tree into an uncompressed zip, and unpacks zip archives into a
 * directory. createZip recurses through addFileToZip, which reads each file twice: once to compute
 * its CRC-32 and once to copy its bytes. The extract methods write each non-directory entry under
 * the output directory through FileUtils2.writeStream, skipping any entry whose resolved path
 * falls outside it. extractEntries adds prefix filtering, optional extraction of other non-system
 * entries, and progress reporting.
 */
package com.miui.home.resourcebrowser;

import android.app.ProgressDialog;

import com.android.thememanager.util.ThemePaths;
import com.miui.home.config.FileUtils2;
import com.miui.home.resourcebrowser.gallery.BitmapUtils;
import miui.mihome.task.FileHelper;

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

public class ResourceZipUtils {
    /**
     * Returns addFileToZip's result. A false result still leaves the closed archive on disk, while
     * an exception deletes the partial output.
     */
    public static boolean createZip(String sourceDir, String output) {
        File outFile = new File(output);
        boolean result = false;
        outFile.delete();
        // Creates any missing parent directories before the output stream is opened.
        FileHelper.mkdirsWithPermissions(outFile.getParentFile(), 511, -1, -1);
        FileOutputStream out = null;
        ZipOutputStream zip = null;
        try {
            out = new FileOutputStream(outFile);
            zip = new ZipOutputStream(new BufferedOutputStream(out, 8192));
            zip.setMethod(ZipEntry.STORED);
            File sourceDirFile = new File(sourceDir);
            // A single file gets an entry named after itself. A directory uses the empty prefix,
            // so entry names are relative to it: sourceDir/a/b.txt is stored as a/b.txt.
            result = addFileToZip(zip, sourceDirFile, sourceDirFile.isFile() ? sourceDirFile.getName() : "");
            zip.close();
        } catch (Exception e) {
            e.printStackTrace();
            BitmapUtils.closeQuietly(zip);
            BitmapUtils.closeQuietly(out);
            outFile.delete();
        }

        return result;
    }

    /**
     * path is the entry name for a file, or the prefix for a directory's children. It gets a
     * trailing separator only when non-empty, so top-level children carry no leading separator.
     */
    public static boolean addFileToZip(ZipOutputStream out, File outFile, String path) {
        boolean result = false;
        if (outFile.isDirectory()) {
            File[] entries = outFile.listFiles();
            // An empty directory, or one whose listing returns null, counts as success and adds no
            // entry.
            result = true;
            if (entries != null) {
                if (path.length() > 0) {
                    path = FileHelper.withTrailingSeparator(path);
                }
                for (int i = 0; i < entries.length; i++) {
                    // The recursive call comes first in the &&, so every child is still attempted
                    // after a failure; result ends false if any child failed.
                    result = (addFileToZip(out, entries[i], path + entries[i].getName()) && result);
                }
            }
        } else {
            CheckedInputStream cin = null;
            BufferedInputStream in = null;
            try {
                // STORED entries need their size and CRC before the data is written
                byte[] buffer = new byte[4096];
                CRC32 crc = new CRC32();
                cin = new CheckedInputStream(
                        new BufferedInputStream(new FileInputStream(outFile), 8192), crc);
                // This pass only feeds the CRC; the bytes read are discarded.
                while (cin.read(buffer) != -1) {
                }
                cin.close();

                ZipEntry entry = new ZipEntry(path);
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(outFile.length());
                entry.setCrc(crc.getValue());

                out.putNextEntry(entry);
                in = new BufferedInputStream(new FileInputStream(outFile), 8192);
                for (;;) {
                    int count = in.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    out.write(buffer, 0, count);
                }
                in.close();

                result = true;
            } catch (Exception e) {
                BitmapUtils.closeQuietly(cin);
                BitmapUtils.closeQuietly(in);
                // The false result propagates through the directory recursion back to createZip.
                result = false;
            }
        }

        return result;
    }

    /**
     * The single empty-string filter matches every name, so everything that passes the path check
     * is extracted. Exceptions are swallowed, so the caller gets no signal when the archive cannot
     * be read.
     */
    public static void extractFiltered(String input, String output) {
        try {
            ZipFile refZip = new ZipFile(input);
            ArrayList list = new ArrayList();
            list.add("");
            extractEntries(refZip, output, list, false, null);
            refZip.close();
        } catch (Exception e) {
        }
    }

    /**
     * filterList holds name prefixes, scanned last to first, and the first match extracts the
     * entry. With needSystemFile set, unmatched entries are also written unless they start with a
     * ThemePaths prefix, "preview" or "description.xml". dlg advances by one per entry, including
     * directories and skipped entries. Any exception ends the whole loop silently.
     */
    public static void extractEntries(ZipFile zip, String output,
            ArrayList filterList, boolean needSystemFile, ProgressDialog dlg) {
        try {
            Enumeration files = zip.entries();
            while (files.hasMoreElements()) {
                if (dlg != null) {
                    dlg.setProgress(dlg.getProgress() + 1);
                }
                ZipEntry entry = (ZipEntry) files.nextElement();
                if (!entry.isDirectory()) {
                    String name = entry.getName();
                    // Entries that resolve outside output, such as ../x, are skipped.
                    if (!isInsideDirectory(output, name)) {
                        continue;
                    }
                    boolean extracted = false;
                    for (int i = filterList.size() - 1; i >= 0; i--) {
                        String filterStr = (String) filterList.get(i);
                        if (!name.startsWith(filterStr)) {
                            continue;
                        }
                        FileUtils2.writeStream(zip.getInputStream(entry), String.format(
                                "%s/%s", new Object[] { output, name }));
                        extracted = true;
                        break;
                    }
                    if ((!needSystemFile) || (extracted)) {
                        continue;
                    }
                    // After this loop, i is the index of the matching prefix, or -1 when none
                    // matched.
                    int i = ThemePaths.prefixes.length - 1;
                    for (; i >= 0; i--) {
                        if (name.startsWith(ThemePaths.prefixes[i]))
                            break;
                    }
                    if (i < 0 && !name.startsWith("preview")
                            && !name.startsWith("description.xml")) {
                        FileUtils2.writeStream(zip.getInputStream(entry), String.format(
                                "%s/%s", new Object[] { output, name }));
                    }
                }
            }
        } catch (Exception localException) {
        }
    }

    public static void extractAll(String input, String output) {
        try {
            ZipFile refZip = new ZipFile(input);
            extractAllEntries(refZip, output);
            refZip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike extractEntries, an IOException on one entry is printed and the loop moves on to the
     * next.
     */
    public static void extractAllEntries(ZipFile zip, String output) {
        Enumeration files = zip.entries();
        while (files.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) files.nextElement();
            if (entry.isDirectory()) {
                continue;
            }
            String name = entry.getName();
            try {
                if (!isInsideDirectory(output, name)) {
                    continue;
                }
                FileUtils2.writeStream(zip.getInputStream(entry), String.format(
                        "%s/%s", new Object[] { output, name }));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both paths are made canonical, so .. segments and symbolic links are resolved before
     * comparing. For example, output /data/t with name ../t2/x resolves to /data/t2/x, which does
     * not start with /data/t/ and is rejected.
     */
    private static boolean isInsideDirectory(String output, String name) throws IOException {
        String base = new File(output + "/").getCanonicalPath();
        String target = new File(String.format("%s/%s", new Object[] { output, name })).getCanonicalPath();
        // The added separator stops a sibling such as /data/t2 from passing as inside /data/t.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }
}
