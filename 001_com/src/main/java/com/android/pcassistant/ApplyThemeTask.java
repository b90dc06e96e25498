/*
 * Loads a theme resource from a file path, checks it in the background and then applies it and
 * starts the launcher. onPreExecute builds the resource context and the Resource on the UI thread.
 * doInBackground then runs the free-product check on them. onPostExecute either applies the
 * resource and starts the launcher with true, or only starts the launcher with false.
 * resourceContext and resourceToApply are the only state passed between these steps; if loading
 * fails they keep their previous values (null for a new task), and the exception is only logged.
 */
package com.android.pcassistant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.android.thememanager.batchimport.ThemeResourceController;
import com.android.thememanager.util.ResourceApplyHelper;
import com.android.thememanager.util.ResourceContextUtil;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.local.FileResourceStore;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.view.ResourceOperationHandler;

final class ApplyThemeTask extends AsyncTask
{
    final Intent launchIntent;
    final Context context;
    final String resourcePath;
    /**
     * Set in onPreExecute and read by the later steps, together with resourceToApply.
     */
    ResourceContext resourceContext;
    Resource resourceToApply;

    ApplyThemeTask(Intent paramIntent, Context paramContext, String paramString)
    {
        this.launchIntent = paramIntent;
        this.context = paramContext;
        this.resourcePath = paramString;
    }

    /**
     * The result comes straight from ResourceOperationHandler.checkFreeProduct, given a
     * ThemeResourceController built on the context prepared in onPreExecute.
     */
    protected Boolean applyResource(Void[] paramArrayOfVoid)
    {
        return ResourceOperationHandler.checkFreeProduct(this.resourceToApply, new ThemeResourceController(this.resourceContext));
    }

    /**
     * Runs on the UI thread, so the ProgressDialog can be created here. Any exception from
     * applying or starting the launcher is caught and logged, and the launcher is not started
     * again.
     */
    protected void onApplyResult(Boolean paramBoolean)
    {
        try
        {
            if (paramBoolean.booleanValue())
            {
                // Both the constructor and apply get -1L for their two long arguments.
                new ResourceApplyHelper(this.context, this.resourceContext, this.resourceToApply, -1L, -1L).apply(this.resourceToApply, -1L, -1L, new ProgressDialog(this.context));
                StartMihomeBroadcastReceiver.startLauncher(this.context, true);
            }
            else
            {
                StartMihomeBroadcastReceiver.startLauncher(this.context, false);
            }
        }
        catch (Exception localException)
        {
            Log.e("StartMihomeBroadcastReceiver", "applyTheme failed", localException);
        }
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject)
    {
        // Runs on a worker thread after onPreExecute has finished, so both fields have already
        // been assigned or left unchanged.
        return applyResource(new Void[0]);
    }

    @Override
    protected void onPostExecute(Object paramObject)
    {
        onApplyResult((Boolean)paramObject);
    }

    @Override
    protected void onPreExecute()
    {
        try
        {
            // The context has to exist before the store below can read the file, so these two
            // steps run in this order.
            this.resourceContext = ResourceContextUtil.initResourceContext(new ResourceContext(), this.launchIntent, this.context);
            this.resourceToApply = new FileResourceStore(this.resourceContext).createResource(new File(this.resourcePath));
        }
        catch (Exception localException)
        {
            Log.e("StartMihomeBroadcastReceiver", "loadResource failed", localException);
        }
    }
}
