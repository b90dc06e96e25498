/*
 * Operation view that ties resource actions to a component apply activity. Before applying, it
 * copies the activity's current theme flags and type into the apply parameters. After a delete it
 * stores null in the file cache for the resource and then either closes the activity or reports a
 * failed download result. After a successful download it reports success.
 */
package com.android.thememanager;

import android.app.Activity;

import com.android.thememanager.apply.ResourceApplyParams;
import com.android.thememanager.apply.ThemeOperationView;
import miui.mihome.app.resourcebrowser.view.ResourceOperationView;
import miui.mihome.app.resourcebrowser.view.ResourceState;
import miui.mihome.app.resourcebrowser.ResourcePaths;
import miui.mihome.common.FileCache;

class ThemeComponentApplyController extends ThemeOperationView {
    final ThemeComponentApplyActivity activity;

    ThemeComponentApplyController(ThemeComponentApplyActivity activity, Activity activity1, ResourceOperationView resourceoperationview, ResourceApplyParams resourceapplyparams) {
        super(activity1, resourceoperationview, resourceapplyparams);
        this.activity = activity;
    }

    @Override
    public void onApply() {
        // The resource is cast to ResourceApplyParams, so the resource state must be of that type.
        ResourceApplyParams resourceapplyparams = (ResourceApplyParams) getResource();
        resourceapplyparams.applyState.themeFlags = activity.getThemeFlags();
        resourceapplyparams.applyState.themeType = activity.getThemeType();
        // The flags and type are set before super.onApply, so they are in place when the base
        // class runs.
        super.onApply();
    }

    @Override
    public void onDelete() {
        super.onDelete();
        ResourceState resourcestate = getResource();
        // The cache entry is keyed by the local path with '/' flattened to '_'
        String s = resourcestate.localPath.replace('/', '_');
        // E.g. local path /a/b gives the key CACHE_PATH_PREFIX + "_a_b".
        FileCache.put(ResourcePaths.CACHE_PATH_PREFIX + s, null);
        // From the local page the activity closes after the delete; otherwise it stays open and
        // records a false download result.
        if (resourcestate.inLocalPage) {
            activity.finish();
        } else {
            activity.setResultForDownload(false);
        }
    }

    @Override
    public void onDownloadSucceeded(String s) {
        super.onDownloadSucceeded(s);
        activity.setResultForDownload(true);
    }

    @Override
    public void onMagic() {
        activity.finish();
    }
}
