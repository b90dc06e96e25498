/*
 * A Runnable that applies a FileCacheCleaner to one path and keeps the number of entries it
 * deleted, for getDeletedCount and toString.
 */
package miui.mihome.app.resourcebrowser.util;

public class FileCleanupTask implements Runnable {
    protected FileCacheCleaner cleaner;
    private int deletedCount;
    protected String path;

    public FileCleanupTask(String path2) {
        setPath(path2);
    }

    public void setCleaner(FileCacheCleaner cleaner2) {
        this.cleaner = cleaner2;
    }

    public void setPath(String path2) {
        this.path = path2;
    }

    public int getDeletedCount() {
        return this.deletedCount;
    }

    @Override
    public void run() {
        // Without a cleaner, a LimitedFileCleaner with a limit of 50 is used.
        if (this.cleaner == null) {
            this.cleaner = new LimitedFileCleaner(50);
        }
        // deletedCount stays 0 until run completes.
        this.deletedCount = this.cleaner.cleanExpired(this.path);
    }

    @Override
    public String toString() {
        return "Total delete " + this.deletedCount + " files of " + this.path;
    }
}
