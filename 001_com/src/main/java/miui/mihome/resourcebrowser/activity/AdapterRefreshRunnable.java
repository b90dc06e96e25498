/*
 * Runnable that calls notifyDataSetChanged on the owning fragment's adapter, so a list refresh can
 * be posted to run later.
 */
package miui.mihome.resourcebrowser.activity;

class AdapterRefreshRunnable implements Runnable {
   final ResourceListFragment owner;

   AdapterRefreshRunnable(ResourceListFragment owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.adapter.notifyDataSetChanged();
   }
}
