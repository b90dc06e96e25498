/*
 * Lists theme resources of one type inside a tab host. initAdapters reads the type from the
 * resource context and uses it to derive the path name, set up the theme paths and set the list
 * URL. That type then decides which batch loader is created, whether the lockscreen menu is wired,
 * and which default path becomes the current using path after each load. The detail intent carries
 * the list URL, so a detail screen can request the same list.
 */
package com.android.thememanager.activity;

import android.content.Intent;
import android.view.View;

import com.android.thememanager.ResourceTabHost;
import com.miui.mihome2.R;
import com.android.thememanager.importer.ThemeImportHandler;

import miui.mihome.resourcebrowser.activity.RecommendListFragment;
import miui.mihome.resourcebrowser.util.BatchResourceHandler;
import miui.mihome.resourcebrowser.util.ResourceImportHandler;
import com.android.thememanager.util.ThemeResourceMapping;
import com.android.thememanager.util.ThemePaths;
import com.android.thememanager.util.ThemeApplyHandler;
import com.android.thememanager.util.ThemeResourceConfigurator;

public class ThemeResourceActivity extends RecommendListFragment implements ResourceTabHost {
   long resourceType;
   private String resourcePath;
   View menuButton;

   @Override
   protected void onBuildDetailIntent(Intent intent) {
      super.onBuildDetailIntent(intent);
      // The detail screen receives this list's URL under "REQUEST_LIST_URL".
      intent.putExtra("REQUEST_LIST_URL", this.page.getListUrl());
   }

   @Override
   protected BatchResourceHandler createResourceLoader() {
      // Types that are not self-describing are applied through ThemeApplyHandler, and the rest use
      // the base class loader.
      boolean isThemeResource = !ThemeResourceConfigurator.isSelfDescribing(this.resourceType);
      Object handler;
      if(isThemeResource) {
         handler = new ThemeApplyHandler(this, this.adapter, this.resourceContext, this.resourceType);
      } else {
         handler = super.createResourceLoader();
      }

      return (BatchResourceHandler)handler;
   }

   @Override
   protected void initAdapters() {
      // The type defaults to -1 when the context has no "EXTRA_CTX_RESOURCE_TYPE" extra. The type
      // and theme paths are set before super.initAdapters runs, and the list URL is set on page
      // only after it returns.
      this.resourceType = ((Long)this.resourceContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1L))).longValue();
      this.resourcePath = ThemeResourceMapping.getNameByFlag(this.resourceType);
      ThemePaths.initPaths(this.mActivity, this.resourceType);
      super.initAdapters();
      this.page.setListUrl(this.urlBuilder.getSubjectIndexUrl(null));
   }

   @Override
   protected void loadResources() {
      super.loadResources();
      // After each load the current using path is refreshed, so the list is rebound against the
      // default path for this type.
      this.updateCurrentUsingPath();
   }

   @Override
   protected void setupListView() {
      super.setupListView();
      // Lock styles offer the settings of the style in use, when it has any.
      this.menuButton = this.getView().findViewById(R.id.fragment_menu);
      // The menu is wired only when the layout contains the fragment_menu view and the type is
      // 4096. The click listener and the loading task both get this fragment.
      if(this.menuButton != null && this.resourceType == 4096L) {
         this.menuButton.setOnClickListener(new LockscreenConfigClickListener(this));
         new LockscreenConfigLoadTask(this).execute();
      }
   }

   @Override
   protected View getHeaderView() {
      // The base header view is still built, but this fragment returns null in its place.
      super.getHeaderView();
      return null;
   }

   @Override
   protected ResourceImportHandler createImportHandler() {
      return ThemeImportHandler.getInstance();
   }

   /**
    * In picker mode nothing changes. Otherwise the default path for this type's name becomes the
    * context's current using path, and the adapter redraws to match it.
    */
   private void updateCurrentUsingPath() {
      if(!this.resourceContext.isPicker()) {
         String usingPath = ThemeResourceConfigurator.getDefaultResourcePath(this.mActivity, this.resourcePath);
         this.resourceContext.setCurrentUsingPath(usingPath);
         this.adapter.notifyDataSetChanged();
      }

   }
}
