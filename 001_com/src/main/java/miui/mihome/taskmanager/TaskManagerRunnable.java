/*
 * When run, scrolls the task manager's tasks view to its first page, then resets the clear button.
 */
package miui.mihome.taskmanager;

class TaskManagerRunnable implements Runnable {
	final ClearButtonClickListener owner;

	TaskManagerRunnable(ClearButtonClickListener clearbuttonclicklistener) {
		owner = clearbuttonclicklistener;
	}

	@Override
	public void run() {
		// The views are looked up through the listener when this runs, not when it is built.
		owner.taskManagerView.tasksView.animateFirstPage();
		owner.taskManagerView.clearButton.animateReset();
	}
}
