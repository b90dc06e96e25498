/*
 * Runnable that starts the batch player's playback when run, for posting to its handler.
 */
package miui.mihome.resourcebrowser.util;

class PlayRunnable implements Runnable {
    final BatchMediaPlayer player;

    PlayRunnable(BatchMediaPlayer batchMediaPlayer) {
        this.player = batchMediaPlayer;
    }

    @Override
    public void run() {
        this.player.beginPlayback();
    }
}
