/*
 * A delayed step that makes BatchMediaPlayer prepare its next playlist item.
 */
package miui.mihome.app.resourcebrowser.util;

class PlayRunnable implements Runnable {
    final BatchMediaPlayer bmp;

    PlayRunnable(BatchMediaPlayer bmp2) {
        this.bmp = bmp2;
    }

    @Override
    public void run() {
        this.bmp.prepareNext();
    }
}
