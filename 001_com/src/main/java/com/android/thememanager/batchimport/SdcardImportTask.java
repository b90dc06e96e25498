/*
 * Runs the import of theme files queued from external storage, with the task's own loading phase
 * switched off, so work arrives only through addResource. When the task finishes, it imports each
 * queued file that still exists through the handler's importer. It reports start, success or
 * failure to BatchImportHandler and sends a broadcast with the local id and the result. Every
 * entry is removed from the list as it is handled, whatever the outcome. The apkImport flag
 * chooses which broadcast action is used, and it is consumed by one broadcast.
 */
package com.android.thememanager.batchimport;

import android.content.Intent;

import java.io.File;
import java.util.List;
import java.util.ListIterator;

import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.controller.ResourceController;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ImportTask;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;

public class SdcardImportTask extends ImportTask
{
    final BatchImportHandler importHandler;
    /**
     * One-shot flag: set by setApkImport, and cleared in sendImportCompleted after the next
     * broadcast uses it.
     */
    private boolean apkImport = false;

    public SdcardImportTask(BatchImportHandler paramBatchImportHandler, ResourceController paramResourceController)
    {
        super(paramBatchImportHandler, paramResourceController);
        this.importHandler = paramBatchImportHandler;
    }

    /**
     * Exactly one broadcast is sent per imported file. After an APK import the flag drops back to
     * false, so only the first completion that follows setApkImport(true) carries the APK action.
     */
    private void sendImportCompleted(Resource paramResource, boolean paramBoolean)
    {
        Intent localIntent = new Intent();
        if (this.apkImport)
        {
            localIntent.setAction("miui.intent.extra.MIHOME_THEME_APK_IMPORT_COMPLETED_ACTION");
            this.apkImport = false;
        }
        else
        {
            localIntent.setAction("miui.intent.extra.MIHOME_THEME_IMPORT_COMPLETED_ACTION");
        }
        localIntent.putExtra(BatchImportHandler.LOCAL_ID, paramResource.getLocalId());
        localIntent.putExtra(BatchImportHandler.RESULT, paramBoolean);
        // The broadcast goes through the application context held by the ResourceManager
        // singleton, not through a context owned by this task.
        ResourceManager.getInstance().getApplicationContext().sendBroadcast(localIntent);
    }

    public void setApkImport(boolean paramBoolean)
    {
        this.apkImport = paramBoolean;
    }

    @Override
    protected String createStatusKey()
    {
        return "import_sdcard_task_tag";
    }

    @Override
    public void addResource(ResourceImportHandler.ResourceForImport paramResourceForImport)
    {
        super.addResource(paramResourceForImport);
    }

    @Override
    public boolean containsResource(Resource paramResource)
    {
        // Entries are matched by download path, not by object identity. A different Resource with
        // the same path therefore counts as already queued.
        synchronized (this.resources)
        {
            for (ResourceImportHandler.ResourceForImport localResourceForImport : (List<ResourceImportHandler.ResourceForImport>)this.resources)
            {
                if (localResourceForImport.getDownloadPath().equals(paramResource.getDownloadPath()))
                    return true;
            }
            return false;
        }
    }

    @Override
    protected void onFinishStep()
    {
        // Each entry goes through the same sequence: existence check, import, notification,
        // broadcast, then removal.
        ListIterator localListIterator = this.resources.listIterator();
        while (localListIterator.hasNext())
        {
            ResourceImportHandler.ResourceForImport localResourceForImport = (ResourceImportHandler.ResourceForImport)localListIterator.next();
            File localFile = new File(localResourceForImport.getDownloadPath());
            // A file that no longer exists is dropped without any notification or broadcast.
            if (localFile.exists())
            {
                this.importHandler.notifyImportStarted(localResourceForImport);
                if (this.importHandler.resourceController.getImporter().importResource(localResourceForImport))
                {
                    this.importHandler.notifyImportSucceeded(localResourceForImport);
                    sendImportCompleted(localResourceForImport, true);
                }
                else
                {
                    this.importHandler.notifyImportFailed(localResourceForImport);
                    sendImportCompleted(localResourceForImport, false);
                }
            }
            // The entry is removed whether the import succeeded, failed or was skipped, so the
            // list is empty once the loop ends.
            localListIterator.remove();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected boolean shouldFinish()
    {
        // Returns true exactly when entries are waiting to be imported.
        return !this.resources.isEmpty();
    }

    @Override
    protected boolean shouldLoad()
    {
        // The load step never runs here; the queue is filled only from outside through
        // addResource.
        return false;
    }
}
