/*
 * Loads items on a background task into one group of an AsyncGroupAdapter and shows them as they
 * arrive. onPreExecute decides whether the task runs and whether the group is cleared now or
 * replaced at the end. loadData either hands the task to registered TaskCallback listeners or
 * pages through loadItems, and each batch goes through publishProgress to onProgressUpdate on the
 * UI thread. deliverResult then swaps in the pending items, removes the task from the adapter and
 * calls onLoaded. setGroupIndex and addListener take effect only if called before the task starts.
 */
package miui.mihome.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import miui.mihome.task.BaseAsyncTask;

public abstract class AsyncDataLoader extends BaseAsyncTask {
   final AsyncGroupAdapter adapter;
   private int groupIndex;
   private List listeners;
   /**
    * Items gathered while an enabled adapter keeps showing the old non-empty group; they are
    * copied into the group in deliverResult.
    */
   private List pendingResults;
   /**
    * Every loaded item in order; this list is the task result.
    */
   private List results;
   /**
    * Set in onPreExecute; true sends items straight into the group, while false with an enabled
    * adapter holds them in pendingResults.
    */
   private boolean wasEmpty = true;

   public AsyncDataLoader(AsyncGroupAdapter adapter) {
      this.results = new ArrayList();
      this.pendingResults = new ArrayList();
      this.listeners = new ArrayList();
      this.adapter = adapter;
   }

   /**
    * True if at least one listener reports more to load; an empty listener list gives false.
    */
   private boolean hasReadyListener() {
      boolean ready = false;
      int i = 0;

      while(i < this.listeners.size()) {
         if(((TaskCallback)this.listeners.get(i)).hasMore()) {
            ready = true;
            break;
         }

         ++i;
      }

      return ready;
   }

   /**
    * The group is replaced in one step, so an enabled adapter with old items never shows a
    * half-filled group.
    */
   protected void deliverResult(List result) {
      if(this.adapter.enabled && !this.wasEmpty) {
         this.adapter.getGroup(this.groupIndex).clear();
         this.adapter.getGroup(this.groupIndex).addAll(this.pendingResults);
         this.adapter.notifyDataSetChanged();
      }

      super.onPostExecute(result);
      this.adapter.removeRunningTask(this);
      this.adapter.onLoaded(result);
   }

   public void addListener(TaskCallback listener) {
      this.listeners.add(listener);
   }

   /**
    * Lets listeners push items: they are kept in results and published like items from loadItems.
    */
   public void addProgress(Object ... items) {
      Collections.addAll(this.results, items);
      this.publishProgress(items);
   }

   // Returns the items starting at the given offset, or null when there are no more.
   protected abstract Object[] loadItems(int offset);

   public void setGroupIndex(int groupIndex) {
      this.groupIndex = groupIndex;
   }

   /**
    * With listeners, the task only registers itself with each one and returns results, which then
    * holds only items added through addProgress. Without listeners, the offset advances by each
    * batch size until loadItems returns null, e.g. batches of 20 and 15 request offsets 0, 20 and
    * 35.
    */
   protected List loadData(Void ... params) {
      byte start = 0;
      int listenerCount = this.listeners.size();
      int i = 0;
      if(listenerCount > 0) {
         for(i = 0; i < this.listeners.size(); ++i) {
            ((TaskCallback)this.listeners.get(i)).addTask(this);
         }
      } else {
         Object[] items;
         for(int offset = start; (items = this.loadItems(offset)) != null; offset += items.length) {
            Collections.addAll(this.results, items);
            this.publishProgress(items);
         }
      }

      return this.results;
   }

   protected Object doInBackground(Object[] params) {
      return this.loadData((Void[])params);
   }

   protected void onPostExecute(Object result) {
      this.deliverResult((List)result);
   }

   protected void onPreExecute() {
      boolean empty = false;
      // If there are listeners and none has more to load, the task is cancelled without
      // interruption before doInBackground and leaves the adapter.
      if(!this.listeners.isEmpty() && !this.hasReadyListener()) {
         this.cancel(empty);
         this.adapter.removeRunningTask(this);
      } else {
         if(this.adapter.getGroup(this.groupIndex).size() == 0) {
            empty = true;
         }

         this.wasEmpty = empty;
         // a filled group keeps showing its old items until loading has finished
         if(this.adapter.enabled && !this.wasEmpty) {
            this.pendingResults.clear();
         } else {
            this.adapter.getGroup(this.groupIndex).clear();
         }

         super.onPreExecute();
      }

   }

   /**
    * Items are buffered while the old group stays visible; otherwise they go into the group and
    * the adapter is refreshed after each batch.
    */
   protected void onProgressUpdate(Object ... items) {
      for(int i = 0; i < items.length; ++i) {
         if(this.adapter.enabled && !this.wasEmpty) {
            this.pendingResults.add(items[i]);
         } else {
            this.adapter.getGroup(this.groupIndex).add(items[i]);
         }
      }

      if(!this.adapter.enabled || this.wasEmpty) {
         this.adapter.notifyDataSetChanged();
      }

      super.onProgressUpdate(items);
   }
}
