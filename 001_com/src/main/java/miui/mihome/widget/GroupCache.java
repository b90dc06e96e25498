/*
 * A DataCache tied to an AsyncGroupAdapter that asks the runtime for a garbage collection every
 * time its eviction check runs, whatever the parent decides.
 */
package miui.mihome.widget;

import java.util.Map;

import miui.mihome.cache.DataCache;

class GroupCache extends DataCache {
   final AsyncGroupAdapter adapter;

   GroupCache(AsyncGroupAdapter adapter, int maximumCapacity) {
      super(maximumCapacity);
      this.adapter = adapter;
   }

   protected boolean removeEldestEntry(Map.Entry eldest) {
      boolean remove = super.removeEldestEntry(eldest);
      System.gc();
      return remove;
   }
}
