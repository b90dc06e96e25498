/*
 * Runnable that delivers a task's completion to its callback, then clears the callback reference
 * on the task.
 */
package miui.mihome.net;

class TaskFinisher implements Runnable {

    final AsyncPaymentTask task;

    TaskFinisher(AsyncPaymentTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.mCallback.onComplete(this.task);
        this.task.mCallback = null;
    }
}
