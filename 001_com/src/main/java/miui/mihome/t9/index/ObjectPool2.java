package miui.mihome.t9.index;

/**
 * Makes the objects that an ObjectPool keeps, and resets each one as it goes back to the pool.
 */
public abstract class ObjectPool2 {
  public abstract Object create();

  public void onObtain(Object object) {
  }

  public abstract void release(Object object);
}
