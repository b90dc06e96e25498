/*
 * When the popup window is dismissed, asks the owning TaskManagerView to dismiss its guides as
 * well.
 */
package miui.mihome.taskmanager;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TaskManagerView view;

    PopupDismissListener(TaskManagerView taskManagerView) {
        view = taskManagerView;
    }

    @Override
    public void onDismiss() {
        this.view.dismissGuides();
    }
}
