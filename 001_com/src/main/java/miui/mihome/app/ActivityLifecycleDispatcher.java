/*
 * Forwards each lifecycle callback of this activity to every registered listener, in the order the
 * listeners were added. Each override first calls the superclass method and only then loops over
 * the listeners. Listeners come in through addListener and are kept for the life of the activity.
 * The same listener added twice is called twice per event. Each dispatch loop holds the list's
 * monitor while it calls the listeners.
 */
package miui.mihome.app;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityLifecycleDispatcher extends com.actionbarsherlock.app.SherlockFragmentActivity {

    /**
     * Raw list whose entries are always ActivityLifecycleListener, because addListener is its only
     * writer; nothing removes from it.
     */
    private List listeners;

    public ActivityLifecycleDispatcher() {
        listeners = new ArrayList();
    }

    /**
     * A null listener is silently dropped. No duplicate check is made.
     */
    public void addListener(ActivityLifecycleListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The base class handles the result first, so listeners see the activity after the
        // superclass has processed it.
        super.onActivityResult(requestCode, resultCode, intent);
        // The lock is held across all listener calls, so a slow listener delays the others.
        synchronized (listeners) {
            for (ActivityLifecycleListener listener : (List<ActivityLifecycleListener>) listeners) {
                listener.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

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
    protected void onDestroy() {
        super.onDestroy();
        synchronized (listeners) {
            for (ActivityLifecycleListener listener : (List<ActivityLifecycleListener>) listeners) {
                listener.onDestroy();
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
    protected void onResume() {
        super.onResume();
        synchronized (listeners) {
            for (ActivityLifecycleListener listener : (List<ActivityLifecycleListener>) listeners) {
                listener.onResume();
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
    protected void onStop() {
        super.onStop();
        synchronized (listeners) {
            for (ActivityLifecycleListener listener : (List<ActivityLifecycleListener>) listeners) {
                listener.onStop();
            }
        }
    }
}
