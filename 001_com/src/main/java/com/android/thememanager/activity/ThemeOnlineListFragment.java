/*
 * Online resource list that chooses its list URL and adds theme behaviour on top of the base
 * online fragment. initParams runs the base setup first, so fields from the base, such as
 * mResourceType, are read only after it has run. Becoming visible refreshes the current-using
 * paths, and imports go through the ThemeImportHandler singleton. For type 16, an options item
 * opens a single-tab purchase screen.
 */
package com.android.thememanager.activity;

import android.content.Intent;

import com.android.thememanager.ThemeConstants;

import miui.mihome.resourcebrowser.util.ResourceImportHandler;

public class ThemeOnlineListFragment extends miui.mihome.resourcebrowser.activity.OnlineResourceListFragment
        implements ThemeConstants {
    @Override
    protected miui.mihome.resourcebrowser.util.BatchResourceHandler getBatchOperationHandler() {
        return com.android.thememanager.util.ThemeResourceHelper.isBatchSupported(mResourceType)
                ? new com.android.thememanager.util.ThemeBatchHandler(this, mAdapter, mResContext, mResourceType)
                : super.getBatchOperationHandler();
    }

    @Override
    protected void initParams() {
        super.initParams();
        com.android.thememanager.util.ThemeHelper.initResourceType(mActivity, mResourceType);
        // The gadget flag is passed into the recommend and plain list URLs, but not into the
        // category URL.
        String extraMeta = (String) mResContext.getExtraMeta("EXTRA_CTX_GADGET_FLAG");
        // URL choice: the recommend list comes first, using the id from the launching intent; next
        // the category list for types that have one; otherwise the plain list.
        if (mIsRecommend) {
            mRecommendId = mActivity.getIntent().getStringExtra("REQUEST_RECOMMEND_ID");
            mRequest.setListUrl(mUrlBuilder.getRecommendListUrl(mRecommendId, extraMeta));
        } else if (com.android.thememanager.util.ResourceTypeHelper.hasCategoryList(mResourceType)) {
            mRequest.setListUrl(mUrlBuilder.getCategoryListUrl());
        } else {
            mRequest.setListUrl(mUrlBuilder.getListUrl(extraMeta));
        }
        setHasOptionsMenu(true);
    }

    @Override
    protected void prepareDetailIntent(Intent intent) {
        super.prepareDetailIntent(intent);
        // Adds mListUrl to the extras the base class has already prepared.
        intent.putExtra("REQUEST_LIST_URL", mListUrl);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        updateCurrentUsingPath();
    }

    private void updateCurrentUsingPath() {
        if (!mResContext.isPicker()) {
            String path = com.android.thememanager.util.ThemeResourceHelper.getCurrentUsingPath(mActivity, mResourceCode);
            mResContext.setCurrentUsingPath(path);
            // Resource types 2 and 4 also track the wallpaper and lockscreen in use
            if (mResourceType == 2L || mResourceType == 4L) {
                // UsingResources fields are static, so these paths are shared with every other
                // reader in the process.
                miui.mihome.resourcebrowser.model.UsingResources.wallpaperPath = com.android.thememanager.util.ThemeHelper
                        .getCurrentPath("wallpaper");
                miui.mihome.resourcebrowser.model.UsingResources.lockscreenPath = com.android.thememanager.util.ThemeHelper
                        .getCurrentPath("lockscreen");
            }
            // Runs after all the paths are updated, so one redraw covers them all.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected ResourceImportHandler getImportHandler() {
        return com.android.thememanager.importer.ThemeImportHandler.getInstance();
    }

    @Override
    public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater inflater) {
        // Only type 16 gets the menu item, with id 0, which onOptionsItemSelected checks.
        if (mResourceType == 16L) {
            menu.add(0, 0, 0, com.miui.mihome2.R.string.font_for_purchase);
        }
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        if (item.getItemId() == 0) {
            com.xiaomi.common.library.widget.ToastHelper
                    .makeText(mActivity, com.miui.mihome2.R.string.purchase_font_warnning, 1).show();
            Intent intent = new Intent();
            intent.setClassName(mActivity, ThemeTabActivity.class.getName());
            intent.putExtra("single_tab", true);
            intent.putExtra("REQUEST_RESOURCE_TYPE", 16L);
            // The purchase flag is set on the context before the context is added to the intent
            // extras.
            mResContext.setFontContextPurchase(true);
            intent.putExtra("REQUEST_RES_CONTEXT", mResContext);
            startActivity(intent);
        }
        return true;
    }
}
