/*
 * Imports .mtz theme archives found directly in /data/media/theme/. Loading runs only when
 * PowerState is ready, the directory exists and no .import entry exists inside it. The load scan
 * queues every .mtz file that the handler has not already imported. The finish step imports each
 * queued file through the handler's importer, notifies the handler of the outcome and removes the
 * entry. markImportDone sets the permissions of the theme directory; it is called when a scan
 * finds nothing and again whenever the wake lock is released.
 */
package com.android.thememanager.batchimport;

import java.io.File;
import java.util.ListIterator;

import com.miui.home.resourcebrowser.download.FileUtils2;
import miui.mihome.async.PowerState;
import miui.mihome.resourcebrowser.controller.ResourceController;
import miui.mihome.resourcebrowser.util.ImportTask;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;

public class ThemeImportTask extends ImportTask
{
    final BatchImportHandler importHandler;

    public ThemeImportTask(BatchImportHandler paramBatchImportHandler, ResourceController paramResourceController)
    {
        super(paramBatchImportHandler, paramResourceController);
        this.importHandler = paramBatchImportHandler;
    }

    /**
     * The parent of "/data/media/theme/.import" is "/data/media/theme", so the mode change applies
     * to the theme directory itself and creates no file.
     */
    private void markImportDone()
    {
        // 508 is mode 0774
        FileUtils2.setPermissions(new File("/data/media/theme/.import").getParentFile(), 508, -1, -1);
    }

    @Override
    protected String createStatusKey()
    {
        return "import_data_task_tag";
    }

    @Override
    protected void onFinishStep()
    {
        ListIterator localListIterator = this.resources.listIterator();
        while (localListIterator.hasNext())
        {
            ResourceImportHandler.ResourceForImport localResourceForImport = (ResourceImportHandler.ResourceForImport)localListIterator.next();
            // Unlike the external-storage task, this loop does not check that the file still
            // exists before importing it.
            this.importHandler.notifyImportStarted(localResourceForImport);
            if (this.importHandler.resourceController.getImporter().importResource(localResourceForImport))
                this.importHandler.notifyImportSucceeded(localResourceForImport);
            else
                this.importHandler.notifyImportFailed(localResourceForImport);
            localListIterator.remove();
        }
    }

    @Override
    protected void onLoadEnd()
    {
        // Checked after the scan, so the permissions are set straight away when no new archives
        // were found.
        if (this.resources.isEmpty())
            markImportDone();
        super.onLoadEnd();
    }

    @Override
    protected void onLoadStart()
    {
        File[] arrayOfFile = new File("/data/media/theme/").listFiles();
        for (File localFile : arrayOfFile)
        {
            // Only plain files qualify, and the ".mtz" suffix test is case-sensitive.
            if ((!localFile.isDirectory()) && (localFile.getName().endsWith(".mtz")))
            {
                ResourceImportHandler.ResourceForImport localResourceForImport = new ResourceImportHandler.ResourceForImport();
                localResourceForImport.setDownloadPath(localFile.getAbsolutePath());
                // Files that the handler already records as imported are skipped, so rerunning the
                // scan does not queue them a second time.
                if (!this.importHandler.isAlreadyImported(localResourceForImport))
                    this.resources.add(localResourceForImport);
            }
        }
    }

    @Override
    protected void releaseWakeLock()
    {
        // Setting the permissions before the base class releases the lock makes this step run at
        // the end of each run that releases the wake lock.
        markImportDone();
        super.releaseWakeLock();
    }

    @Override
    protected boolean shouldFinish()
    {
        return !this.resources.isEmpty();
    }

    @Override
    protected boolean shouldLoad()
    {
        // The checks are short-circuited in this order, so the file checks run only once
        // PowerState reports ready.
        return (PowerState.isReady()) && (new File("/data/media/theme/").exists()) && (!new File("/data/media/theme/.import").exists());
    }
}
