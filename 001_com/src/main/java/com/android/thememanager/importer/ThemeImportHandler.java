/*
 * Process-wide theme import coordinator built on ResourceImportHandler. getInstance creates one
 * handler whose ResourceContext comes from an empty Intent run through ThemeResourceConfigurator
 * and ResourceHelper. The base class asks the handler for a controller manager, task list, batch
 * task and state object, and the overrides here supply ThemeControllerFactory, the scan and
 * SD-card tasks, ImportBatchTask and ThemeImportState. Callers queue single files through
 * importFromSdcard or addImportTask, and each failure deletes the file and shows a toast.
 */
package com.android.thememanager.importer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.thememanager.ThemeConstants;
import com.android.thememanager.util.ThemeResourceConfigurator;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

import java.io.File;
import java.util.List;

import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.ImportAsyncTask;
import miui.mihome.resourcebrowser.util.ImportState;
import miui.mihome.resourcebrowser.util.ResourceBatchTask;
import miui.mihome.resourcebrowser.util.ResourceHelper;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import miui.mihome.resourcebrowser.util.ResourceImportHandler.ResourceForImport;
import miui.mihome.task.FileHelper;

public class ThemeImportHandler extends ResourceImportHandler implements ThemeConstants {
    private static volatile ThemeImportHandler instance;
    public static String batchImportingKey = "BATCH_IMPORTING";
    public static String resultKey = "result";
    public static String localIdKey = "localId";
    boolean batchImporting;
    String TAG = "ThemeImportHandler";
    /**
     * Captured when the handler is constructed; ImportFailToast reads it to build its message.
     */
    Context appContext = ResourceManager.getInstance().getApplicationContext();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Assigned in createTasks and stays null until the base class has called it; addImportTask
     * depends on it.
     */
    protected SdcardImportTask sdcardImportTask;

    public boolean isBatchImporting() {
        return this.batchImporting;
    }

    protected ThemeImportHandler(ResourceContext resourceContext) {
        super(resourceContext);
    }

    @Override
    protected ResourceControllerManager createControllerManager(ResourceContext resourceContext) {
        return new ThemeControllerFactory(resourceContext);
    }

    @Override
    protected List createTasks() {
        List tasks = super.createTasks();
        this.sdcardImportTask = new SdcardImportTask(this, this.manager);
        // Both inserts go to index 0, so the final order is MediaScanTask, SdcardImportTask, then
        // the inherited tasks.
        tasks.add(0, this.sdcardImportTask);
        tasks.add(0, new MediaScanTask(this, this.manager));
        return tasks;
    }

    @Override
    protected ResourceBatchTask createBatchTask() {
        return new ImportBatchTask(this, this.manager);
    }

    @Override
    protected ImportState createImportState() {
        return new ThemeImportState();
    }

    public static ThemeImportHandler getInstance() {
        // Double-checked locking; the instance field is volatile.
        if (instance == null) {
            synchronized (ThemeImportHandler.class) {
                if (instance == null) {
                    Intent intent = new Intent();
                    instance = new ThemeImportHandler(ResourceHelper.buildResourceContext(ThemeResourceConfigurator.configureFromIntent(new ResourceContext(), intent, ResourceManager.getInstance().getApplicationContext()), intent, ResourceManager.getInstance().getApplicationContext()));
                }
            }
        }
        return instance;
    }

    public List getImportList() {
        return batchTask.getImportedList();
    }

    public void resetImport(Context context) {
        ((ImportBatchTask) batchTask).markDirty();
        startImport(true);
    }

    public void importFromSdcard(Context context, String path, boolean apkImport) {
        Resource resource = new Resource();
        resource.setDownloadPath(path);
        // Order matters here. The duplicate check runs on the original path, and requestStart must
        // win the single import slot. Only then is the file moved into the download folder and
        // queued under its new path, with the APK flag set before the async run begins.
        if (!isFileUpToDate(resource, null)) {
            if (requestStart(false)) {
                String downloadPath = this.resourceContext.getDownloadFolder() + FileHelper.getFileName(path);
                new File(path).renameTo(new File(downloadPath));
                addImportTask(downloadPath);
                this.sdcardImportTask.setApkImport(apkImport);
                new ImportAsyncTask(this).execute(new Void[0]);
                return;
            }
            ToastUtils.showToastText(context.getString(R.string.theme_another_import_running), Toast.LENGTH_SHORT);
            return;
        }
        ToastUtils.showToastText(context.getString(R.string.theme_is_imported), Toast.LENGTH_SHORT);
    }

    public void finishBatchImport() {
        synchronized (state) {
            // Only a batch run in state 2 moves to 3; any other task or state is left unchanged,
            // but listeners are notified either way.
            if (state.taskTag == "import_batch_task_tag" && state.importState == 2) {
                state.importState = 3;
            }
        }
        notifyStateChanged();
    }

    public void queueResource(Resource resource) {
        ((ImportBatchTask) batchTask).removeResource(resource);
    }

    public int getBatchProgress() {
        return ((ThemeImportState) state).batchProgress;
    }

    public boolean isAlreadyImported(String path) {
        Resource resource = new Resource();
        resource.setDownloadPath(path);
        // The path is read back through the Resource before use; a null result means not imported,
        // and otherwise the file hash is looked up in the index.
        path = resource.getDownloadPath();
        return path == null ? false : isIndexUpToDate(ResourceHelper.getFileHash(path), null);
    }

    public void addImportTask(String path) {
        ResourceForImport resourceForImport = new ResourceForImport();
        resourceForImport.setDownloadPath(path);
        this.sdcardImportTask.addResource(resourceForImport);
    }

    @Override
    protected void onImportFail(Resource resource) {
        // The name is taken before the file is deleted; posting to the main-looper handler shows
        // the toast on the main thread, whichever thread reports the failure.
        String name = ResourceHelper.getFileName(resource.getDownloadPath());
        FileHelper.deleteFileByPath(resource.getDownloadPath());
        this.mHandler.post(new ImportFailToast(this, name));
        super.onImportFail(resource);
    }
}
