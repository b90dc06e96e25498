/*
 * Theme import list fragment that puts a start/stop import action in the options menu and keeps it
 * in step with the ThemeImportHandler singleton. initAdapters registers this fragment as both
 * controller and import listener, and onDestroy removes both. buildImportState turns the handler's
 * state code, task tag and batch progress into a title and an enabled flag. refreshImportMenuItem
 * applies that result and derives importRunning from it, which onOptionsItemSelected uses to
 * either reset the import or ask to stop it. When an import finishes, the list refresh is posted
 * to mHandler.
 */
package com.android.thememanager.activity;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.android.thememanager.ResourceTabHost;
import com.android.thememanager.importer.ThemeImportHandler;
import com.miui.mihome2.R;

import miui.mihome.resourcebrowser.activity.ResourceGridAdapter;
import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.BatchResourceHandler;
import miui.mihome.resourcebrowser.util.ImportState;
import miui.mihome.resourcebrowser.util.ResourceImportListener;
import miui.mihome.resourcebrowser.util.ResourceImportTask;

public class ThemeImportFragment extends ResourceListFragment
    implements ResourceTabHost, ResourceImportListener
{

    public ThemeImportFragment()
    {
    }

    /**
     * Returns the parent's loader unchanged.
     */
    @Override
    protected BatchResourceHandler createResourceLoader()
    {
        return super.createResourceLoader();
    }

    @Override
    protected void setupListView()
    {
        super.setupListView();
        // Without this, onCreateOptionsMenu is not called and the import item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The string resource id doubles as the item id, which onOptionsItemSelected matches.
        importMenuItem = menu.add(0, R.string.theme_import_oper_start, 0, R.string.theme_import_oper_start);
        importMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        importMenuItem.setIcon(R.drawable.ic_menu_batch_import_start);
        // Sets the title, enabled state and icon at once from the current import state.
        refreshImportMenuItem();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // Every item returns true, even one with another id, which is otherwise ignored.
        if(itemId == R.string.theme_import_oper_start)
            if(!importRunning)
            {
                // While no import runs, the press resets the import for this activity.
                ThemeImportHandler.getInstance().resetImport(mActivity);
            } else
            {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mActivity);
                builder.setTitle(R.string.theme_import_oper_stop);
                builder.setMessage(R.string.theme_import_oper_stop_request_content);
                // Confirming the stop goes to ImportDialogClickListener; cancel just closes the
                // dialog.
                builder.setPositiveButton(android.R.string.yes, new ImportDialogClickListener(this));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            }
        return true;
    }

    @Override
    protected void initAdapters()
    {
        // A context without EXTRA_CTX_RESOURCE_TYPE yields -1. The type is read before the parent
        // builds adapters.
        resourceType = ((Long)resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1L))).longValue();
        super.initAdapters();
        ThemeImportHandler.getInstance().addControllerListener(this);
        ThemeImportHandler.getInstance().addImportListener(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.resource_list;
    }

    @Override
    protected ResourceGridAdapter createAdapter()
    {
        return new ResourceImportAdapter(this, resourceContext);
    }

    @Override
    protected void onFirstLoad()
    {
        // The first load asks the adapter for all of its data at once.
        adapter.loadAllData();
    }

    @Override
    protected int getSourceType()
    {
        return 0;
    }

    final void refreshImportMenuItem()
    {
        // The item is null until the menu has been created, so earlier calls do nothing.
        if(importMenuItem != null)
        {
            ImportState menuState = buildImportState();
            String title = menuState.title;
            importMenuItem.setTitle(title);
            importMenuItem.setEnabled(menuState.enabled);
            // Only the start title counts as idle. Every other title, including complete and
            // preparing, sets importRunning and shows the stop icon.
            if(title.equals(mActivity.getString(R.string.theme_import_oper_start)))
            {
                importRunning = false;
                importMenuItem.setIcon(R.drawable.ic_menu_batch_import_start);
            } else
            {
                importRunning = true;
                importMenuItem.setIcon(R.drawable.ic_menu_batch_import_stop);
            }
        }
    }

    @Override
    public void onResume()
    {
        // Refreshed on every resume so the menu matches the handler's current state.
        refreshImportMenuItem();
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        // Removes both listeners added in initAdapters, so the singleton no longer calls back into
        // this fragment.
        ThemeImportHandler.getInstance().removeImportListener(this);
        ThemeImportHandler.getInstance().removeControllerListener(this);
        super.onDestroy();
    }

    @Override
    public void onImportFinished()
    {
        // The refresh runs later through mHandler rather than inside this callback.
        mHandler.post(new ListRefreshRunnable(this));
    }

    /**
     * The per-resource callbacks need no action here; only the finished event refreshes the list.
     */
    @Override
    public void onImportSuccess(ResourceImportTask task, Resource resource)
    {
    }

    @Override
    public void onImportFailure(ResourceImportTask task, Resource resource)
    {
    }

    @Override
    public void onImportStart(ResourceImportTask task, Resource resource)
    {
    }

    /**
     * State 0 offers an enabled start when batch progress is above 0, and a disabled complete
     * otherwise. State 1 shows a disabled preparing title. For states 2 and 3 the title depends on
     * the task tag, and only a running batch task (state 2) can be stopped. For example, state 2
     * with the batch tag gives the enabled stop title. Any other pairing returns the ImportState
     * defaults.
     */
    public ImportState buildImportState()
    {
        int importState = ThemeImportHandler.getInstance().getImportState();
        String taskTag = ThemeImportHandler.getInstance().getTaskTag();
        int batchProgress = ThemeImportHandler.getInstance().getBatchProgress();
        ImportState menuState = new ImportState();
        if(importState == 0)
        {
            if(batchProgress > 0)
            {
                menuState.title = mActivity.getString(R.string.theme_import_oper_start);
                menuState.enabled = true;
            } else
            {
                menuState.title = mActivity.getString(R.string.theme_import_oper_complete);
                menuState.enabled = false;
            }
        } else
        if(importState == 1)
        {
            menuState.title = mActivity.getString(R.string.theme_import_preparing);
            menuState.enabled = false;
        } else
        if(taskTag == "import_batch_task_tag" && importState == 2)
        {
            menuState.title = mActivity.getString(R.string.theme_import_oper_stop);
            menuState.enabled = true;
        } else
        if(taskTag == "import_batch_task_tag" && importState == 3)
        {
            menuState.title = mActivity.getString(R.string.theme_import_stoping);
            menuState.enabled = false;
        } else
        if(taskTag == "import_sdcard_task_tag" && importState == 2)
        {
            menuState.title = mActivity.getString(R.string.theme_sdcard_importing);
            menuState.enabled = false;
        } else
        if(taskTag == "import_new_download_task_tag" && importState == 2)
        {
            menuState.title = mActivity.getString(R.string.theme_import_new_download);
            menuState.enabled = false;
        } else
        if(taskTag == "import_data_task_tag" && importState == 2)
        {
            menuState.enabled = false;
            menuState.title = mActivity.getString(R.string.theme_import_data);
        }
        return menuState;
    }

    private MenuItem importMenuItem;
    private long resourceType;
    private boolean importRunning;
}
