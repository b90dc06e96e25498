/*
 * Turns a resource grid into a selectable batch list. bindItemView tags each item view with its
 * Pair of Integer positions and attaches the click listeners. handleItemClick passes a tap to the
 * host fragment, or in edit mode toggles the resource in selectedItems, and tryEnterEditMode
 * starts edit mode with an action mode. What may be picked depends on systemMode: local non-system
 * files in system mode, resources still needing a download otherwise. Downloads go through a
 * DownloadHelper that reports back here, and downloadingIds keeps online ids from start to success
 * or failure.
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

import com.android.thememanager.activity.ThemeTabActivity;
import com.miui.mihome2.R;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import miui.mihome.app.FragmentLifecycleListener;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceGridAdapter;
import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.controller.ResourceController;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import miui.mihome.resourcebrowser.model.ResourceStatus;
import miui.mihome.resourcebrowser.model.ResourceStatusResolver;

/**
 * 支持批量操作的帮助类。
 */
public class BatchOperationHandler
  implements FragmentLifecycleListener, DownloadListener
{

  protected ResourceGridAdapter adapter;
  protected boolean allowRetry;
  com.actionbarsherlock.view.ActionMode actionMode;
  private com.actionbarsherlock.view.ActionMode.Callback actionModeCallback = new ActionModeCallback(this);
  private boolean editMode;
  protected boolean hasSelectionLock;
  protected Activity mActivity;
  private View.OnClickListener clickListener = new ItemClickListener(this);
  protected ResourceController controller;
  /**
   * Keys are online ids of downloads this handler started; the stored value is always 0 and only
   * key presence is read.
   */
  private Map downloadingIds = new HashMap();
  private DownloadHelper downloadHelper;
  private View.OnLongClickListener longClickListener = new ItemLongClickListener(this);
  protected ResourceContext resourceContext;
  protected ResourceListFragment host;
  protected boolean systemMode;
  /**
   * Holds Resource objects, so toggling and contains checks rely on Resource equality.
   */
  Set selectedItems = new HashSet();


  public BatchOperationHandler(ResourceListFragment fragment, ResourceGridAdapter adapter, ResourceContext context)
  {
    // Fragment and adapter must both be non-null; the context is stored without a check.
    if (fragment != null && adapter != null) {
      host = fragment;
      mActivity = fragment.getHostActivity();
      this.adapter = adapter;
      resourceContext = context;
      downloadHelper = new DownloadHelper(this.mActivity, resourceContext);
      // Registering this object as listener routes download results to onDownloadSuccess and
      // onDownloadFailed.
      downloadHelper.setDownloadListener(this);
      downloadHelper.setEnabled(true);
    } else {
      throw new IllegalArgumentException("BatchResourceOperationHandler() parameters can not be null!");
    }
  }

  public void setController(ResourceController controller)
  {
    this.controller = controller;
  }


  /**
   * @param value 1 表示 system
   */
  public void setSystemMode(int value)
  {
    systemMode = value == 1;
  }

  /**
   * 释放一些资源。
   */
  public void clean()
  {

  }

  protected void updateTitle()
  {
    int size = selectedItems.size();

    if (hasSelectionLock) {
    }

    // The plural form is picked by the count and the count then fills the format, so three
    // selected items give the plural string with 3.
    String format = mActivity.getResources().getQuantityString(R.plurals.v5_edit_mode_title, size);
    String title = String.format(format, new Object[]{
      Integer.valueOf(size)
    });
    actionMode.setTitle(title);
  }

  /**
   * @return 根据pair获得adapter中相应的资源
   */
  protected Resource getResourceAt(Pair paramPair)
  {
    Resource r = null;
    // Only the first index is checked against adapter.getCount(); a null pair, or a first index at
    // or past the count, returns null.
    if (paramPair != null && ((Integer) paramPair.first).intValue() < adapter.getCount()) {
      r = (Resource) adapter.getResourceItem(((Integer) paramPair.first).intValue(),
        ((Integer) paramPair.second).intValue());
    }
    return r;
  }

  protected boolean isResourceSelectable(Resource resource)
  {
    // Example: in system mode a resource with an existing non-system meta file is selectable;
    // outside it, only one that needs a download is.
    return (systemMode && isResourceLocal(resource)) || (!systemMode && needsDownload(resource));
  }

  protected boolean isResourceLocal(Resource resource)
  {
    String str = new ResourcePaths(resource, resourceContext).getMetaPath();
    return !TextUtils.isEmpty(str) && !ResourceHelper.isSystemResource(str) && new File(str).exists();
  }

  /**
   * 判断是否可以下载。如果已是最新的本地资源，或已经在下载中，则为false，否则为true
   */
  protected boolean needsDownload(Resource resource)
  {
    ResourceStatus resStatus = new ResourceStatusResolver(resource).getStatus();
    // Example: a current local resource gives false, while an old local one gives true unless the
    // helper is already downloading its online id.
    return (!resStatus.isLocal() || resStatus.isOld()) && !downloadHelper.isDownloading(resource.getOnlineId());
  }

  final void startBatchTask()
  {
    new BatchOperationTask(this).execute(new Void[0]);
  }

  /**
   * 开始下载资源，下载开始后把当前 onlineId 放在Map downloadingIds 中
   */
  protected void startDownload(Resource resource)
  {
    // The id is recorded only when the helper accepts the download, so a rejected request leaves
    // isDownloading false.
    if (downloadHelper.download(resource, allowRetry))
      downloadingIds.put(resource.getOnlineId(), Integer.valueOf(0));
  }

  /**
   * 是否在 正在下载的集合中
   */
  protected boolean isDownloading(Resource resource)
  {
    return downloadingIds.containsKey(resource.getOnlineId());
  }

  /**
   * 进入编辑模式
   */
  protected void enterEditMode(View paramView, Pair paramPair)
  {
    // The tapped resource is selected and editMode set before updateCheckBox, so the pressed item
    // shows checked; the activity must be a SherlockFragmentActivity for the cast.
    if (isEditModeAllowed()) {
      editMode = true;
      selectedItems.add(getResourceAt(paramPair));
      updateCheckBox(paramView);
      actionMode = ((com.actionbarsherlock.app.SherlockFragmentActivity) mActivity).startActionMode(actionModeCallback);
      refreshActionBar();
      adapter.notifyDataSetChanged();
    }
  }

  protected void refreshActionBar()
  {
    // Only a ThemeTabActivity host gets its top container and content view toggled.
    if (mActivity instanceof ThemeTabActivity) {
      ((ThemeTabActivity) mActivity).toggleTopContainer();
      ((ThemeTabActivity) mActivity).toggleContentView();
    }
  }

  public void exitEditMode()
  {
    // The guard makes repeated calls, such as the one from onPause, do nothing outside edit mode.
    if (editMode) {
      editMode = false;
      if (actionMode != null) {
        actionMode.finish();
      }
      selectedItems.clear();
      refreshActionBar();
      adapter.notifyDataSetChanged();
    }
  }

  protected void handleItemClick(View paramView)
  {
    Pair pair = (Pair) paramView.getTag();
    if (pair == null) {
      return;
    }

    // Outside edit mode the tap goes to the host fragment and the selection is untouched.
    if (!editMode) {
      host.onResourceClick(pair);
    }
    else {
      Resource resource = getResourceAt(pair);
      if (isResourceSelectable(resource)) {
        if (selectedItems.contains(resource)) {
          selectedItems.remove(resource);
        }
        else {
          selectedItems.add(resource);
        }

        // Deselecting the last item leaves edit mode instead of keeping an empty selection.
        if (selectedItems.isEmpty()) {
          exitEditMode();
        }
        else {
          updateCheckBox(paramView);
          updateTitle();
        }
      }
      else {
        // Unselectable items get a toast naming the system or downloaded category, depending on
        // the mode.
        String prompt = mActivity.getString(R.string.resource_can_not_selected,
          new Object[]{systemMode ?
            mActivity.getString(R.string.resource_system_title) :
            mActivity.getString(R.string.resource_downloaded_title)});

        Toast.makeText(mActivity, prompt, 0).show();
      }
    }
  }

  protected boolean tryEnterEditMode(View paramView)
  {
    Pair pair = (Pair) paramView.getTag();
    if (pair == null) {
      return false;
    }
    else if ((!systemMode || !adapter.isReadOnly()) && !editMode)
    {
      // Reaching here means edit mode is off and the handler is not in system mode with a
      // read-only adapter.
      Resource resource = getResourceAt(pair);
      if (isResourceSelectable(resource)) {
        enterEditMode(paramView, pair);
        return true;
      }
      return false;
    }
    else {

      return false;
    }
  }

  public boolean isEditMode()
  {
    return editMode;
  }

  public View.OnClickListener getClickListener()
  {
    return clickListener;
  }

  public void bindItemView(View paramView, Pair paramPair)
  {
    // The Pair stored as tag is how the click handlers and updateCheckBox find the item's resource
    // again.
    paramView.setTag(paramPair);
    paramView.setOnClickListener(clickListener);
    paramView.setOnLongClickListener(longClickListener);
    updateCheckBox(paramView);
  }

  /**
   * Subclasses can override this to turn edit mode and the checkboxes off.
   */
  protected boolean isEditModeAllowed()
  {
    return true;
  }

  private void updateCheckBox(View paramView)
  {
    if (isEditModeAllowed()) {
      Pair tag = (Pair) paramView.getTag();
      if (tag != null) {
        Resource resource = getResourceAt((Pair) paramView.getTag());
        // Outside edit mode both flags are false, so the checkbox gets the not-enabled visibility
        // and is unchecked.
        boolean isChecked = (editMode) && (selectedItems.contains(resource));
        boolean isEnable = (editMode) && (isResourceSelectable(resource));

        CheckBox checkBox = (CheckBox) paramView.findViewById(android.R.id.checkbox);
        if (checkBox != null) {
          int visible = isEnable ? 0 : 8;
          checkBox.setVisibility(visible);
          checkBox.setChecked(isChecked);

        }
      }
    }
  }

  /**
   * DownloadListener
   */
  @Override
  public void onDownloadSuccess(String key, String value)
  {
    // The adapter is refreshed before the entry keyed by value leaves downloadingIds.
    adapter.notifyDataSetChanged();
    adapter.refreshData();
    downloadingIds.remove(value);
  }

  @Override
  public void onDownloadFailed(String key, String value)
  {
    Toast.makeText(mActivity, R.string.download_failed, Toast.LENGTH_SHORT).show();
    downloadingIds.remove(value);
  }

  protected String getPathKey(Resource resource)
  {
    // System mode, or a resource with no online id, keys by local id; otherwise the online id is
    // the key.
    return (systemMode || resource.getOnlineId() == null) ? resource.getLocalId() : resource.getOnlineId();
  }


  @Override
  public void onCreate(Bundle bundle)
  {
  }

  @Override
  public void onAttach(Activity activity)
  {
  }

  @Override
  public void onActivityCreated(Bundle bundle)
  {
  }

  @Override
  public void onStart()
  {
  }

  @Override
  public void onResume()
  {
  }

  @Override
  public void onPause()
  {
    exitEditMode();
  }

  @Override
  public void onStop()
  {
  }

  @Override
  public void onDestroy()
  {
    // The download helper is released when the fragment is destroyed.
    downloadHelper.release();
  }

  @Override
  public void onActivityResult(int i, int j, Intent intent)
  {
  }

}
