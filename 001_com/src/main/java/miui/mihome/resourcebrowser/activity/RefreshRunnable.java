/*
 * Task posted by ImportActivity after a successful import; running it reloads every group of that
 * fragment's adapter.
 */
package miui.mihome.resourcebrowser.activity;

class RefreshRunnable implements Runnable {
    final ImportActivity owner;

    RefreshRunnable(ImportActivity importActivity) {
        this.owner = importActivity;
    }

    @Override
    public void run() {
        this.owner.adapter.loadAllData();
    }
}
