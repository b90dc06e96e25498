/*
 * Runs shell commands and copies streams into files. execShell passes a command to "sh -c", and
 * execShellFormat formats arguments into it first. saveStream and copyStream create the parent
 * directory and set file permissions. copyFile opens a source file and passes it to copyStream.
 */
package com.miui.home.util;

import android.os.FileUtils;

import com.miui.home.resourcebrowser.gallery.BitmapUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;


import org.apache.http.entity.InputStreamEntity;

public class FileHelper {
    /**
     * Returns true only when it waited and the exit status was 0. With asyn set it returns without
     * waiting and reports false. A launch error or interruption is printed and also gives false.
     */
    public static boolean execShell(boolean asyn, String cmd) {
        boolean failed = true;
        try {
            String[] CMD = new String[]{"sh", "-c", cmd};
            Process p = Runtime.getRuntime().exec(CMD);
            if (!asyn) {
                failed = p.waitFor() != 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return !failed;
    }

    public static boolean execShellFormat(String cmdFormat, Object... cmdArgs) {
        // With no arguments the command is used as-is, so a literal "%" is not read as a format
        // specifier. The command always runs synchronously.
        return execShell(false, (cmdArgs.length > 0) ? String.format(cmdFormat, cmdArgs) : cmdFormat);
    }

    /**
     * Copies until end of stream, since length -1 means unknown. The file gets mode 0775 and a
     * fresh modification time. This method closes the caller's input stream too. IO errors are
     * printed, not thrown.
     */
    public static void saveStream(InputStream in, String fileName) {
        BufferedOutputStream outStream = null;
        try {
            miui.mihome.task.FileHelper.mkdirsWithPermissions(new File(fileName).getParentFile(), 0775, -1, -1);
            InputStreamEntity ise = new InputStreamEntity(new BufferedInputStream(in), -1);
            outStream =
                    new BufferedOutputStream(new FileOutputStream(fileName));
            android.os.FileUtils.setPermissions(fileName, 0775, -1, -1);
            ise.writeTo(outStream);
            outStream.close();
            in.close();
            new File(fileName).setLastModified(System.currentTimeMillis());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            BitmapUtils.closeQuietly(outStream);
            BitmapUtils.closeQuietly(in);
        }
    }

    /**
     * Returns at once on null input or dest. Nothing is copied if the parent directory still does
     * not exist. The input is not closed here.
     */
    public static void copyStream(InputStream input, File dest) {
        if (input == null || dest == null) return;
        miui.mihome.task.FileHelper.mkdirsWithPermissions(dest.getParentFile(), 0774, -1, -1);
        if (dest.getParentFile().exists()) {
            FileUtils.copyToFile(input, dest);
            FileUtils.setPermissions(dest.getAbsolutePath(), 0774, -1, -1);
        }
    }

    /**
     * A missing source only prints a stack trace. The stream opened here is closed in finally, and
     * a close error is ignored.
     */
    public static void copyFile(String srcFile, String destFile) {
        InputStream input = null;
        try {
            input = new FileInputStream(srcFile);
            FileHelper.copyStream(input, new File(destFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (input != null)
                try {
                    input.close();
                } catch (IOException e) {
                }
        }
    }
}
