/*
 * Wraps the theme operation handler so that, once a download succeeds, the component apply
 * activity's grid becomes clickable again. The parent handler's success handling runs before the
 * grid is re-enabled.
 */
package com.android.thememanager.activity;

import android.content.Context;

import com.android.thememanager.util.ThemeOperationHandler;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.view.ResourceOperationView;

class ComponentApplyOperation extends ThemeOperationHandler {
    final ThemeComponentApplyActivity activity;
    
    ComponentApplyOperation(ThemeComponentApplyActivity activity, Context context, ResourceContext resourceContext, ResourceOperationView resourceOperationView) {
        super(context, resourceContext, resourceOperationView);
        this.activity = activity;
    }

    @Override
    public void onDownloadSuccessful(String resourceKey, String oldFilePath) {
        super.onDownloadSuccessful(resourceKey, oldFilePath);
        activity.setGridClickable(true);
    }
}
