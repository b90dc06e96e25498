/*
 * AsyncTask base that, after AsyncTask's own handling, relays each lifecycle callback to every
 * registered TaskListener in the order they were added. Tasks are identified by a string id that
 * defaults to the decimal form of AsyncTask's hashCode; equals and hashCode use only that id, so
 * two tasks with the same id count as one, for example in BoundedTaskQueue's duplicate check.
 */
package miui.mihome.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenerTask extends AsyncTask {
    private List listeners = new ArrayList();
    private String mId = Long.toString(super.hashCode());

    public void addListener(TaskListener taskListener) {
        if (taskListener != null) {
            this.listeners.add(taskListener);
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        synchronized (this.listeners) {
            for (TaskListener listener : (List<TaskListener>) this.listeners) {
                listener.onPreExecute();
            }
        }
    }

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        synchronized (this.listeners) {
            for (TaskListener listener : (List<TaskListener>) this.listeners) {
                listener.onPostExecute(result);
            }
        }
    }

    protected void onProgressUpdate(Object... values) {
        // Each listener receives the same values array.
        super.onProgressUpdate(values);
        synchronized (this.listeners) {
            for (TaskListener listener : (List<TaskListener>) this.listeners) {
                listener.onProgressUpdate(values);
            }
        }
    }

    protected void onCancelled() {
        super.onCancelled();
        synchronized (this.listeners) {
            for (TaskListener listener : (List<TaskListener>) this.listeners) {
                listener.onCancelled();
            }
        }
    }

    public String getId() {
        return this.mId;
    }

    /**
     * Changing the id changes equality and hashCode, so set it before the task goes into a hashed
     * or deduplicating collection.
     */
    public void setId(String id) {
        this.mId = id;
    }

    public boolean equals(Object obj) {
        if (obj instanceof ListenerTask) {
            return this.mId.equals(((ListenerTask) obj).getId());
        }
        return false;
    }

    public int hashCode() {
        return this.mId.hashCode();
    }
}
