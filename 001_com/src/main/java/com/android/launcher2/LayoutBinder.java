/*
 * Runnable that, when run, hands an item, its widget host view and the target cell layout to the
 * launcher's drag layer as a drag view.
 */
package com.android.launcher2;

class LayoutBinder implements Runnable
{
    final LauncherAppWidgetHostView info;
    final CellLayout layout;
    final ItemInfo item;
    final Workspace workspace;
    
    LayoutBinder(final Workspace workspace, final ItemInfo item, final LauncherAppWidgetHostView info, final CellLayout layout) {
        this.workspace = workspace;
        this.item = item;
        this.info = info;
        this.layout = layout;
    }
    
    @Override
    public void run() {
        this.workspace.launcher.getDragLayer().addDragView(this.item, this.info, this.layout);
    }
}
