/*
 * A process-wide singleton that builds one FileCleanupTask per cache folder and runs them while
 * the main thread is idle. run registers the default tasks and a TaskIdleHandler only on its first
 * call. After each task, CleanupThread adds the idle handler again while cleanupTasks is not
 * empty.
 */
package miui.mihome.app.resourcebrowser.util;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.ArrayList;
import java.util.List;

import miui.mihome.app.resourcebrowser.ResourcePaths;

public class CleanupScheduler {
    private static CleanupScheduler instance;
    MessageQueue.IdleHandler idleHandler;
    protected List cleanupTasks = new ArrayList();

    private CleanupScheduler() {
    }

    public static CleanupScheduler getInstance() {
        CleanupScheduler ls;
        // The lock is taken only while instance is still null, and the check is repeated inside it
        // so two threads cannot both create an instance.
        if (instance == null) {
            synchronized (CleanupScheduler.class) {
                if (instance == null) {
                    instance = new CleanupScheduler();
                }
                ls = instance;
            }
            return ls;
        }
        return instance;
    }

    public void addTask(FileCleanupTask task) {
        if (task != null) {
            this.cleanupTasks.add(task);
        }
    }

    protected void registerIdleHandler() {
        this.idleHandler = new TaskIdleHandler(this);
        Looper.getMainLooper().getQueue().addIdleHandler(this.idleHandler);
    }

    protected void addDefaultTasks() {
        String[] cacheDirs = ResourcePaths.CACHE_FOLDERS;
        int[] limits = ResourcePaths.CACHE_LIMITS;
        // CACHE_FOLDERS and CACHE_LIMITS are read side by side by index. The media folder ignores
        // its limit and gets a MediaFileCleaner.
        for (int i = 0; i < cacheDirs.length; i++) {
            FileCleanupTask t = new FileCleanupTask(cacheDirs[i]);
            if (cacheDirs[i].equals(ResourcePaths.MEDIA_CACHE_FOLDER)) {
                t.setCleaner(new MediaFileCleaner());
            } else {
                t.setCleaner(new DirectoryCleaner(limits[i]));
            }
            addTask(t);
        }
    }

    public void run() {
        // idleHandler also serves as the started flag, so repeated calls add no duplicate tasks.
        if (this.idleHandler == null) {
            addDefaultTasks();
            registerIdleHandler();
        }
    }
}
