/*
 * List screen for pending theme imports that also drives the batch import menu button. In
 * initParams it registers with the ThemeImportHandler singleton as both data observer and import
 * listener, and onDestroy removes both registrations. The button's icon, its enabled flag and
 * mIsImporting come from getImportOperationState, which maps the handler's state, task tag and
 * pending count to a title. setupMenuButton applies this result during setup and on resume, and
 * each import state change posts a RefreshMenuButtonRunnable to mHandler. A click on the button
 * either starts a batch import or asks for confirmation to stop.
 */
package com.android.thememanager.activity;

import android.app.AlertDialog;
import android.widget.ImageButton;

import com.android.thememanager.ThemeConstants;

import miui.mihome.resourcebrowser.model.Resource;

public class ThemeImportListFragment extends miui.mihome.resourcebrowser.activity.ResourceListFragment
        implements ThemeConstants, miui.mihome.resourcebrowser.util.ImportListener {
    /**
     * Defaults to -1 when the resource context has no resource type extra.
     */
    private long mResourceType;
    private ImageButton mMenuButton;
    /**
     * True while the button shows the stop icon; it decides whether a click starts a batch or asks
     * to stop one.
     */
    private boolean mIsImporting;

    @Override
    protected miui.mihome.resourcebrowser.util.BatchResourceHandler getBatchOperationHandler() {
        return super.getBatchOperationHandler();
    }

    @Override
    protected void setupUI() {
        super.setupUI();
        setupMenuButton();
    }

    @Override
    protected void initParams() {
        mResourceType = (Long) mResContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1L));
        super.initParams();
        // Registration happens after super.initParams(); onDestroy removes the two registrations
        // in reverse order.
        com.android.thememanager.importer.ThemeImportHandler.getInstance()
                .addDataObserver((miui.mihome.resourcebrowser.controller.ResourceDataObserver) this);
        com.android.thememanager.importer.ThemeImportHandler.getInstance()
                .addImportListener((miui.mihome.resourcebrowser.util.ImportListener) this);
    }

    @Override
    protected int getContentViewId() {
        return com.miui.mihome2.R.layout.resource_list;
    }

    @Override
    protected miui.mihome.resourcebrowser.activity.ResourceGridAdapter getAdapter() {
        return new ImportResourceAdapter(this, mResContext);
    }

    @Override
    protected void requestResources() {
        mAdapter.loadData();
    }

    @Override
    protected int getListMode() {
        return 0;
    }

    final void setupMenuButton() {
        // If the layout has no menu button, nothing is set up and mIsImporting keeps its previous
        // value.
        mMenuButton = (ImageButton) getView().findViewById(com.miui.mihome2.R.id.fragment_menu);
        if (mMenuButton != null) {
            com.android.thememanager.importer.ImportOperationState state = getImportOperationState();
            String title = state.title;
            mMenuButton.setEnabled(state.enabled);
            mMenuButton.setVisibility(0);
            // Only the start title counts as not importing, so the complete, preparing, stopping
            // and other tag titles all show the stop icon. For example, state 0 with 3 pending
            // gives the start title, so mIsImporting becomes false and the start icon is shown.
            if (title.equals(mActivity.getString(com.miui.mihome2.R.string.theme_import_oper_start))) {
                mIsImporting = false;
                mMenuButton.setImageResource(com.miui.mihome2.R.drawable.ic_menu_batch_import_start);
            } else {
                mIsImporting = true;
                mMenuButton.setImageResource(com.miui.mihome2.R.drawable.ic_menu_batch_import_stop);
            }
            mMenuButton.setOnClickListener(new MenuButtonClickListener(this));
        }
    }

    final void onMenuButtonClicked() {
        if (!mIsImporting) {
            // When not importing, a click starts a batch import at once, with no confirmation.
            com.android.thememanager.importer.ThemeImportHandler.getInstance().startBatchImport(mActivity);
        } else {
            // When importing, only the positive button acts, through StopImportConfirmListener;
            // the cancel button just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(com.miui.mihome2.R.string.theme_import_oper_stop);
            builder.setMessage(com.miui.mihome2.R.string.theme_import_oper_stop_request_content);
            builder.setPositiveButton(android.R.string.yes, new StopImportConfirmListener(this));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.show();
        }
    }

    @Override
    public void onResume() {
        // The button is refreshed before the superclass resume, so it reflects import progress
        // made while the fragment was paused.
        setupMenuButton();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        com.android.thememanager.importer.ThemeImportHandler.getInstance()
                .removeImportListener((miui.mihome.resourcebrowser.util.ImportListener) this);
        com.android.thememanager.importer.ThemeImportHandler.getInstance()
                .removeDataObserver((miui.mihome.resourcebrowser.controller.ResourceDataObserver) this);
        super.onDestroy();
    }

    @Override
    public void onImportStateChanged() {
        // The refresh is posted to mHandler rather than run here, so it runs on that handler's
        // thread instead of the caller's.
        mHandler.post(new RefreshMenuButtonRunnable(this));
    }

    /**
     * Start, progress and finish events for single tasks are ignored; only onImportStateChanged
     * updates this screen.
     */
    @Override
    public void onImportStarted(miui.mihome.resourcebrowser.util.ImportTask task, Resource resource) {}

    @Override
    public void onImportProgress(miui.mihome.resourcebrowser.util.ImportTask task, Resource resource) {}

    @Override
    public void onImportFinished(miui.mihome.resourcebrowser.util.ImportTask task, Resource resource) {}

    /**
     * The handler is read three times, as separate calls. In state 0, the button is enabled with
     * the start title only if imports are pending; otherwise it shows the complete title and is
     * disabled. State 1 shows preparing and is disabled. In states 2 and 3 the task tag picks the
     * text, and only the batch task in state 2 stays enabled so that it can be stopped. If no
     * branch matches, the new result is returned unchanged.
     */
    public com.android.thememanager.importer.ImportOperationState getImportOperationState() {
        int state = com.android.thememanager.importer.ThemeImportHandler.getInstance().getState();
        String tag = com.android.thememanager.importer.ThemeImportHandler.getInstance().getTaskTag();
        int pendingCount = com.android.thememanager.importer.ThemeImportHandler.getInstance().getPendingCount();
        com.android.thememanager.importer.ImportOperationState result = new com.android.thememanager.importer.ImportOperationState();
        // For example, state 0 with 0 pending gives the complete title and a disabled button.
        if (state == 0) {
            if (pendingCount > 0) {
                result.title = mActivity.getString(com.miui.mihome2.R.string.theme_import_oper_start);
                result.enabled = true;
            } else {
                result.title = mActivity.getString(com.miui.mihome2.R.string.theme_import_oper_complete);
                result.enabled = false;
            }
        } else if (state == 1) {
            result.title = mActivity.getString(com.miui.mihome2.R.string.theme_import_preparing);
            result.enabled = false;
        } else if (tag == "import_batch_task_tag" && state == 2) {
            result.title = mActivity.getString(com.miui.mihome2.R.string.theme_import_oper_stop);
            result.enabled = true;
        } else if (tag == "import_batch_task_tag" && state == 3) {
            result.title = mActivity.getString(com.miui.mihome2.R.string.theme_import_stoping);
            result.enabled = false;
        } else if (tag == "import_sdcard_task_tag" && state == 2) {
            result.title = mActivity.getString(com.miui.mihome2.R.string.theme_sdcard_importing);
            result.enabled = false;
        } else if (tag == "import_new_download_task_tag" && state == 2) {
            result.title = mActivity.getString(com.miui.mihome2.R.string.theme_import_new_download);
            result.enabled = false;
        } else if (tag == "import_data_task_tag" && state == 2) {
            result.enabled = false;
            result.title = mActivity.getString(com.miui.mihome2.R.string.theme_import_data);
        }
        return result;
    }
}
