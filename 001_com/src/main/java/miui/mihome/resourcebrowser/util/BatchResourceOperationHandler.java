/*
 * Runs the multi-select mode of a resource list and tracks the downloads it starts. The owning
 * list binds each row through bindView. This tags the row with its position pair and attaches the
 * click and long-click listener objects built on this handler. Batch mode keeps a set of selected
 * Resource objects and keeps row checkboxes and the action-mode title in step with that set. It
 * ends when the set becomes empty, when exitBatchMode is called or when the fragment pauses. The
 * systemResources flag decides selectability: system items must have a local meta file, and other
 * items are judged by their download status. A ResourceDownloader is registered in the constructor
 * with this handler as listener, and it is paused in onDestroy.
 */
package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.miui.mihome2.R;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import miui.mihome.app.FragmentLifecycleListener;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceListAdapter2;
import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.controller.ResourceController;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatus;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;

public class BatchResourceOperationHandler implements FragmentLifecycleListener, DownloadStatusListener {
    com.actionbarsherlock.view.ActionMode actionMode;
    private boolean batchMode;
    protected ResourceController controller;
    protected boolean keepStatus;
    protected ResourceListFragment resourceActivity;
    protected Activity mActivity;
    protected ResourceListAdapter2 resourceAdapter;
    private ResourceDownloader downloadManager;
    protected ResourceContext resourceContext;
    /**
     * Resources picked in batch mode. Because this is a HashSet, picking the same Resource twice
     * keeps one entry, and membership follows Resource's equals and hashCode.
     */
    Set selectedResources = new HashSet();
    protected boolean showTitle;
    protected boolean systemResources;
    /**
     * Keys are the online ids that startDownload queued, and the value is always 0. isDownloading
     * only checks whether a key is present.
     */
    private Map pendingDownloads = new HashMap();
    private View.OnClickListener itemClickListener = new ClickListener(this);
    private View.OnLongClickListener itemLongClickListener = new LongClickListener(this);
    private com.actionbarsherlock.view.ActionMode.Callback actionModeCallback = new ActionModeCallback(this);

    /**
     * Selection is off in this class, so enterBatchMode and updateCheckBox do nothing unless a
     * subclass returns true.
     */
    protected boolean isSelectionEnabled() {
        return false;
    }

    /**
     * Reads back the position pair that bindView stored as the view tag. The checkbox is shown
     * only in batch mode for selectable items and ticked only when the item is in the selection.
     * Rows with no tag or no platform checkbox id are left unchanged.
     */
    private void updateCheckBox(View container) {
        if (isSelectionEnabled()) {
            Pair position = (Pair) container.getTag();
            if (position != null) {
                Integer resId = android.R.id.checkbox;
                Resource item = getResource(position);
                boolean checked = this.batchMode && this.selectedResources.contains(item);
                boolean visible = this.batchMode && isSelectable(item);
                CheckBox checkBox = (CheckBox) container.findViewById(resId.intValue());
                if (checkBox != null) {
                    checkBox.setVisibility(!visible ? 8 : 0);
                    checkBox.setChecked(checked);
                }
            }
        }
    }

    /**
     * Rejects a null fragment or a null adapter, but the context is not checked. The downloader is
     * created, given this handler as listener and registered before the constructor returns.
     */
    public BatchResourceOperationHandler(ResourceListFragment resourceActivity2, ResourceListAdapter2 resourceAdapter2, ResourceContext resourceContext2) {
        if (resourceActivity2 == null || resourceAdapter2 == null) {
            throw new IllegalArgumentException("BatchResourceOperationHandler() parameters can not be null!");
        }
        this.resourceActivity = resourceActivity2;
        this.mActivity = resourceActivity2.getHostActivity();
        this.resourceAdapter = resourceAdapter2;
        this.resourceContext = resourceContext2;
        this.downloadManager = new ResourceDownloader(this.mActivity, this.resourceContext);
        this.downloadManager.setListener(this);
        this.downloadManager.register(true);
    }

    final void refreshAsync() {
        new ProcessResourcesTask(this).execute(new Void[0]);
    }

    /**
     * Outside batch mode a click opens the detail view for the row. Inside batch mode it toggles
     * the row's resource in the selection. An unselectable item shows a toast naming the system or
     * downloaded section instead.
     */
    protected void onItemClick(View buttonContainer) {
        Pair position = (Pair) buttonContainer.getTag();
        if (position != null) {
            if (!this.batchMode) {
                this.resourceActivity.openDetail(position);
            } else {
                Resource selectedItem = getResource(position);
                boolean selectable = isSelectable(selectedItem);
                if (!selectable) {
                    String formatMsg = this.mActivity.getString(R.string.resource_can_not_selected, new Object[]{this.systemResources ? this.mActivity.getString(R.string.resource_system_title) : this.mActivity.getString(R.string.resource_downloaded_title)});
                    Toast.makeText(this.mActivity, formatMsg, 0).show();
                } else if (selectable) {
                    if (this.selectedResources.contains(selectedItem)) {
                        this.selectedResources.remove(selectedItem);
                    } else {
                        this.selectedResources.add(selectedItem);
                    }
                    // Removing the last selected item ends batch mode, so updateTitle never runs
                    // with an empty selection from this path.
                    if (this.selectedResources.isEmpty()) {
                        exitBatchMode();
                    } else {
                        updateCheckBox(buttonContainer);
                        updateTitle();
                    }
                }
            }
        }
    }

    /**
     * Returns true when it calls enterBatchMode. That needs a tagged row, batch mode not already
     * on and a selectable item. For system resources the adapter must also have no running tasks;
     * for other resources the running-task check is skipped.
     */
    protected boolean tryStartBatchMode(View buttonContainer) {
        Pair position = (Pair) buttonContainer.getTag();
        if (position == null) {
            return false;
        }
        if ((this.systemResources ? !this.resourceAdapter.hasRunningTasks() : true) && !this.batchMode && isSelectable(getResource(position))) {
            enterBatchMode(buttonContainer, position);
            return true;
        }
        return false;
    }

    /**
     * System resources are selectable only when isLocalAvailable holds; all others are selectable
     * only when canSelectOnline holds. Example: with systemResources false, an item already local
     * and not old makes canSelectOnline false, so the result is false.
     */
    protected boolean isSelectable(Resource item) {
        if ((!this.systemResources || !isLocalAvailable(item)) && (this.systemResources || !canSelectOnline(item))) {
            return false;
        }
        return true;
    }

    protected boolean isLocalAvailable(Resource item) {
        String metaPath = new ResourcePaths(item, this.resourceContext).getMetaPath();
        // False for an empty meta path, for a system resource, or when the file does
        // not exist.
        if (TextUtils.isEmpty(metaPath) || ResourceHelper.isSystemResource(metaPath) || !new File(metaPath).exists()) {
            return false;
        }
        return true;
    }

    /**
     * True when the item is not local or its local copy is old, and the downloader reports no
     * existing entry for its online id.
     */
    protected boolean canSelectOnline(Resource item) {
        ResourceStatus status = new ResourceStatusResolver(item).getStatus();
        if ((!status.isLocal() || status.isOld()) && !this.downloadManager.checkExists(item.getOnlineId())) {
            return true;
        }
        return false;
    }

    /**
     * Records the online id only when the downloader accepts the request. keepStatus is passed
     * through unchanged; RingtoneBatchOperationHandler sets it to true.
     */
    protected void startDownload(Resource item) {
        if (this.downloadManager.download(item, this.keepStatus)) {
            this.pendingDownloads.put(item.getOnlineId(), Integer.valueOf(0));
        }
    }

    protected boolean isDownloading(Resource item) {
        return this.pendingDownloads.containsKey(item.getOnlineId());
    }

    /**
     * The pressed row's resource becomes the first selection, and its checkbox is updated before
     * the action mode starts.
     */
    protected void enterBatchMode(View buttonContainer, Pair position) {
        if (isSelectionEnabled()) {
            this.batchMode = true;
            this.selectedResources.add(getResource(position));
            updateCheckBox(buttonContainer);
            // The host activity must be a com.actionbarsherlock.app.SherlockActivity, or this cast throws.
            this.actionMode = ((com.actionbarsherlock.app.SherlockActivity) this.mActivity).startActionMode(this.actionModeCallback);
        }
    }

    public void setController(ResourceController controller2) {
        this.controller = controller2;
    }

    /**
     * Returns null for a missing position or for a group index at or beyond the adapter count; the
     * child index is not checked. Example: with a count of 3, position (3, 0) gives null, while
     * (2, 0) is looked up.
     */
    protected Resource getResource(Pair position) {
        if (position == null || ((Integer) position.first).intValue() >= this.resourceAdapter.getCount()) {
            return null;
        }
        return (Resource) this.resourceAdapter.getGroupItem(((Integer) position.first).intValue(), ((Integer) position.second).intValue());
    }

    /**
     * Must be called for every row view, because the tag set here is what the click handlers and
     * updateCheckBox read. Rebinding a recycled view replaces its old position.
     */
    public void bindView(View view, Pair position) {
        view.setTag(position);
        view.setOnClickListener(this.itemClickListener);
        view.setOnLongClickListener(this.itemLongClickListener);
        updateCheckBox(view);
    }

    /**
     * Only a type of 1 marks the list as system resources; any other value switches isSelectable
     * to the download-status rules.
     */
    public void setResourceType(int resourceType) {
        this.systemResources = resourceType == 1;
    }

    public void clean() {
    }

    /**
     * Notifies the adapter and reloads all items so the new local state shows, then removes the
     * pending entry keyed by the download path.
     */
    @Override
    public void onDownloadFinished(String key, String downloadPath) {
        this.resourceAdapter.notifyDataSetChanged();
        this.resourceAdapter.loadAll();
        this.pendingDownloads.remove(downloadPath);
    }

    @Override
    public void onDownloadFailed(String key, String downloadPath) {
        Toast.makeText(this.mActivity, R.string.download_failed, 0).show();
        this.pendingDownloads.remove(downloadPath);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // Leaving the screen ends any selection and closes the action mode.
        exitBatchMode();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Only pauses the downloader here.
        this.downloadManager.pause();
    }

    protected void updateTitle() {
        if (this.showTitle) {
        }
        // The plural form is picked with the selection size, which is also formatted in.
        // actionMode must be non-null here, so call this only while batch mode is active.
        String result = String.format(this.mActivity.getResources().getQuantityString(R.plurals.v5_edit_mode_title, this.selectedResources.size()), new Object[]{Integer.valueOf(this.selectedResources.size())});
        this.actionMode.setTitle(result);
    }

    /**
     * Does nothing when batch mode is off, so repeated calls such as the one from onPause have no
     * further effect. The adapter is notified so bound rows redraw with their checkboxes hidden.
     */
    public void exitBatchMode() {
        if (this.batchMode) {
            this.batchMode = false;
            if (this.actionMode != null) {
                this.actionMode.finish();
            }
            this.selectedResources.clear();
            this.resourceAdapter.notifyDataSetChanged();
        }
    }

    public boolean isBatchMode() {
        return this.batchMode;
    }

    public View.OnClickListener getItemClickListener() {
        return this.itemClickListener;
    }
}
