/*
 * Passes activity lifecycle callbacks on to registered ActivityListener objects. Listeners are
 * added through addListener and kept in registration order. Each overridden callback first runs
 * the superclass implementation, then calls the same-named method on every listener in that order.
 * The list is shared by all callbacks, and nothing in the class removes a listener, so a
 * registered listener keeps receiving events through onDestroy.
 */
package miui.mihome.app;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ListenerActivity extends com.actionbarsherlock.app.SherlockFragmentActivity {
    /**
     * Insertion-ordered and allows duplicates, so a listener added twice is notified twice per
     * event.
     */
    private List<ActivityListener> listeners = new ArrayList<ActivityListener>();

    /**
     * Null arguments are ignored, so the dispatch loops never call a method on null.
     */
    public void addListener(ActivityListener activityListener) {
        if (activityListener != null) {
            this.listeners.add(activityListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lock is held while iterating. A listener must not call addListener from inside a
        // callback, because changing the list during the for-each loop makes the ArrayList
        // iterator throw ConcurrentModificationException.
        synchronized (this.listeners) {
            for (ActivityListener activityListener : this.listeners) {
                activityListener.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        synchronized (this.listeners) {
            for (ActivityListener activityListener : this.listeners) {
                activityListener.onStart();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (this.listeners) {
            for (ActivityListener activityListener : this.listeners) {
                activityListener.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        synchronized (this.listeners) {
            for (ActivityListener activityListener : this.listeners) {
                activityListener.onPause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        synchronized (this.listeners) {
            for (ActivityListener activityListener : this.listeners) {
                activityListener.onStop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners see onDestroy only after the superclass teardown has returned.
        super.onDestroy();
        synchronized (this.listeners) {
            for (ActivityListener activityListener : this.listeners) {
                activityListener.onDestroy();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        synchronized (this.listeners) {
            for (ActivityListener activityListener : this.listeners) {
                activityListener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
