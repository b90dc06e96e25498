/*
 * Cleans a folder by deleting its expired files while handing each expired subdirectory to its own
 * FileCleanupTask, using a LimitedFileCleaner with the same limit. Those sub-tasks run after the
 * top-level deletion, and their counts are added to the total.
 */
package miui.mihome.app.resourcebrowser.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DirectoryCleaner extends LimitedFileCleaner {
    List subTasks = new ArrayList();

    public DirectoryCleaner(int limit) {
        super(limit);
    }

    @Override
    protected List listExpired(String dirPath) {
        List expired = super.listExpired(dirPath);
        // Iterating backward lets remove(i) work without shifting entries that have not been
        // visited yet.
        for (int i = expired.size() - 1; i >= 0; i--) {
            File f = new File(((FileEntry) expired.get(i)).filePath);
            if (f.isDirectory()) {
                // directories are cleaned by their own task instead of being deleted whole
                expired.remove(i);
                FileCleanupTask subTask = new FileCleanupTask(f.getAbsolutePath());
                subTask.setCleaner(new LimitedFileCleaner(this.limit));
                this.subTasks.add(subTask);
            }
        }
        return expired;
    }

    @Override
    protected int deleteFiles(List list) {
        int deleted = super.deleteFiles(list);
        int i = 0;
        // The counts are summed. For example, 3 entries deleted here plus sub-tasks deleting 2 and
        // 4 gives 9.
        while (true) {
            int i2 = deleted;
            if (i >= this.subTasks.size()) {
                return i2;
            }
            FileCleanupTask t = (FileCleanupTask) this.subTasks.get(i);
            t.run();
            deleted = i2 + t.getDeletedCount();
            i++;
        }
    }
}
