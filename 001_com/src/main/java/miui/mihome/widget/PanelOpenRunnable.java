/*
 * Posted task that tells its ScreenView to fade out the scroll bar when run.
 */
package miui.mihome.widget;

class PanelOpenRunnable implements Runnable {
    final ScreenView panel;

    PanelOpenRunnable(ScreenView screenView) {
        this.panel = screenView;
    }

    @Override
    public void run() {
        this.panel.fadeOutScrollBar();
    }
}
