/*
 * Refreshes the owning TimedElement, then reposts itself on the owner's handler so the refresh
 * repeats every five seconds.
 */
package miui.mihome.app.screenelement.elements;

class PeriodicRefreshTask implements Runnable {

    final TimedElement owner;

    PeriodicRefreshTask(TimedElement element) {
        owner = element;
    }

    @Override
    public void run() {
        owner.refresh();
        owner.mHandler.postDelayed(this, 5000L);
    }
}
