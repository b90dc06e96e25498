/*
 * Operation handler that applies its resource parameters through ThemeCommands before running the
 * base apply logic. It sends two specific activity request codes to ThemeResultHandler and passes
 * every other code to the base class.
 */
package com.android.thememanager.apply;

import android.app.Activity;
import android.content.Intent;

import miui.mihome.app.resourcebrowser.view.OperationHandler;
import miui.mihome.app.resourcebrowser.view.ResourceOperationView;

public class ThemeOperationView extends OperationHandler
{

    public ThemeOperationView(Activity activity, ResourceOperationView resourceoperationview, ResourceApplyParams resourceapplyparams)
    {
        super(activity, resourceoperationview, resourceapplyparams);
    }

    /**
     * The theme command runs first, and then the superclass apply runs.
     */
    public void onApply()
    {
        ThemeCommands.applyResource(mActivity, (ResourceApplyParams)resource);
        super.onApply();
    }

    public void onActivityResult(int i, int j, Intent intent)
    {
        switch (i)
        {
        default:
            super.onActivityResult(i, j, intent);
            return;

        // These two codes stop here and are not forwarded to the superclass; the result code is
        // passed along, but the intent is dropped.
        case 28673:
        case 28674:
            ThemeResultHandler.handleActivityResult(mActivity, i, j);
            break;
        }
    }
}
