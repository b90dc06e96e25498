/*
 * A task that makes the batch player replay when it is run.
 */
package miui.mihome.resourcebrowser.util;

class PlayerRunnable implements Runnable {
	
	final BatchMediaPlayer player;

	PlayerRunnable(BatchMediaPlayer owner) {
		this.player = owner;
	}

	@Override
	public void run() {
		this.player.replay();
	}
}
