/*
 * Drives a selection-based edit mode over a resource grid and records which resources are being
 * downloaded. The constructor wires a ResourceDownloadHandler that reports back through
 * onDownloadSuccessful and onDownloadFailed; onDestroy unregisters it. bindItem tags each view
 * with its index pair and routes clicks and long presses to handleClick and handleLongClick. A
 * long press on a selectable item enters edit mode (system mode only), and clicks then toggle
 * items in selectedResources, leaving edit mode when the set empties. The edit bar and header are
 * reached through the ResourceManager singleton's activity, so that activity must exist while this
 * runs.
 */
package miui.mihome.resourcebrowser.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;

import com.android.thememanager.ThemeConstants;
import com.android.thememanager.activity.ThemeHeaderController;
import com.android.thememanager.util.ThirdAppPicker;
import com.android.thememanager.view.EditModeBar;
import com.android.thememanager.view.EditModeListener;
import com.miui.log.Logger;
import com.miui.mihome2.R;
import com.xiaomi.common.library.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import miui.mihome.app.FragmentListener;
import miui.mihome.resourcebrowser.ResourceManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.activity.ResourceGridAdapter;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePathResolver;
import miui.mihome.resourcebrowser.model.ResourceStatus;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;
import miui.mihome.resourcebrowser.wallpaper.LiveWallpaperIntents;
import miui.mihome.resourcebrowser.widget.DataGroup;

/**
 * 批量资源操作处理器。
 * 管理资源的下载操作。
 */
public class BatchResourceHandler implements ThemeConstants, FragmentListener, DownloadListener {

    /**
     * 是否正处于编辑状态
     */
    private boolean editMode;
    /**
     * 是否为系统模式。用于区分当前请求为系统本地资源还是在线资源
     */
    protected boolean systemMode;
    protected boolean audioMode;
    /**
     * 是否全选
     */
    protected boolean allSelected;
    /**
     * 是否强制重新下载
     */
    protected boolean forceDownload;
    protected ResourceControllerManager controller;
    /**
     * Created in the constructor with this object as listener, so download results come back to
     * the callbacks below.
     */
    private ResourceDownloadHandler downloadHandler;
    /**
     * 存放选中的资源
     */
    Set selectedResources = new HashSet();
    /**
     * 正在进行下载的资源
     */
    private Map downloadingIds = new HashMap();
    /**
     * 资源管理界面
     */
    protected ResourceListFragment resourceBrowserActivity;

    /**
     * The fragment's host activity, used for strings, toasts and launching other activities.
     */
    protected Activity mActivity;
    protected ResourceContext resourceContext;

    protected ResourceGridAdapter adapter;
    private String TAG = "BatchResourceHandler";

    /**
     * 单击事件处理器
     */
    private View.OnClickListener clickListener = new ClickListener(this);

    /**
     * 长摁事件处理器
     */
    private View.OnLongClickListener longClickListener = new LongClickListener(this);

    /**
     * Handed to the edit bar each time edit mode is entered, so bar actions reach this handler.
     */
    private EditModeListener editModeBarListener = new ViewCallbackAdapter(this);

    /**
     * 构造一个批量资源操作处理器
     */
    public BatchResourceHandler(ResourceListFragment resourceBrowserActivity, ResourceGridAdapter resourceGridAdapter, ResourceContext resourceContext) {
        // The resource context is not checked here, but most methods dereference it, so it must
        // not be null either.
        if (resourceBrowserActivity == null || resourceGridAdapter == null) {
            throw new IllegalArgumentException("BatchResourceOperationHandler() parameters can not be null!");
        }
        this.resourceBrowserActivity = resourceBrowserActivity;
        this.mActivity = resourceBrowserActivity.getHostActivity();
        this.adapter = resourceGridAdapter;
        this.resourceContext = resourceContext;
        this.downloadHandler = new ResourceDownloadHandler(this.mActivity, this.resourceContext);
        // The listener is set before register so no callback is delivered without a receiver;
        // register is balanced by unregister in onDestroy.
        this.downloadHandler.setListener(this);
        this.downloadHandler.register();
    }

    public void setController(ResourceControllerManager resourceControllerManager) {
        this.controller = resourceControllerManager;
    }

    /**
     * Only mode 1 means system (local) resources; every other value selects online mode.
     */
    public void setSystemMode(int mode) {
        this.systemMode = mode == 1;
    }

    public void clean() {

    }

    /**
     * 更新编辑栏资源数目
     */
    protected void updateEditBarCount() {
        getEditModeBar().setSelectedCount(this.selectedResources.size());
    }

    /**
     * 根据group和item id获取对应的{@link Resource}
     */
    protected Resource getResource(Pair groupAndIndex) {
        // pair.first is the item index and pair.second the group index, as ResourceGridAdapter
        // tags its views. Returns null for a null pair or when the first index is not below
        // adapter.getCount().
        return groupAndIndex != null && (Integer) groupAndIndex.first < this.adapter.getCount() ? (Resource) this.adapter.getItemAt(((Integer) groupAndIndex.first).intValue(), ((Integer) groupAndIndex.second).intValue()) : null;
    }

    /**
     * 判断指定资源是否支持编辑状态
     */
    protected boolean isSelectable(Resource resource) {
        // In system mode a resource counts only if its meta file exists locally; in online mode
        // only if it can still be downloaded, so the same item can be selectable in one mode and
        // not the other.
        return (this.systemMode && isLocalAvailable(resource)) || (!this.systemMode && isDownloadable(resource));
    }

    /**
     * 判断指定资源的本地路径是否存在可用资源
     */
    protected boolean isLocalAvailable(Resource resource) {
        String metaPath = new ResourcePathResolver(resource, this.resourceContext).getMetaPath();
        // Empty paths, system resources and missing files all make the resource unavailable.
        return !TextUtils.isEmpty(metaPath) && !ResourceHelper.isSystemResource(metaPath) && new File(metaPath).exists();
    }

    protected boolean isDownloadable(Resource resource) {
        ResourceStatus status = new ResourceStatusResolver(resource).getStatus();
        // A resource is downloadable when it is not local or is an old version, and the download
        // handler does not report its online path as already downloaded.
        return (!status.isLocal() || status.isOld()) && !this.downloadHandler.checkDownloaded(new ResourcePathResolver(resource, this.resourceContext).getOnlinePath());
    }

    final void loadSelectableResources() {
        // Starts a ResourceRemoveTask bound to this handler with no arguments.
        new ResourceRemoveTask(this).execute(new Void[0]);
    }

    /**
     * 开始下载资源
     */
    protected void startDownload(Resource resource) {
        // The online id is recorded only when isDownloaded returns true; the stored value is
        // always 0, and only the key matters to isDownloading.
        if (this.downloadHandler.isDownloaded(resource, this.forceDownload)) {
            this.downloadingIds.put(resource.getOnlineId(), 0);
        }
    }

    /**
     * 判断指定资源是否正在下载
     */
    protected boolean isDownloading(Resource resource) {
        return this.downloadingIds.containsKey(resource.getOnlineId());
    }

    /**
     * 进入编辑状态
     */
    protected void enterEditMode(View checkTarget, Pair groupAndIndex) {
        // Outside system mode this does nothing, so the online list never enters edit mode.
        if (isSystemMode()) {
            this.editMode = true;
            // The long-pressed item becomes the first selection before the bar is shown, so the
            // bar opens with a count of one.
            this.selectedResources.add(getResource(groupAndIndex));
            updateCheckBox(checkTarget);
            EditModeBar editModeBar = getEditModeBar();
            editModeBar.setEditModeListener(this.editModeBarListener);
            // The total is recounted over every group each time edit mode is entered.
            editModeBar.setTotalCount(countSelectable());
            editModeBar.show();
            refreshMainActivity();
            this.adapter.notifyDataSetChanged();
        }
    }

    protected void refreshMainActivity() {
        // Both header parts are toggled, not set, so enter and exit must stay paired for the
        // header to return to its original state.
        ThemeHeaderController headerController = ResourceManager.getInstance().getActivity();
        headerController.toggleTopContainer();
        headerController.toggleTitleIndicator();
    }

    public void exitEditMode() {
        // The guard makes repeat calls harmless, such as onPause outside edit mode; allSelected is
        // reset so the next select-all selects rather than clears.
        if (this.editMode) {
            this.editMode = false;
            this.allSelected = false;
            getEditModeBar().hide();
            this.selectedResources.clear();
            refreshMainActivity();
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 资源项单击操作
     */
    protected void handleClick(View target) {
        // The tag is the pair set by bindItem; views without one are ignored.
        Pair groupAndIndex = (Pair) target.getTag();
        if (groupAndIndex == null) {
            return;
        }
        // The extra meta must be a Long. In system mode with type 2, items 0 and 1 (pair.first; the
        // wallpaper list's photo and live wallpaper banners) open the image picker and the live
        // wallpaper manager, even while in edit mode.
        long type = (Long) this.resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE");
        if (this.systemMode && type == 2L) {
            switch (((Integer) groupAndIndex.first)) {
                case 0:
                    new ThirdAppPicker(this.mActivity, this.resourceBrowserActivity, type).startImagePicker();
                    return;
                case 1:
                    launchManager();
                    return;
                default:
                    break;
            }
        }
        // In edit mode a click toggles the item; removing the last selection leaves edit mode
        // instead of showing an empty bar.
        if (this.editMode) {
            Resource resource = getResource(groupAndIndex);
            if (isSelectable(resource)) {
                if (this.selectedResources.contains(resource)) {
                    this.selectedResources.remove(resource);
                } else {
                    this.selectedResources.add(resource);
                }
                if (this.selectedResources.isEmpty()) {
                    exitEditMode();
                } else {
                    updateCheckBox(target);
                    updateEditBarCount();
                }
            } else {
                // The toast names what can be selected in this mode: system items, or downloaded
                // ones.
                ToastUtils.makeToastText(this.mActivity, this.mActivity.getString(R.string.resource_can_not_selected, new Object[]{this.systemMode ? this.mActivity.getString(R.string.resource_system_title) : this.mActivity.getString(R.string.resource_downloaded_title)}), 0).show();
            }
        } else {
            // Outside edit mode a click opens the detail view for the tagged pair.
            this.resourceBrowserActivity.openDetail(groupAndIndex);
        }
    }

    /**
     * 资源项长摁操作
     */
    protected boolean handleLongClick(View target) {
        Pair groupAndIndex = (Pair) target.getTag();
        if (groupAndIndex == null) {
            return false;
        }
        // Pickers in system mode never start edit mode; returning false means the long press was
        // not handled here.
        if (this.systemMode && this.resourceContext.isPicker()) {
            return false;
        }
        // A long press does nothing while already editing or on an item that cannot be selected.
        if (this.editMode || !isSelectable(getResource(groupAndIndex))) {
            return false;
        }
        enterEditMode(target, groupAndIndex);
        return true;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    /**
     * 获取单击事件处理器
     */
    public View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    /**
     * 事件处理器与view绑定
     */
    public void bindItem(View view, Pair pair) {
        // The tag must be set before updateCheckBox, which reads it to find the resource.
        view.setTag(pair);
        view.setOnClickListener(this.clickListener);
        view.setOnLongClickListener(this.longClickListener);
        // Refreshes the checkbox so a rebound view shows the current selection for its resource.
        updateCheckBox(view);
    }

    protected void onUnbindItem(View view, Pair pair) {
    }

    public void clearLoader() {
    }

    protected boolean isSystemMode() {
        return this.systemMode;
    }

    /**
     * 更新当前选中框体
     */
    private void updateCheckBox(View target) {
        // In system mode the checkbox shows only in edit mode for selectable items, and is ticked
        // only if selected; outside system mode checkboxes are left as they are.
        int shown = 1;
        if (isSystemMode()) {
            Pair pair = (Pair) target.getTag();
            if (pair != null) {
                Resource resource = getResource(pair);
                boolean checked = this.editMode && this.selectedResources.contains(resource);
                if (!(this.editMode && isSelectable(resource))) {
                    shown = 0;
                }
                // Views without an android.R.id.checkbox child are skipped.
                CheckBox checkBox = (CheckBox) target.findViewById(android.R.id.checkbox);
                if (checkBox != null) {
                    checkBox.setVisibility(shown == 0 ? View.GONE : View.VISIBLE);
                    checkBox.setChecked(checked);
                }
            }
        }
    }

    @Override
    public void onDownloadSuccessful(String key, String onlineId) {
        // On success the grid is redrawn and all data reloaded so the new local state shows, then
        // the id is dropped from downloadingIds.
        Logger.info(this.TAG, "------onDownloadSuccessful notifyDataSetChanged------");
        this.adapter.notifyDataSetChanged();
        this.adapter.loadAllData();
        this.downloadingIds.remove(onlineId);
    }

    @Override
    public void onDownloadFailed(String key, String onlineId) {
        // On failure only a toast is shown; the id is still removed so the item no longer counts
        // as downloading.
        ToastUtils.makeToastRes(this.mActivity, R.string.download_failed, 0).show();
        this.downloadingIds.remove(onlineId);
    }

    protected String getResourceKey(Resource resource) {
        // In online mode the online id is the key when present; system mode, or a missing online
        // id, falls back to the local id.
        return !this.systemMode && resource.getOnlineId() != null ? resource.getOnlineId() : resource.getLocalId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Activity activity) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // Leaving the screen always drops the selection and hides the edit bar.
        exitEditMode();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Balances the register call made in the constructor.
        this.downloadHandler.unregister();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Opens the live wallpaper picker; a missing activity or denied permission is only logged, and
     * the user gets no message.
     */
    private void launchManager() {
        try {
            this.mActivity.startActivity(LiveWallpaperIntents.getLiveWallpaperIntent(this.mActivity));
        } catch (ActivityNotFoundException e) {
            Logger.error("BatchResourceHandler", e.toString());
        } catch (SecurityException e) {
            Logger.error("BatchResourceHandler", e.toString());
        }
    }

    /**
     * 计算可选资源数量
     */
    private int countSelectable() {
        // Visits every item in every group, so the cost grows with the whole list and not just the
        // visible items.
        int count = 0;
        for (int i = 0; i < this.adapter.getGroups().size(); i++) {
            Iterator it = ((DataGroup) this.adapter.getGroups().get(i)).iterator();
            while (it.hasNext()) {
                if (isSelectable((Resource) it.next())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 获取底部栏控制器
     */
    private EditModeBar getEditModeBar() {
        return ResourceManager.getInstance().getActivity().getEditModeBar();
    }

    /**
     * 全选操作
     */
    final void toggleSelectAll() {
        // Each call flips the state: the first call adds every selectable item, and the next
        // clears all selections, including hand-picked ones. Clearing does not leave edit mode,
        // unlike deselecting the last item by click.
        this.allSelected = !this.allSelected;
        if (this.allSelected) {
            for (int i = 0; i < this.adapter.getGroups().size(); i++) {
                Iterator it = ((DataGroup) this.adapter.getGroups().get(i)).iterator();
                while (it.hasNext()) {
                    Resource resource = (Resource) it.next();
                    if (isSelectable(resource)) {
                        this.selectedResources.add(resource);
                    }
                }
            }
            getEditModeBar().setSelectAllText(R.string.batch_cancel_select_all);
        } else {
            this.selectedResources.clear();
            getEditModeBar().setSelectAllText(R.string.select_all);
        }
        // The grid is redrawn so every bound checkbox picks up the new selection.
        this.adapter.notifyDataSetChanged();
        updateEditBarCount();
    }

    /**
     * 删除提示窗体
     */
    final void showDeleteConfirm() {
        // The message shows the selected count. Deletion happens only through
        // ConfirmClickListener on the positive button.
        new AlertDialog.Builder(new ContextThemeWrapper(this.mActivity, R.style.ApplyDialogStyle)).setMessage(this.mActivity.getString(R.string.resource_delete_all, new Object[]{Integer.valueOf(this.selectedResources.size())})).setNegativeButton(17039360, null).setPositiveButton(17039370, new ConfirmClickListener(this)).show();
    }
}
