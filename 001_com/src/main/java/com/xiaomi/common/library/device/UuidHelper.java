/*
 * Supplies a persistent client identifier and keeps it in a volatile static field after the first
 * lookup. The lookup tries the preference store, then a cache file under the theme root path, then
 * a system settings key; only when all of them are empty is a random UUID generated. A new value
 * is saved to system settings, and to the cache file only if that write throws. Generation runs
 * under a class lock with a second check, so concurrent first calls share one value.
 */
package com.xiaomi.common.library.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

import com.android.thememanager.util.ThemeUtils;
import android.os.FileUtils;
import com.miui.home.util.AppPreferenceStore;

public class UuidHelper {
    /**
     * Volatile so that a value published by one thread is seen by other threads that check it
     * outside the lock.
     */
    private static volatile String cachedGuid;
    private static final String GUID_FILE_PATH = (ThemeUtils.rootPath + ".cache/mihome2_guid_uuid");

    static {
        cachedGuid = null;
    }

    public static String getGuid(Context context) {
        if (cachedGuid == null) {
            String guid = readGuidFile(context);
            if (TextUtils.isEmpty(guid)) {
                guid = Settings.System.getString(context.getContentResolver(), "android.system.310cc9c4-b463-478b-beb2-0b2ccc029e6c");
                if (!TextUtils.isEmpty(guid)) {
                    // A value found in system settings is only cached in memory; it is not copied
                    // back to the preference store or the file.
                    cachedGuid = guid;
                    return guid;
                }
                // The recheck inside the lock stops a second thread that also found nothing from
                // generating and saving a different id after the first thread has finished.
                synchronized (UuidHelper.class) {
                    if (TextUtils.isEmpty(cachedGuid)) {
                        cachedGuid = generateUuid();
                        saveGuid(context, cachedGuid);
                    }
                }
            } else {
                cachedGuid = guid;
            }
        }
        return cachedGuid;
    }

    private static void saveGuid(Context context, String guid) {
        // The file is written only when the settings write reports failure, so in the normal case
        // the new id lives only in system settings.
        if (!saveGuidToSettings(context, guid)) {
            saveGuidToFile(context, guid);
        }
    }

    private static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        String guid = uuid.toString();
        if (guid != null) {
            // Dropping the four hyphens of the 36-character form leaves 32 hex digits, for example
            // "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567e89b12d3a456426614174000".
            return guid.replace("-", "");
        }
        return guid;
    }

    // Looks in the preference store first, then in the cache file.
    private static String readGuidFile(Context context) {
        String guid = AppPreferenceStore.getGuidUuid(context);
        if (!TextUtils.isEmpty(guid)) {
            return guid;
        }
        String text;
        File file = new File(GUID_FILE_PATH);
        // A directory or a missing path at this location counts as no file, and the method returns
        // null.
        if (file.exists() && file.isFile()) {
            StringBuffer sb = new StringBuffer();
            InputStream inputStream = null;
            BufferedReader bufferedReader = null;
            try {
                inputStream = new FileInputStream(file);
                if (inputStream != null) {
                    bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 1024);
                    text = bufferedReader.readLine();
                    while (text != null) {
                        sb.append(text);
                        text = bufferedReader.readLine();
                    }
                }
            } catch (FileNotFoundException e) {
                Log.e("UUIDHelper", "guid file not found ", e);
            } catch (IOException e) {
                Log.e("UUIDHelper", "read guid file error ", e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.e("UUIDHelper", "close inputstream error ", e);
                    }
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Lines are joined without separators and trimmed, so a file holding only whitespace
            // yields null.
            text = sb.toString();
            if (text != null) {
                text = text.trim();
            }
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return null;
    }

    private static boolean saveGuidToSettings(Context context, String guid) {
        try {
            Settings.System.putString(context.getContentResolver(), "android.system.310cc9c4-b463-478b-beb2-0b2ccc029e6c", guid);
            // Only an exception, such as a SecurityException when the app may not write system
            // settings, makes this report false.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean saveGuidToFile(Context context, String guid) {
        File file = new File(GUID_FILE_PATH);
        // 508 == 0774
        FileUtils.setPermissions(file.getParentFile(), 508, -1, -1);
        // A directory at the path is removed so that a regular file can be created; on a non-empty
        // directory the delete fails quietly, and opening the stream then throws
        // FileNotFoundException, so false is returned.
        if (file.exists() && !file.isFile()) {
            file.delete();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }
        String tag = "UUIDHelper";
        OutputStream os = null;
        try {
            // Opening the stream truncates any earlier contents, so the file holds only the new
            // id.
            os = new FileOutputStream(file);
            os.write(guid.getBytes());
            os.flush();
            return true;
        } catch (FileNotFoundException e) {
            Log.e(tag, "guid file not found ", e);
            return false;
        } catch (IOException e) {
            Log.e(tag, "write guid file error ", e);
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Log.e(tag, "close outputstream error ", e);
                }
            }
        }
    }
}
