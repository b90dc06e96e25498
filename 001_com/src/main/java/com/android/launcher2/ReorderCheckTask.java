/*
 * Sets launcher state 7 only when the layout has a pending reorder and is not animating. The
 * launcher must also be in its editing animation and in neither widget edit mode nor category
 * state.
 */
package com.android.launcher2;

class ReorderCheckTask
    implements Runnable
{

    final CellLayout layout;

    ReorderCheckTask(CellLayout celllayout)
    {
        layout = celllayout;
    }

    @Override
    public void run()
    {
        if(layout.pendingReorder && !layout.animating && layout.launcher.isInEditingAnimation() && !layout.launcher.isInWidgetEditMode() && !layout.launcher.isInCategoryState())
            layout.launcher.setLauncherState(7);
    }
}
