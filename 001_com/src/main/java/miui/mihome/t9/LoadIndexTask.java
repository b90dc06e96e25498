/*
 * Loads the T9 index in the background. Holding the owner's monitor, it loads from the database
 * only if nothing has loaded yet, sets mLoaded and wakes one thread waiting on the owner. It then
 * sorts the index after releasing the lock.
 */
package miui.mihome.t9;

class LoadIndexTask implements Runnable {
    final T9SearchManager owner;

    LoadIndexTask(T9SearchManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(0);
        } catch (InterruptedException e) {
        }
        long startTime = System.currentTimeMillis();
        synchronized (this.owner) {
            // Checked under the lock because rebuild on another thread may already have set
            // mLoaded, and loading twice would repeat the work.
            if (!this.owner.mLoaded) {
                this.owner.mIndex.loadAllFromDb();
                this.owner.mLoaded = true;
                this.owner.notify();
            }
        }
        T9Utils.logPerformance(startTime, "load t9 search indexes");
        try {
            Thread.sleep(0);
        } catch (InterruptedException e) {
        }
        this.owner.mIndex.sortAll();
    }
}
