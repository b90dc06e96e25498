/*
 * ListenerTask variant that may cancel itself just before it runs, and whose equality and hash
 * come from its own string id, kept separate from ListenerTask's private id.
 */
package miui.mihome.task;

public abstract class CancellableTask extends ListenerTask {
    private String mId;

    public CancellableTask() {
        this.mId = String.valueOf(super.hashCode());
    }

    public CancellableTask(String id) {
        this.mId = id;
    }

    protected abstract boolean shouldCancel();

    public String getId() {
        return this.mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Runs after the listeners have heard onPreExecute; cancel(false) does not interrupt a
        // thread that is already running.
        if (shouldCancel()) {
            cancel(false);
        }
    }

    public boolean equals(Object obj) {
        if (obj instanceof CancellableTask) {
            return this.mId.equals(((CancellableTask) obj).mId);
        }
        return false;
    }

    public int hashCode() {
        return this.mId.hashCode();
    }
}
