/*
 * List fragment for theme resources that adds theme behaviour on top of the shared resource list.
 * Media types get a theme apply handler, the list URL is built during adapter setup and added to
 * outgoing intents, and the import handler is the shared singleton. After each load, outside
 * picker mode, it records the default resource path as the one in use.
 */
package com.android.thememanager.activity;

import android.content.Intent;
import android.view.View;

import com.android.thememanager.ThemeConstants;
import com.android.thememanager.importer.ThemeImportHandler;
import com.android.thememanager.util.ThemeApplyHandler;
import com.android.thememanager.util.ThemeResourceConfigurator;
import com.android.thememanager.util.ThemeUtils;

import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.model.ResourcePathConstants;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;

public class ThemeResourceBrowserActivity extends ResourceListFragment implements ThemeConstants {

    @Override
    protected View getHeaderView() {
        // The parent method still runs, but null is returned, so no header view is shown.
        super.getHeaderView();
        return null;
    }

    @Override
    protected void onPrepareIntent(Intent intent) {
        super.onPrepareIntent(intent);
        intent.putExtra("REQUEST_LIST_URL", listMeta.getListUrl());
    }

    @Override
    protected miui.mihome.resourcebrowser.util.ResourceHandler createLoader() {
        if (ThemeResourceConfigurator.isMediaType(resourceType)) {
            return new ThemeApplyHandler(this, adapter, resourceContext, resourceType);
        } else {
            return super.createLoader();
        }
    }

    @Override
    protected void setupAdapters() {
        super.setupAdapters();
        ThemeUtils.applyVolumeStream(mActivity, resourceType);
        listMeta.setListUrl(urlProvider.buildListUrl());
    }

    @Override
    protected void loadResources() {
        super.loadResources();
        refreshCurrentUsingPath();
    }

    private void refreshCurrentUsingPath() {
        if (!resourceContext.isPicker()) {
            String defaultPath = ThemeResourceConfigurator.getDefaultResourcePath(mActivity, resourceTypeName);
            resourceContext.setCurrentUsingPath(defaultPath);

            // Wallpaper types point the shared folders at the wallpaper and lockscreen paths
            if (resourceType == 2L || resourceType == 4L) {
                ResourcePathConstants.localFolder = ThemeUtils.getThemePath("wallpaper");
                ResourcePathConstants.onlineFolder = ThemeUtils.getThemePath("lockscreen");
            }

            // The adapter is notified so the rows redraw against the new current path.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected ResourceImportHandler createImportHandler() {
        return ThemeImportHandler.getInstance();
    }
}
