/*
 * Runnable that clears the visible unlocked tasks through the owner's view, then resets its clear
 * button.
 */
package miui.mihome.taskmanager;

class DelayedRefreshTask implements Runnable {
	final ClearClickListener owner;

	DelayedRefreshTask(ClearClickListener owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.view.tasksView.clearVisibleTasks();
		this.owner.view.clearButton.animateReset();
	}
}
