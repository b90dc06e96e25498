package miui.mihome.taskmanager;

class DelayedRefreshTask implements Runnable {
	final TaskManagerHolder owner;

	DelayedRefreshTask(TaskManagerHolder owner) {
		this.owner = owner;
	}

	/**
	 * Animates clearing the visible tasks, then notifies the clear button.
	 */
	public void run() {
		this.owner.taskManagerView.tasksView.clearVisibleTasks();
		this.owner.taskManagerView.clearButton.onTasksCleared();
	}
}
