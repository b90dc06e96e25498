/*
 * Mode-2 LoadDataTasks run only when an observer is ready, and then attach to it.
 */
package miui.mihome.resourcebrowser.widget;

public interface TaskObserver {

    public abstract boolean isReady();

    public abstract void attach(LoadDataTask loadDataTask);
}
