/*
 * Extends the shared resource operation handler so that, once the base class has handled a
 * finished operation, the owning component-apply activity is told to update its apply state.
 */
package com.android.thememanager.activity;

import android.content.Context;

import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.view.ResourceOperationView;

class ComponentApplyOperationHandler extends com.android.thememanager.util.ResourceOperationHandler {
    final ThemeComponentApplyActivity activity;

    ComponentApplyOperationHandler(ThemeComponentApplyActivity activity, Context context, ResourceContext resContext,
            ResourceOperationView view) {
        super(context, resContext, view);
        this.activity = activity;
    }

    @Override
    public void onOperationFinished(String first, String second) {
        super.onOperationFinished(first, second);
        // Called after the superclass call, always with true.
        activity.updateApplyState(true);
    }
}
