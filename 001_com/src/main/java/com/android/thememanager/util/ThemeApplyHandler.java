/*
 * Hooks theme application into the audio batch handler's apply event. The base class handles the
 * event first. Then a fresh ThemeApplyParameters, carrying the flags fixed at construction, is
 * passed to ThemeApplier together with the activity, the resource context and the resource.
 */
package com.android.thememanager.util;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.activity.ResourceGridAdapter;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.AudioBatchResourceHandler;

public class ThemeApplyHandler
extends AudioBatchResourceHandler {
    private long applyFlags;

    public ThemeApplyHandler(ResourceListFragment baseResourceFragment, ResourceGridAdapter resourceAdapter, ResourceContext resourceContext, long applyFlags) {
        super(baseResourceFragment, resourceAdapter, resourceContext);
        this.applyFlags = applyFlags;
    }

    @Override
    protected void handleApplyEvent(Resource resource) {
        super.handleApplyEvent(resource);
        ThemeApplyParameters themeApplyParameters = new ThemeApplyParameters();
        themeApplyParameters.applyFlags = this.applyFlags;
        // Applying from this list treats the resource as separate modules, never as a whole
        // package.
        themeApplyParameters.isApplyingAsWholePackage = false;
        ThemeApplier.apply(this.mActivity, this.resourceContext, resource, themeApplyParameters);
    }
}
