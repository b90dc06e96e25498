package com.android.thememanager.importer;

import java.lang.reflect.Field;

/** The tests share one process: each starts as a fresh process would, with no import handler yet. */
public class ImportHandlers {
    public static void reset() throws Exception {
        Field instance = ThemeImportHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
