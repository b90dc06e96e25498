/*
 * Batch operation handler that, after the base handling of each resource, also applies that
 * resource as a theme through ThemeApplyHelper, using the flags given at construction.
 */
package com.android.thememanager.util;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.activity.ResourceListAdapter2;
import miui.mihome.resourcebrowser.activity.ResourceListFragment;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.util.RingtoneBatchOperationHandler;

public class ThemeApplyTask extends RingtoneBatchOperationHandler {
    /**
     * Flag bits passed unchanged to ThemeApplyHelper for every resource.
     */
    private long applyFlags;

    public ThemeApplyTask(ResourceListFragment resourceListFragment, ResourceListAdapter2 resourceListAdapter2, ResourceContext resourceContext, long flags) {
        super(resourceListFragment, resourceListAdapter2, resourceContext);
        this.applyFlags = flags;
    }

    protected void applyResource(Resource resource) {
        super.applyResource(resource);
        // A new parameter object for each resource; it is marked as not applied as a whole
        // package.
        ThemeApplyParameters applyParameters = new ThemeApplyParameters();
        applyParameters.applyFlags = this.applyFlags;
        applyParameters.isApplyingAsWholePackage = false;
        ThemeApplyHelper.apply(this.mActivity, this.resContext, resource, applyParameters);
    }
}
