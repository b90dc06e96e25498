/*
 * Process-wide string store backed by one SharedPreferences file named after the process with a
 * _big suffix. Each read and write takes the class lock and opens the preferences lazily if init
 * has not run. putValue skips the write when the stored value already equals the new one, and
 * otherwise saves through apply or a background commit.
 */
package com.xiaomi.common.library.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.common.library.LibraryGlobals;
import com.xiaomi.common.library.log.FileLogger;
import com.xiaomi.common.library.reflect.ReflectUtils;
import com.xiaomi.common.library.thread.TaskExecutor;
import com.xiaomi.common.library.util.AppHolder;

import java.lang.reflect.Method;

public class PreferenceStore {
    private static final boolean LOGV = false;
    static SharedPreferences prefs = null;
    static final String prefsName = (LibraryGlobals.processName + "_big");
    static Method applyMethod;

    static {
        // apply() is only used when the platform's Editor provides it; otherwise commit() runs in the background
        Class<?> editorClz = ReflectUtils.loadClassQuietly(ClassLoader.getSystemClassLoader(), "android.content.SharedPreferences$Editor");
        applyMethod = editorClz != null ? ReflectUtils.findMethodQuietly(editorClz, "apply") : null;
    }

    /**
     * Eager form of the lazy open that each accessor does; calling it is optional.
     */
    public static void init() {
        synchronized (PreferenceStore.class) {
            Context context = AppHolder.getApplicationContext();
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    /**
     * apply updates memory at once and writes to disk asynchronously; the fallback runs a blocking
     * commit on a background thread instead. A null editor is ignored.
     */
    private static void saveEditor(SharedPreferences.Editor editor) {
        if (editor != null) {
            if (applyMethod != null) {
                editor.apply();
                return;
            }
            TaskExecutor.runInBackground(new EditorCommitTask(editor));
        }
    }

    public static String getString(String key, String def) {
        String value;
        synchronized (PreferenceStore.class) {
            if (prefs == null) {
                prefs = AppHolder.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            }
            value = prefs.getString(key, def);
        }
        return value;
    }

    public static void putString(String key, String value) {
        putValue(key, value, true);
    }

    static void putValue(String key, String value, boolean executeImmediately) {
        if (LOGV && value != null && value.length() > 512) {
            FileLogger.logE(key + " seems too long. length=" + value.length());
        }
        // Only an existing non-null value equal to the new one counts as unchanged; e.g. putting a
        // under key k that already holds a returns without any edit.
        if (hasKey(key)) {
            String existing = getString(key, null);
            if (existing != null && existing.equals(value)) {
                if (LOGV) {
                    FileLogger.logI("value not changed: key=" + key + ", value=" + existing);
                }
                return;
            }
        }
        synchronized (PreferenceStore.class) {
            if (prefs == null) {
                prefs = AppHolder.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            }
            // Each call starts its own editor holding this one key.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            if (executeImmediately) {
                saveEditor(editor);
            }
        }
    }

    /**
     * Opens the preferences lazily like the other accessors, then reports whether the key exists.
     */
    static boolean hasKey(String key) {
        boolean contains;
        synchronized (PreferenceStore.class) {
            if (prefs == null) {
                prefs = AppHolder.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            }
            contains = prefs.contains(key);
        }
        return contains;
    }
}
