/*
 * Local resource list whose behaviour depends on the resource type. initParams reads the type from
 * the resource context, derives its resource code and initialises the type before the base setup
 * runs; the type later chooses the batch handler. Each time the fragment becomes visible outside
 * picker mode, the current-using path is refreshed and the grid redrawn.
 */
package com.android.thememanager.activity;

import com.android.thememanager.ThemeConstants;

public class ThemeLocalListFragment extends miui.mihome.resourcebrowser.activity.LocalResourceListFragment
        implements ThemeConstants {
    private long mResourceType;
    private String mResourceCode;

    @Override
    protected miui.mihome.resourcebrowser.util.BatchResourceHandler getBatchOperationHandler() {
        // Types that support batch operations get a ThemeBatchHandler; all others fall back to the
        // base handler.
        return com.android.thememanager.util.ThemeResourceHelper.isBatchSupported(mResourceType)
                ? new com.android.thememanager.util.ThemeBatchHandler(this, mAdapter, mResContext, mResourceType)
                : super.getBatchOperationHandler();
    }

    @Override
    protected void initParams() {
        mResourceType = (Long) mResContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1L));
        mResourceCode = com.android.thememanager.util.ResourceCodeHelper.getResourceCode(mResourceType);
        // Runs before super.initParams(), so the type and the code are already set when the base
        // setup runs.
        com.android.thememanager.util.ThemeHelper.initResourceType(mActivity, mResourceType);
        super.initParams();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        updateCurrentUsingPath();
    }

    private void updateCurrentUsingPath() {
        // In picker mode this is skipped, and the context's current path is left as it is.
        if (!mResContext.isPicker()) {
            String path = com.android.thememanager.util.ThemeResourceHelper.getCurrentUsingPath(mActivity, mResourceCode);
            mResContext.setCurrentUsingPath(path);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (com.android.thememanager.util.ThemeResourceHelper.isBatchSupported(mResourceType)) {
            // Edit mode is quit on hide only for batch-supported types, the same types for which
            // getBatchOperationHandler supplies a ThemeBatchHandler.
            mBatchHandler.quitEditMode();
        }
    }
}
