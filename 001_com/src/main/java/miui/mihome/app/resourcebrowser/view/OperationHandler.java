/*
 * Carries out the operations offered by a ResourceOperationView for one ResourceState. Apply,
 * pick, download, delete and magic each log and then ask the view to redraw; delete also removes
 * the local file, and download first hands the file to the downloader. The view's redraw reads
 * back isAvailable, isDownloading, canDelete, isPicker and hasUpdate, so those queries decide what
 * the buttons show. The downloader is created and started in the constructor and stopped by clean
 * when the activity is destroyed.
 */
package miui.mihome.app.resourcebrowser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.miui.mihome2.R;

import java.io.File;

import miui.mihome.app.resourcebrowser.util.ResourceDownloader;

public class OperationHandler {
    protected Activity mActivity;
    protected ResourceOperationView operationView;
    protected ResourceState resource;
    protected ResourceDownloader downloadManager;

    /**
     * resource must also be non-null, since its toString is called before anything else.
     */
    public OperationHandler(Activity context, ResourceOperationView operatedView, ResourceState resource) {
        if (operatedView == null) {
            throw new RuntimeException("Operated view can not be null.");
        }
        Log.i("ResourceOperation", resource.toString());
        this.resource = resource;
        this.operationView = operatedView;
        this.mActivity = context;
        this.downloadManager = createDownloadManager(this.mActivity);
        this.downloadManager.start();
    }

    private ResourceDownloader createDownloadManager(Context context) {
        return new OperationDownloadCallback(this, context);
    }

    private void startDownload() {
        this.downloadManager.downloadWithDefaults(this.resource.downloadUrl, this.resource.downloadSavePath, this.resource.title);
    }

    private boolean isContentResource() {
        if (TextUtils.isEmpty(this.resource.localPath)) {
            return TextUtils.isEmpty(this.resource.downloadUrl);
        }
        return this.resource.localPath.startsWith("content://");
    }

    /**
     * True only for resources that are deletable, available and not content, so a content resource
     * never gets a visible delete button.
     */
    public boolean canDelete() {
        if (this.resource.allowDelete && isAvailable() && !isContentResource()) {
            return true;
        }
        return false;
    }

    public void refresh() {
        updateResource(null);
    }

    public void onApply() {
        Log.i("ResourceOperation", "OperationHandler.handleApplyEvent(): " + this.resource.localPath);
        refresh();
    }

    public void onPick() {
        Log.i("ResourceOperation", "OperationHandler.handlePickEvent(): " + this.resource.localPath);
        refresh();
    }

    public void onDownload() {
        Log.i("ResourceOperation", "OperationHandler.handleDownloadEvent(): " + this.resource.localPath);
        startDownload();
        refresh();
    }

    public void onDelete() {
        Log.i("ResourceOperation", "OperationHandler.handleDeleteEvent(): " + this.resource.localPath);
        new File(this.resource.localPath).delete();
        refresh();
    }

    public void onMagic() {
        Log.i("ResourceOperation", "OperationHandler.handleMagicEvent(): " + this.resource.localPath);
        refresh();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityDestroy() {
        Log.i("ResourceOperation", "OperationHandler.onActivityOnDestroyEvent()");
        clean();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("ResourceOperation", "OperationHandler.onActivitResultEvent()");
    }

    /**
     * A null condition keeps the current state and only redraws; refresh and the download
     * callbacks use it that way.
     */
    public void updateResource(ResourceState condition) {
        if (condition != null) {
            this.resource = condition;
        }
        this.operationView.refreshViews();
    }

    /**
     * A report for any path other than this resource's save path is ignored, so only the tracked
     * download shows a toast and redraws.
     */
    public void onDownloadFailed(String savePath) {
        Log.i("ResourceOperation", "handleDownloadFailedEvent(): " + savePath);
        if (savePath != null && savePath.equals(this.resource.downloadSavePath)) {
            Toast.makeText(this.mActivity, R.string.download_failed, 0).show();
            updateResource(null);
        }
    }

    public void onDownloadSucceeded(String savePath) {
        Log.i("ResourceOperation", "OperationHandler.handleDownloadSuccessedEvent(): " + savePath);
        if (savePath != null && savePath.equals(this.resource.downloadSavePath)) {
            updateResource(null);
        }
    }

    protected void clean() {
        this.downloadManager.stop();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        clean();
    }

    public boolean isPicker() {
        return this.resource.isPicker;
    }

    public ResourceState getResource() {
        return this.resource;
    }

    /**
     * Available means the local file exists, or the resource counts as content.
     */
    public boolean isAvailable() {
        return new File(this.resource.localPath).exists() || isContentResource();
    }

    /**
     * A download is in progress when the downloader still has an entry for the save path.
     */
    public boolean isDownloading() {
        return this.downloadManager.checkExists(this.resource.downloadSavePath);
    }

    public boolean hasUpdate() {
        return this.resource.hasUpdate;
    }
}
