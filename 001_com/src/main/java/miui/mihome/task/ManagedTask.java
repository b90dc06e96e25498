package miui.mihome.task;

import android.os.AsyncTask;

/**
 * A task that its owner keeps in a set while it runs; isRunning tells whether it is there.
 */
public abstract class ManagedTask extends AsyncTask {
    protected abstract boolean isRunning();
}
