/*
 * Keeps released objects on a bounded stack and hands them out again, using the factory to create,
 * prepare and reset them.
 */
package miui.mihome.t9.index;

import java.lang.reflect.Array;

public class ObjectPool {
  private Object[] pool;
  private int mIndex;
  private ObjectPool2 factory;

  public ObjectPool(ObjectPool2 objectPoolFactory, int size) {
    this.factory = objectPoolFactory;
    this.pool = ((Object[]) Array.newInstance(Object.class, size));
    this.mIndex = -1;
  }

  public Object obtain() {
    Object result = null;
    synchronized (this) {
      if (this.mIndex >= 0) {
        result = this.pool[this.mIndex];
        // The slot is nulled so the pool no longer holds the object it handed out.
        this.pool[(this.mIndex--)] = null;
      }
    }
    if (result == null) {
      result = this.factory.create();
    }
    this.factory.onObtain(result);
    return result;
  }

  public void release(Object object) {
    // The factory resets the object even when the pool is full and then drops it.
    this.factory.release(object);
    synchronized (this) {
      if (this.mIndex + 1 < this.pool.length) {
        this.pool[(++this.mIndex)] = object;
      }
    }
  }
}
