/*
 * Handles two broadcasts about theme packages, matching action strings without regard to case. The
 * start action either launches ThemeImportActivity to import the named theme or, if that path is
 * already imported, opens ThemeDetailActivity on the file. The import-completed action closes the
 * import screen, then opens the theme's detail page on success or the theme tabs on failure.
 */
package com.android.thememanager.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.pcassistant.StartMihomeBroadcastReceiver;
import com.android.thememanager.activity.ThemeDetailActivity;
import com.android.thememanager.activity.ThemeTabActivity;
import com.android.thememanager.importer.ThemeImportHandler;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceManager;

public class ThemeApkReceiver extends BroadcastReceiver 
{
    public static String resourcePathExtra = "ResourcePath";
    /**
     * Must match the literal "ImportComplete" that ThemeImportActivity.onNewIntent reads.
     */
    public static String importCompleteExtra = "ImportComplete";
    
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	String action = intent.getAction(); 
        Log.i("ThemeApkReceiver", "--------------------Intent = " + action);
        if ("miui.intent.extra.MIHOME_START_THEME_APK_ACTION".equalsIgnoreCase(action)) {
            ResourceManager.getInstance().setApplicationContext(context);
            String themeName = intent.getStringExtra(StartMihomeBroadcastReceiver.themeNameExtra);
            // When the name extra is absent, concatenation gives a path ending in "null"; unless
            // that path counts as imported, neither branch starts an activity.
            String path = ThemePaths.themeDirectory + themeName;
            if (!ThemeImportHandler.getInstance().isAlreadyImported(path) && themeName != null) {
                Intent activityIntent = new Intent(context, ThemeImportActivity.class);
                activityIntent.putExtra(resourcePathExtra, path);
                // NEW_TASK is required because a receiver's context is not an activity.
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(activityIntent);
            } else if(ThemeImportHandler.getInstance().isAlreadyImported(path)) {
                Intent themeIntent = new Intent();
                themeIntent.setAction("android.intent.action.VIEW");
                themeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The detail screen gets the theme file as a file URI with the mtz type, plus the
                // theme name extra.
                themeIntent.setDataAndType(Uri.fromFile(new File(path)), "application/mtz");
                themeIntent.setClassName("com.miui.mihome2", ThemeDetailActivity.class.getName());
                themeIntent.putExtra(StartMihomeBroadcastReceiver.themeNameExtra, themeName);
                context.startActivity(themeIntent);
            }
        } else if ("miui.intent.extra.MIHOME_THEME_APK_IMPORT_COMPLETED_ACTION".equalsIgnoreCase(action)) {
            boolean succeed = intent.getBooleanExtra(ThemeImportHandler.resultKey, false);
            String resourcePath = intent.getStringExtra(ThemeImportHandler.localIdKey);
            // Sent on every completion, success or not, so the import screen's onNewIntent can
            // dismiss its dialog and finish.
            Intent activityIntent = new Intent(context, ThemeImportActivity.class);
            activityIntent.putExtra(importCompleteExtra, true);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
            if (succeed) {
                // A success without a local id opens nothing further.
                if (resourcePath != null) {
                    Intent detailIntent = new Intent();
                    detailIntent.setAction("android.intent.action.VIEW");
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    detailIntent.setClassName("com.miui.mihome2", ThemeDetailActivity.class.getName());
                    // Reads the same extra that was read as resourcePath and forwards it under the
                    // same key.
                    String path = intent.getStringExtra(ThemeImportHandler.localIdKey);
                    detailIntent.putExtra(ThemeImportHandler.localIdKey, path);
                    context.startActivity(detailIntent);
                } 
            } else {
                Intent importIntent = new Intent();
                importIntent.setAction("android.intent.action.VIEW");
                importIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                importIntent.setClassName("com.miui.mihome2", ThemeTabActivity.class.getName());
                context.startActivity(importIntent);
            }
        }
    }

}
