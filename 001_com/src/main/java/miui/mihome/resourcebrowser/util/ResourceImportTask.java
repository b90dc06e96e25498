/*
 * Template for one import job that runImport drives in a fixed order. If shouldImport allows, it
 * reports state 1 and runs onImport and onImportFinished. If shouldProcess allows, it takes the
 * handler's wake lock, reports state 2, runs onProcess and resetStates, then releases the lock.
 * State 0 is reported at the end whichever phases ran. Subclasses supply getTaskName and override
 * the hooks, and importedList collects the resources to work on.
 */
package miui.mihome.resourcebrowser.util;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.Resource;

public abstract class ResourceImportTask {

    protected List importedList;
    final ResourceImportHandler importHandler;
    ResourceControllerManager controller;
    String taskName;

    public ResourceImportTask(ResourceImportHandler resourceImportHandler, ResourceControllerManager resourceController) {
        importHandler = resourceImportHandler;
        importedList = new ArrayList();
        controller = resourceController;
        // getTaskName runs during construction, before subclass field initialisers, so it must not
        // depend on subclass state.
        taskName = getTaskName();
    }

    public void runImport() {
        onStart();
        boolean shouldImport = shouldImport();
        if (shouldImport) {
            reportStarted();
            onImport();
            onImportFinished();
        }
        boolean shouldProcess = shouldProcess();
        if (shouldProcess) {
            startProcessing();
            onProcess();
            resetStates();
            releaseWakeLock();
        }
        reportFinished();
    }

    protected void onStart() {
    }

    protected boolean shouldImport() {
        return true;
    }

    protected void reportStarted() {
        importHandler.setTaskState(taskName, 1);
    }

    protected void onImport() {
    }

    protected void onImportFinished() {
    }

    protected boolean shouldProcess() {
        return true;
    }

    protected void startProcessing() {
        importHandler.mWakeLock.acquire();
        importHandler.setTaskState(taskName, 2);
    }

    protected void onProcess() {
    }

    /** Puts what processing left unfinished back, before the wake lock goes. */
    protected void resetStates() {
    }

    protected void releaseWakeLock() {
        // Checking isHeld keeps release from being called on a lock that is not held.
        if (importHandler.mWakeLock.isHeld()) {
            importHandler.mWakeLock.release();
        }
    }

    protected void reportFinished() {
        importHandler.setTaskState(taskName, 0);
    }

    protected abstract String getTaskName();

    public boolean hasResource(Resource resource) {
        return containsResource(resource);
    }

    public boolean containsResource(Resource resource) {
        return importedList.contains(resource);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List getImportedList() {
        return importedList;
    }

    public void addResource(ResourceImportHandler.ResourceForImport resourceForImport) {
        // Duplicates, judged by List.contains and so by equals, are skipped.
        if (!hasResource(resourceForImport)) {
            synchronized (importedList) {
                importedList.add(resourceForImport);
            }
        }
    }
}
