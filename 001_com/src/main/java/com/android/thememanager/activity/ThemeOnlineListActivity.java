/*
 * Online recommendation list for one theme resource type. initAdapters reads the type, derives its
 * path name and initialises ThemePaths, then points the page at either a subject URL or the
 * subject index URL. After each load, applyUsingPath marks the type's default path as the one in
 * use unless the context is a picker. Types that are not self-describing load through
 * ThemeApplyHandler, and imports always go through the ThemeImportHandler singleton.
 */
package com.android.thememanager.activity;

import android.content.Intent;

import com.android.thememanager.ResourceTabHost;
import com.android.thememanager.importer.ThemeImportHandler;
import com.android.thememanager.util.ThemeResourceMapping;
import com.android.thememanager.util.ThemePaths;
import com.android.thememanager.util.ThemeApplyHandler;
import com.android.thememanager.util.ThemeResourceConfigurator;

import miui.mihome.resourcebrowser.activity.RecommendListFragment;
import miui.mihome.resourcebrowser.util.BatchResourceHandler;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;

public class ThemeOnlineListActivity extends RecommendListFragment
    implements ResourceTabHost
{

    public ThemeOnlineListActivity()
    {
    }

    @Override
    protected BatchResourceHandler createResourceLoader()
    {
        // Types that are not self-describing get a ThemeApplyHandler; the rest keep the parent's
        // loader.
        if(!ThemeResourceConfigurator.isSelfDescribing(resourceType))
            return new ThemeApplyHandler(this, adapter, resourceContext, resourceType);
        else
            return super.createResourceLoader();
    }

    @Override
    protected void initAdapters()
    {
        // A context without EXTRA_CTX_RESOURCE_TYPE yields -1. The path name and ThemePaths are
        // set up before super.initAdapters runs.
        resourceType = ((Long)resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1L))).longValue();
        currentPath = ThemeResourceMapping.getNameByFlag(resourceType);
        ThemePaths.initPaths(mActivity, resourceType);
        super.initAdapters();
        String gadgetFlag = (String)resourceContext.getExtraMeta("EXTRA_CTX_GADGET_FLAG");
        // A recommend list takes its id from the launching intent's REQUEST_RECOMMEND_ID extra;
        // otherwise the subject index is used. Both URLs include the gadget flag.
        if(isRecommendList)
        {
            recommendId = mActivity.getIntent().getStringExtra("REQUEST_RECOMMEND_ID");
            page.setListUrl(urlBuilder.getSubjectUrl(recommendId, gadgetFlag));
        } else
        {
            page.setListUrl(urlBuilder.getSubjectIndexUrl(gadgetFlag));
        }
    }

    @Override
    protected void onBuildDetailIntent(Intent intent)
    {
        super.onBuildDetailIntent(intent);
        // Passes this list's URL on to the detail screen.
        intent.putExtra("REQUEST_LIST_URL", listUrl);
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
            // Redraws the items so they reflect the new using path.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected ResourceImportHandler createImportHandler()
    {
        return ThemeImportHandler.getInstance();
    }

    private long resourceType;
    private String currentPath;
}
