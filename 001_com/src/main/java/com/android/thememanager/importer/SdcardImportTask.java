/*
 * Import task for single packages queued from outside, such as a file chosen on the SD card. It
 * never scans, because shouldImport returns false; ThemeImportHandler.addImportTask fills
 * importedList through addResource. onProcess imports each entry, reports to the handler and sends
 * a completion broadcast carrying the local id and a success flag. The apkImport flag, set before
 * the run starts, selects the broadcast action for the next report.
 */
package com.android.thememanager.importer;

import android.content.Intent;

import java.io.File;
import java.util.Iterator;
import java.util.ListIterator;

import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ResourceImportTask;
import miui.mihome.resourcebrowser.util.ResourceImportHandler.ResourceForImport;

public class SdcardImportTask extends ResourceImportTask {
    final ThemeImportHandler importHandler;
    /**
     * Consumed by the first broadcast after it is set: sendImportBroadcast resets it, so later
     * items in the same run get the ordinary action.
     */
    private boolean apkImport = false;

    public SdcardImportTask(ThemeImportHandler importHandler, ResourceControllerManager resourceControllerManager) {
        super(importHandler, resourceControllerManager);
        this.importHandler = importHandler;
    }

    public void setApkImport(boolean apkImport) {
        this.apkImport = apkImport;
    }

    @Override
    public boolean containsResource(Resource resource) {
        boolean found = false;
        // Locks importedList while iterating; matching is by download path only, so two resources
        // pointing at the same file count as the same.
        synchronized (importedList) {
            Iterator it = importedList.iterator();
            while (it.hasNext()) {
                if (((ResourceForImport) it.next()).getDownloadPath().equals(resource.getDownloadPath())) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    @Override
    public void addResource(ResourceForImport resourceForImport) {
        super.addResource(resourceForImport);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected boolean shouldImport() {
        return false;
    }

    @Override
    protected boolean shouldProcess() {
        return !importedList.isEmpty();
    }

    @Override
    protected void onProcess() {
        ListIterator listIterator = importedList.listIterator();
        while (listIterator.hasNext()) {
            ResourceForImport resourceForImport = (ResourceForImport) listIterator.next();
            File file = new File(resourceForImport.getDownloadPath());
            if (file.exists()) {
                this.importHandler.onImportStart(resourceForImport);
                if (this.importHandler.manager.getImporter().importResource(resourceForImport)) {
                    this.importHandler.onImportSuccess(resourceForImport);
                    sendImportBroadcast(resourceForImport, true);
                } else {
                    this.importHandler.onImportFail(resourceForImport);
                    sendImportBroadcast(resourceForImport, false);
                }
            } else {
                // A file that vanished before processing is reported as a failure and still
                // broadcast, so every queued entry yields exactly one broadcast.
                this.importHandler.onImportFail(resourceForImport);
                sendImportBroadcast(resourceForImport, false);
            }
            listIterator.remove();
        }
    }

    @Override
    protected String getTaskName() {
        return "import_sdcard_task_tag";
    }

    private void sendImportBroadcast(Resource resource, boolean success) {
        Intent intent = new Intent();
        if (this.apkImport) {
            intent.setAction("miui.intent.extra.MIHOME_THEME_APK_IMPORT_COMPLETED_ACTION");
            this.apkImport = false;
        } else {
            intent.setAction("miui.intent.extra.MIHOME_THEME_IMPORT_COMPLETED_ACTION");
        }
        // The local id is read after the import attempt, so on failure it is whatever the Resource
        // held at that point.
        intent.putExtra(ThemeImportHandler.localIdKey, resource.getLocalId());
        intent.putExtra(ThemeImportHandler.resultKey, success);
        ResourceManager.getInstance().getApplicationContext().sendBroadcast(intent);
    }
}
