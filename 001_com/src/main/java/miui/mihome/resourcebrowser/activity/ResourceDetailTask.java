/*
 * Binds a cancellable task to a ResourceDetailActivity. Before running, it adds itself to the
 * activity's pendingTasks and calls onPrepare; on completion it removes itself and passes the
 * result to onResult. The lifecycle hooks are final, so subclasses extend only onPrepare and
 * onResult.
 */
package miui.mihome.resourcebrowser.activity;

import miui.mihome.task.CancellableTask;

public abstract class ResourceDetailTask extends CancellableTask {
    final ResourceDetailActivity activity;

    public ResourceDetailTask(ResourceDetailActivity resourceDetailActivity, String loggingTag) {
        super(loggingTag);
        this.activity = resourceDetailActivity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.pendingTasks.add(this);
        onPrepare();
    }

    protected void onPrepare() {
    }

    @Override
    protected final boolean shouldCancel() {
        return this.activity.pendingTasks.contains(this);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // When the activity is finishing, the task stays in pendingTasks and onResult is never
        // called.
        if (!this.activity.isFinishing()) {
            super.onPostExecute(obj);
            this.activity.pendingTasks.remove(this);
            onResult(obj);
        }
    }

    protected void onResult(Object obj) {
    }
}
