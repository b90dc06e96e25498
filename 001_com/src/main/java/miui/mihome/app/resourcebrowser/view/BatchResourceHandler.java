/*
 * Manages multi-select on a resource list. bindItem tags each item view with a (group, position)
 * Pair and installs the shared listeners. A long click on a selectable item enters selection mode,
 * and later clicks toggle items in selectedResources until the set is empty or the mode ends. The
 * batch action runs through BatchDeleteTask, which deletes local files or starts downloads
 * depending on isSystemResource, and per-path download progress is drawn into each item by
 * updateItemView.
 */
package miui.mihome.app.resourcebrowser.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miui.mihome2.R;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;

import miui.mihome.app.resourcebrowser.OnlineResourceListFragment;
import miui.mihome.app.resourcebrowser.ResourceBaseActivity;
import miui.mihome.app.resourcebrowser.ResourceListAdapter;
import miui.mihome.app.resourcebrowser.ResourceListFragment;
import miui.mihome.app.resourcebrowser.resource.ResourceItem;
import miui.mihome.app.resourcebrowser.util.ResourceDownloader;
import miui.mihome.app.resourcebrowser.util.ResourceUtils;

public class BatchResourceHandler {
    protected ResourceListFragment browserCallback;
    protected Activity mActivity;
    protected ResourceListAdapter adapter;

    private boolean inSelectionMode = false;
    /**
     * Holds ResourceItem objects, matched by their equals and hashCode. While selection mode is on
     * it never stays empty, because onItemClick leaves the mode as soon as it empties.
     */
    HashSet selectedResources = new HashSet();
    /**
     * Maps a local path to download progress. downloadResource seeds an entry with 0, and the
     * download callback removes it when the download ends or fails.
     */
    HashMap downloadProgressMap = new HashMap();
    private com.actionbarsherlock.a.b actionMode;
    TextView selectionText;
    /**
     * Selects local behaviour (delete, selection by file on disk) or online behaviour (download,
     * selection by downloaded status). Only the fragment constructor sets it; with the activity
     * constructor it stays false.
     */
    protected boolean isSystemResource;
    protected boolean forceDownload = false;

    private ResourceDownloader downloadManager;
    private View.OnClickListener clickListener = new BatchClickListener(this);
    private View.OnLongClickListener longClickListener = new BatchLongClickListener(this);
    private com.actionbarsherlock.a.a actionModeCallback = new BatchActionModeCallback(this);
    
    /**
     * With this constructor browserCallback stays null, so clicks open the detail through the
     * activity's showDetail.
     */
    public BatchResourceHandler(ResourceBaseActivity resourceMainActivity, ResourceListAdapter adapter) {
        if (resourceMainActivity == null || adapter == null) {
            throw new IllegalArgumentException("BatchResourceOperationHandler() parameters can not be null!");
        }
        browserCallback = null;
        mActivity = resourceMainActivity;
        this.adapter = adapter;
        downloadManager = createDownloadManager();
        downloadManager.startDownloader(true);
    }

    public BatchResourceHandler(ResourceListFragment fragment, ResourceListAdapter adapter) {
        if (fragment == null || adapter == null) {
            throw new IllegalArgumentException("BatchResourceOperationHandler() parameters can not be null!");
        }
        browserCallback = fragment;
        mActivity = fragment.getHostActivity();
        this.adapter = adapter;
        this.downloadManager = createDownloadManager();
        this.downloadManager.startDownloader(true);

        if (fragment instanceof OnlineResourceListFragment) {
            this.isSystemResource = false;
        } else {
            this.isSystemResource = true;
        }
    }

    /**
     * Shows the checkbox (VISIBLE) in selection mode and removes it (GONE) otherwise, then sets
     * its checked state. A view with no checkbox is skipped.
     */
    private void setCheckBoxState(CheckBox checkbox, boolean inSelectionMode, boolean selected) {
        if (checkbox != null) {
            int i;
            if (inSelectionMode) {
                i = 0;
            } else {
                i = 8;
            }
            checkbox.setVisibility(i);
            checkbox.setChecked(selected);
        }
    }

    /**
     * Always starts a new BatchDeleteTask; the task itself chooses between delete and download
     * from isSystemResource.
     */
    final void executeBatchTask() {
        new BatchDeleteTask(this).execute(new Void[0]);
    }

    /**
     * Redraws one item from the current state. An item is selected when selection mode is on and
     * it is in the set, and checkable when selection mode is on and it is selectable; the root
     * flag turns INVISIBLE while the checkbox shows. A view with no Pair tag is left untouched.
     */
    private void updateItemView(View view) {
        boolean z;
        boolean z2 = true;
        Pair pair = (Pair) view.getTag();
        if (pair != null) {
            ResourceItem resource = getResource(pair);
            if (inSelectionMode && this.selectedResources.contains(resource)) {
                z = true;
            } else {
                z = false;
            }
            if (!this.inSelectionMode || !isSelectable(resource)) {
                z2 = false;
            }
            view.setSelected(z);
            int i;
            View findViewById = view.findViewById(R.id.root_flag);
            if (z2) {
                i = 4;
            } else {
                i = 0;
            }
            findViewById.setVisibility(i);
            setCheckBoxState((CheckBox) view.findViewById(android.R.id.checkbox), z2, z);
            updateProgressBar((ProgressBar) view.findViewById(R.id.downloadProgress), resource);
        }
    }

    /**
     * Sets the flag and adds the pressed item before redrawing it, so that updateItemView shows it
     * checked. The object returned is kept in actionMode so that exitSelectionMode can finish it.
     */
    protected void enterSelectionMode(View itemView, Pair key) {
        this.inSelectionMode = true;
        this.selectedResources.add(getResource(key));
        updateItemView(itemView);
        this.actionMode = ((com.actionbarsherlock.b.h) this.adapter.activity).a(this.actionModeCallback);
    }

    /**
     * Shows the bar only while the item's local path has an entry in downloadProgressMap. Example:
     * progress 512 with size 2048 gives 512*100/2048 = 25 percent. A size of zero or less shows 0
     * rather than dividing by it.
     */
    protected void updateProgressBar(ProgressBar progressBar, ResourceItem resource) {
        if (progressBar != null) {
            Integer num = (Integer) this.downloadProgressMap.get(resource.getLocalPath());
            if (num != null) {
                progressBar.setVisibility(0);
                progressBar.setMax(100);
                progressBar.setProgress(resource.getSize() > 0 ? (int) (num.intValue() * 100 / resource.getSize()) : 0);
                return;
            }
            progressBar.setVisibility(8);
        }
    }

    public void onViewStateChanged(ViewState stateListener) {
        exitSelectionMode();
        if (stateListener == ViewState.DESTYOY && this.downloadManager != null) {
            this.downloadManager.stop();
        }
    }

    /**
     * Reads the group index from key.first and the position from key.second. A group index at or
     * past adapter.getCount() returns null.
     */
    protected ResourceItem getResource(Pair key) {
        ResourceItem resourceItem = null;
        if (((Integer) key.first).intValue() < this.adapter.getCount()) {
            return (ResourceItem) this.adapter.getItemData(((Integer) key.first).intValue(), ((Integer) key.second).intValue()) ;
        } else {
            return resourceItem;
        }
    }

    /**
     * Must run for each item view before clicks reach the handler, because onItemClick and
     * onItemLongClick read the Pair from the view tag.
     */
    public void bindItem(View view, Pair key) {
        view.setTag(key);
        view.setOnClickListener(this.clickListener);
        view.setOnLongClickListener(this.longClickListener);
        updateItemView(view);
    }

    protected boolean isSelectable(ResourceItem resource) {
        return (this.isSystemResource && isFileAvailable(resource)) || (!this.isSystemResource && isDownloaded(resource));
    }

    protected boolean isFileAvailable(ResourceItem resource) {
        String localPath = resource.getLocalPath();
        if (TextUtils.isEmpty(localPath) || ResourceUtils.isSystemPath(localPath) || !new File(localPath).exists()) {
            return false;
        }
        return true;
    }

    /**
     * True only when the status is non-zero and the downloader has no entry for the local path.
     */
    protected boolean isDownloaded(ResourceItem resource) {
        if (resource.getStatus() == 0 || this.downloadManager.checkExists(resource.getLocalPath())) {
            return false;
        }
        return true;
    }

    /**
     * Records progress 0 only when downloadFile accepts the request, so a rejected download shows
     * no bar.
     */
    protected void downloadResource(ResourceItem resource) {
        if (this.downloadManager.downloadFile(resource.getOnlinePath(), resource.getLocalPath(), resource.getTitle(), this.forceDownload)) {
            this.downloadProgressMap.put(resource.getLocalPath(), 0);
        }
    }

    protected ResourceDownloader createDownloadManager() {
        return new BatchDownloadCallback(this, this.mActivity);
    }

    /**
     * Needs selectionText, which the action mode callback assigns when its menu method runs.
     */
    protected void updateSelectionText() {
        this.selectionText.setText(mActivity.getString(R.string.resource_selected_number, Integer.valueOf(this.selectedResources.size())));
    }

    /**
     * The flag is cleared before actionMode is finished, so a nested call back into this method,
     * such as the callback's single-argument one, returns at once. notifyDataSetChanged then
     * redraws every item without checkboxes.
     */
    public void exitSelectionMode() {
        if (this.inSelectionMode) {
            this.inSelectionMode = false;
            this.actionMode.finish();
            this.actionMode = null;
            this.selectedResources.clear();
            this.adapter.notifyDataSetChanged();
        }
    }

    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    /**
     * In selection mode a selectable item toggles. A non-selectable item shows a toast built from
     * resource_can_not_selected and the system or downloaded title. Outside selection mode the
     * item's detail opens.
     */
    protected void onItemClick(View view) {
        Pair pair = (Pair) view.getTag();
        if (pair != null) {
            if (this.inSelectionMode) {
                ResourceItem resource = getResource(pair);
                if (isSelectable(resource)) {
                    view.setSelected(!view.isSelected());
                    if (view.isSelected()) {
                        this.selectedResources.add(resource);
                    } else {
                        this.selectedResources.remove(resource);
                    }
                    // Deselecting the last item leaves selection mode instead of keeping an empty
                    // batch.
                    if (this.selectedResources.isEmpty()) {
                        exitSelectionMode();
                        return;
                    } else {
                        updateItemView(view);
                        updateSelectionText();
                        return;
                    }
                }
                int resId;
                Object[] objArr = new Object[1];
                if (this.isSystemResource) {
                    resId = R.string.resource_system_title;
                } else {
                    resId = R.string.resource_downloaded_title;
                }
                objArr[0] = mActivity.getString(resId);
                String string = mActivity.getString(R.string.resource_can_not_selected, objArr);
                Toast.makeText(this.adapter.activity, string, Toast.LENGTH_SHORT).show();
            } else if (this.browserCallback != null) {
                this.browserCallback.openDetail(pair);
            } else {
                ((ResourceBaseActivity) this.mActivity).showDetail(pair);
            }
        }
    }

    /**
     * Returns true only when this long click entered selection mode. It does nothing while
     * selection mode is already on, for non-selectable items, or for local items while the adapter
     * has running tasks.
     */
    protected boolean onItemLongClick(View view) {
        boolean z = false;
        Pair pair = (Pair) view.getTag();
        boolean z2;
        if (pair == null) {
            z2 = false;
        } else {
            // Local resources can only be selected while the adapter has no running tasks.
            if (this.isSystemResource) {
                z2 = this.adapter.hasRunningTasks() ? false : true;
            } else {
                z2 = true;
            }
            if (z2 && !this.inSelectionMode && isSelectable(getResource(pair))) {
                enterSelectionMode(view, pair);
                z = true;
            } else {
                z = false;
            }
            z2 = z;
        }
        return z2;
    }

    public enum ViewState {
        VISIABLE,
        INVISIABLE,
        UI_UPDATE,
        PAUSE,
        DESTYOY
    }
}
