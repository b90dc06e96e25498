/*
 * Dumps the app's private storage to the log for debugging. One method logs the name of each file
 * under the app's shared_prefs directory and prints every entry of two chosen preference files.
 * The other only logs the file names under databases. Each logs the caller's tag first, so the
 * output can be traced to where it was triggered.
 */
package com.miui.mihome;

import android.content.Context;

import com.miui.log.Logger;

import java.io.File;

public class DebugInfo {
    public static void printPreferenceFile(Context context, String setWhere) {
        Logger.info("DebugInfo", "printPreferenceFile input tag is " + setWhere);
        File file = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        if (file.isDirectory() && file.listFiles() != null) {
            for (File prefFile : file.listFiles()) {
                String name = prefFile.getName();
                Logger.info("DebugInfo", "printPreferenceFile, filename = " + name);
                if (name.equals("com.miui.mihome2_preferences.xml") || name.equals("launch_flag.xml")) {
                    // Strips the extension (launch_flag.xml becomes launch_flag), since
                    // getSharedPreferences expects the name without .xml.
                    name = name.substring(0, name.indexOf(".xml"));
                    Logger.info("DebugInfo", "printPreferenceFile, " + context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().toString());
                }
            }
        }
    }

    public static void printDatabasesFile(Context context, String setWhere) {
        Logger.info("DebugInfo", "printDatabasesFile input tag is " + setWhere);
        File file = new File(context.getApplicationInfo().dataDir, "databases");
        if (file.isDirectory() && file.listFiles() != null) {
            for (File dbFile : file.listFiles()) {
                String name = dbFile.getName();
                Logger.info("DebugInfo", "printDatabasesFile, filename = " + name);
            }
        }
    }
}
