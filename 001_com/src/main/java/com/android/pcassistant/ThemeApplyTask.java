/*
 * Loads a theme resource, checks it and applies it, then starts the launcher again. onPreExecute
 * builds the resource context and the resource on the calling thread. doInBackground runs only the
 * free-product check. onPostExecute starts ApplyThemeTask and a reloading launcher start when the
 * check passes. resourceContext and resource are shared across these steps, so a failure in
 * onPreExecute leaves them unset for the later ones.
 */
package com.android.pcassistant;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.android.thememanager.importer.ThemeControllerFactory;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import com.android.thememanager.util.ApplyThemeTask;
import com.android.thememanager.util.ThemeResourceUtils;
import com.miui.home.util.StoragePaths;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.local.ObjectFileStore;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler;

final class ThemeApplyTask extends AsyncTask {
    /**
     * Set in onPreExecute; stays null if loading fails.
     */
    Resource resource;

    ResourceContext resourceContext;

    final Intent intent;

    final Context context;

    final String resourcePath;

    ThemeApplyTask(Intent intent, Context context, String s) {
        this.intent = intent;
        this.context = context;
        this.resourcePath = s;
    }

    @Override
    protected Object doInBackground(Object args[]) {
        return applyResource((Void[]) args);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onResourceApplied((Boolean) obj);
    }

    @Override
    protected void onPreExecute() {
        try {
            resourceContext = ResourceHelper.buildResourceContext(ThemeResourceUtils.fillResourceContext(new ResourceContext(), intent, context), intent, context);
            ObjectFileStore loader = new ObjectFileStore(resourceContext);
            File f = new File(resourcePath);
            // A missing file falls back to the built-in default theme file.
            if (!f.exists()) {
                f = new File(StoragePaths.getBuiltInThemeMetaThemeDir() + "ed1c4e0a-0ae0-4f33-a37b-5c96833bf09e.mrm");
            }
            resource = loader.buildResource(f);
        } catch (Exception e1) {
            Log.e("MiHomeLog-StartMihomeBroadcastReceiver", "loadResource failed", e1);
        }
    }

    protected Boolean applyResource(Void args[]) {
        ThemeControllerFactory handler = new ThemeControllerFactory(resourceContext);
        // The background result is the check's outcome, and only true leads to applying the theme.
        return Boolean.valueOf(ResourceOperationHandler.checkFreeProduct(resource, handler));
    }

    protected void onResourceApplied(Boolean flag) {
        try {
            if (flag.booleanValue()) {
                new ApplyThemeTask(context, resourceContext, resource, -1L, -1L).execute();
                // Passing true makes startLauncher restart a running launcher so that it reloads
                // resources.
                StartMihomeBroadcastReceiver.startLauncher(context, true);
            } else {
                // Passing false starts the launcher only if this is its first run.
                StartMihomeBroadcastReceiver.startLauncher(context, false);
            }
        } catch (Exception e1) {
            Log.e("MiHomeLog-StartMihomeBroadcastReceiver", "applyTheme failed", e1);
        }
    }
}
