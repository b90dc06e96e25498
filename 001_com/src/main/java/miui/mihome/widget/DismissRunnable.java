/*
 * Task that dismisses its GuidePopupWindow only if it is still showing when run, so a late run
 * does nothing.
 */
package miui.mihome.widget;

class DismissRunnable implements Runnable {
    final GuidePopupWindow popup;

    DismissRunnable(GuidePopupWindow window) {
        this.popup = window;
    }

    @Override
    public void run() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
