/*
 * Holds match results ordered by MatchResult.comparator, sorting lazily only when a caller needs
 * order, and reuses instances through a static pool of up to ten.
 */
package miui.mihome.t9;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResultSet {
  private static final ResultSet[] pool = new ResultSet[10];
  /**
   * Index of the top pooled instance; -1 means the pool is empty and obtain allocates.
   */
  private static int poolSize = -1;
  private boolean sorted;
  private String mName;
  ArrayList items;
  private List readOnlyView;

  public static ResultSet obtain(String name) {
    synchronized (pool) {
      if (poolSize == -1) {
        return new ResultSet(name);
      }
      ResultSet instance = pool[poolSize];
      pool[poolSize--] = null;
      instance.setName(name);
      return instance;
    }
  }

  private ResultSet(String name) {
    this.sorted = true;
    this.items = new ArrayList();
    this.readOnlyView = new MatchList(this);
    clear();
    setName(name);
  }

  public synchronized void clear() {
    this.items.clear();
    this.sorted = true;
  }

  public synchronized void add(MatchResult r, boolean sortNow) {
    if (sortNow) {
      sort();
      // E.g. a result of -3 means no equal item and insertion point 2; an item that compares equal
      // is not added again.
      int i = Collections.binarySearch(this.items, r, MatchResult.comparator);
      if (i < 0) {
        this.items.add(-i - 1, r);
      }
      return;
    }
    // Appends without a duplicate check; order is restored by the next sort.
    this.items.add(r);
    this.sorted = false;
  }

  public synchronized void remove(MatchResult r) {
    // Binary search needs sorted items, hence the sort first.
    sort();
    int i = Collections.binarySearch(this.items, r, MatchResult.comparator);
    if (i >= 0) {
      this.items.remove(i);
    }
  }

  public synchronized void markUnsorted() {
    this.sorted = false;
  }

  public List getItems(boolean sortIfNecessary) {
    if (sortIfNecessary) {
      sort();
    }
    return readOnlyView;
  }

  public synchronized void sort() {
    if (!this.sorted) {
      long start = System.currentTimeMillis();
      Collections.sort(this.items, MatchResult.comparator);
      sorted = true;
      T9Utils.logPerformance(start, "sort results for " + mName);
    }
  }

  public void recycle() {
    clear();
    mName = null;
    synchronized (pool) {
      // A set recycled into a full pool is simply dropped.
      if (poolSize + 1 < pool.length) {
        pool[++poolSize] = this;
      }
    }
  }

  private void setName(String name) {
    this.mName = name;
  }
}
