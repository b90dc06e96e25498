package miui.mihome.task;

/**
 * A task that its owner keeps in a set while it runs; isRunning tells whether it is there.
 */
public abstract class ManagedTask extends ListenerTask {
    protected abstract boolean isRunning();
}
