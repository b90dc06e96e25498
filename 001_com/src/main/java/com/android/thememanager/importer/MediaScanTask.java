/*
 * Import task that scans /data/media/theme/ for .mtz packages and imports those not already up to
 * date. The base ResourceImportTask drives it: shouldImport gates the scan in onImport, which
 * fills importedList. shouldProcess then gates onProcess, which imports each entry through the
 * handler's importer and reports start, success or failure back to ThemeImportHandler. The theme
 * folder's permissions are set when the scan leaves nothing queued and on every state reset.
 */
package com.android.thememanager.importer;

import com.miui.home.resourcebrowser.util.FileUtils2;
import com.miui.log.Logger;

import java.io.File;
import java.util.ListIterator;

import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.util.ResourceImportTask;
import miui.mihome.resourcebrowser.util.ResourceImportHandler.ResourceForImport;
import miui.mihome.task.StorageEnvironment;

public class MediaScanTask extends ResourceImportTask {
    final ThemeImportHandler importHandler;

    public MediaScanTask(ThemeImportHandler importHandler, ResourceControllerManager resourceControllerManager) {
        super(importHandler, resourceControllerManager);
        this.importHandler = importHandler;
    }

    @Override
    protected boolean shouldImport() {
        // A .import entry inside the folder disables the scan; the folder itself must also exist
        // and external storage must be mounted.
        return StorageEnvironment.isExternalMounted() && new File("/data/media/theme/").exists() && !new File("/data/media/theme/.import").exists();
    }

    @Override
    protected void onImport() {
        Logger.log(this.importHandler.TAG, "ImportDataTask onScan..");
        // listFiles returns null on an I/O error, in which case there is nothing to scan.
        File[] listFiles = new File("/data/media/theme/").listFiles();
        if (listFiles == null) {
            return;
        }
        for (File file : listFiles) {
            if (!file.isDirectory() && file.getName().endsWith(".mtz")) {
                ResourceForImport resourceForImport = new ResourceForImport();
                resourceForImport.setDownloadPath(file.getAbsolutePath());
                // Packages that isFileUpToDate reports as current are skipped and never reach
                // onProcess.
                if (!this.importHandler.isFileUpToDate(resourceForImport, null)) {
                    importedList.add(resourceForImport);
                }
            }
        }
    }

    @Override
    protected void reportFinished() {
        if (importedList.isEmpty()) {
            setImportFolderPermissions();
        }
        super.reportFinished();
    }

    @Override
    protected boolean shouldProcess() {
        return !importedList.isEmpty();
    }

    @Override
    protected void onProcess() {
        Logger.log(this.importHandler.TAG, "ImportDataTask onImport..");
        ListIterator listIterator = importedList.listIterator();
        while (listIterator.hasNext()) {
            ResourceForImport resourceForImport = (ResourceForImport) listIterator.next();
            this.importHandler.onImportStart(resourceForImport);
            if (this.importHandler.manager.getImporter().importResource(resourceForImport)) {
                this.importHandler.onImportSuccess(resourceForImport);
            } else {
                this.importHandler.onImportFail(resourceForImport);
            }
            // Each entry is removed whether it succeeded or failed, so the list ends empty and
            // shouldProcess turns false.
            listIterator.remove();
        }
    }

    @Override
    protected void resetStates() {
        setImportFolderPermissions();
        super.resetStates();
    }

    private void setImportFolderPermissions() {
        // 508 is mode 0774
        FileUtils2.setPermissions(new File("/data/media/theme/.import").getParentFile(), 508, -1, -1);
    }

    @Override
    protected String getTaskName() {
        return "import_data_task_tag";
    }
}
