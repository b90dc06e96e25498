/*
 * Runnable that asks the batch player to prepare its next playlist item.
 */
package miui.mihome.resourcebrowser.util;

class PlayerStartRunnable implements Runnable {
    final BatchMediaPlayer player;

    PlayerStartRunnable(BatchMediaPlayer batchPlayer) {
        player = batchPlayer;
    }

    @Override
    public void run() {
        player.prepareNext();
    }
}
