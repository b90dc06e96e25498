/*
 * Search-result list for one theme resource type. initAdapters reads the type, derives its path
 * name and initialises ThemePaths before the parent builds adapters. Each load ends by setting the
 * type's default path as the one in use when not picking. Types that are not self-describing load
 * through ThemeApplyHandler, and for those types clearResources also calls exitEditMode on the
 * loader.
 */
package com.android.thememanager.activity;

import com.android.thememanager.ResourceTabHost;
import com.android.thememanager.util.ThemeResourceMapping;
import com.android.thememanager.util.ThemePaths;
import com.android.thememanager.util.ThemeApplyHandler;
import com.android.thememanager.util.ThemeResourceConfigurator;

import miui.mihome.resourcebrowser.activity.SearchResultFragment;
import miui.mihome.resourcebrowser.util.BatchResourceHandler;

public class ThemeResourceListActivity extends SearchResultFragment implements ResourceTabHost
{

    public ThemeResourceListActivity()
    {
    }

    @Override
    protected BatchResourceHandler createResourceLoader()
    {
        if(!ThemeResourceConfigurator.isSelfDescribing(resourceType))
            return new ThemeApplyHandler(this, adapter, resourceContext, resourceType);
        else
            return super.createResourceLoader();
    }

    @Override
    protected void initAdapters()
    {
        // A context without EXTRA_CTX_RESOURCE_TYPE yields -1.
        resourceType = ((Long)resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1L))).longValue();
        currentPath = ThemeResourceMapping.getNameByFlag(resourceType);
        ThemePaths.initPaths(mActivity, resourceType);
        super.initAdapters();
    }

    @Override
    protected void loadResources()
    {
        super.loadResources();
        applyUsingPath();
    }

    private void applyUsingPath()
    {
        // In picker mode the current using path is left untouched.
        if(!resourceContext.isPicker())
        {
            String defaultPath = ThemeResourceConfigurator.getDefaultResourcePath(mActivity, currentPath);
            resourceContext.setCurrentUsingPath(defaultPath);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearResources()
    {
        super.clearResources();
        // Uses the same self-describing test as createResourceLoader.
        if(!ThemeResourceConfigurator.isSelfDescribing(resourceType))
            resourceLoader.exitEditMode();
    }

    private long resourceType;
    private String currentPath;
}
