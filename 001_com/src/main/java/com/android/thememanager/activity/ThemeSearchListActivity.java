/*
 * Fits the generic resource list container to theme search results by supplying the controller and
 * list fragment it builds on.
 */
package com.android.thememanager.activity;

import com.android.thememanager.importer.ThemeControllerFactory;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceListContainerActivity;
import miui.mihome.resourcebrowser.activity.SelectableFragment;
import miui.mihome.resourcebrowser.controller.ResourceControllerManager;

/**
 * The results of a search, listed as the theme manager lists them.
 */
public class ThemeSearchListActivity extends ResourceListContainerActivity {
    @Override
    protected ResourceControllerManager createController(ResourceContext resourceContext) {
        // A new ThemeControllerFactory is built over the context the container passes.
        return new ThemeControllerFactory(resourceContext);
    }

    @Override
    protected SelectableFragment createFragment() {
        // The results are shown in a ThemeResourceListActivity fragment.
        return new ThemeResourceListActivity();
    }
}
