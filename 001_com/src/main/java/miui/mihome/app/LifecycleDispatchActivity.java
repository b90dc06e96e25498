/*
 * A SherlockFragmentActivity that relays its lifecycle callbacks and activity results to
 * registered ActivityLifecycleListener objects. Each override calls the superclass first, then
 * calls every listener in registration order while holding the list's lock. Listeners are never
 * removed, and none sees a callback that fired before it was added.
 */
package miui.mihome.app;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatchActivity extends com.actionbarsherlock.app.SherlockFragmentActivity {

    /**
     * Raw list of ActivityLifecycleListener objects, cast in each dispatch loop and used as its
     * lock.
     */
    private List listeners = new ArrayList();

    /**
     * Null is ignored and duplicates are called once per entry. Adding from inside a callback
     * makes the dispatch loop throw ConcurrentModificationException.
     */
    public void addListener(ActivityLifecycleListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Listeners get the same saved-state Bundle, null on a fresh start, after the activity's own
     * onCreate has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (listeners) {
            for (ActivityLifecycleListener listener : (List<ActivityLifecycleListener>) listeners) {
                listener.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        synchronized (listeners) {
            for (ActivityLifecycleListener listener : (List<ActivityLifecycleListener>) listeners) {
                listener.onStart();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (listeners) {
            for (ActivityLifecycleListener listener : (List<ActivityLifecycleListener>) listeners) {
                listener.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        synchronized (listeners) {
            for (ActivityLifecycleListener listener : (List<ActivityLifecycleListener>) listeners) {
                listener.onPause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        synchronized (listeners) {
            for (ActivityLifecycleListener listener : (List<ActivityLifecycleListener>) listeners) {
                listener.onStop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (listeners) {
            for (ActivityLifecycleListener listener : (List<ActivityLifecycleListener>) listeners) {
                listener.onDestroy();
            }
        }
    }

    /**
     * Request code, result code and intent reach each listener unchanged, after the superclass has
     * handled them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        synchronized (listeners) {
            for (ActivityLifecycleListener listener : (List<ActivityLifecycleListener>) listeners) {
                listener.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

}
