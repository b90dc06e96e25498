/*
 * A SherlockFragment that relays its own lifecycle callbacks to registered
 * FragmentLifecycleListener objects. Each override first lets the superclass handle the callback.
 * It then walks the listener list in registration order while holding the list's lock, so
 * listeners see the fragment already in its new state. The list only grows, and a listener
 * registered after a callback has fired gets no replay of it.
 */
package miui.mihome.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FragmentLifecycleDispatcher extends com.actionbarsherlock.app.SherlockFragment {

    /**
     * Raw list of FragmentLifecycleListener objects; each dispatch method casts it and also uses
     * it as its lock.
     */
    private List listeners = new ArrayList();

    /**
     * Null is ignored; the same listener added twice is kept twice and called twice per callback.
     * Calling this from inside a listener callback makes the dispatching for-each loop throw
     * ConcurrentModificationException.
     */
    public void addListener(FragmentLifecycleListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (listeners) {
            for (FragmentLifecycleListener listener : (List<FragmentLifecycleListener>) listeners) {
                listener.onCreate(savedInstanceState);
            }
        }
    }

    /**
     * Android calls onAttach before onCreate, so only listeners added before attachment see this
     * callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        synchronized (listeners) {
            for (FragmentLifecycleListener listener : (List<FragmentLifecycleListener>) listeners) {
                listener.onAttach(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        synchronized (listeners) {
            for (FragmentLifecycleListener listener : (List<FragmentLifecycleListener>) listeners) {
                listener.onActivityCreated(savedInstanceState);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        synchronized (listeners) {
            for (FragmentLifecycleListener listener : (List<FragmentLifecycleListener>) listeners) {
                listener.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        synchronized (listeners) {
            for (FragmentLifecycleListener listener : (List<FragmentLifecycleListener>) listeners) {
                listener.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        synchronized (listeners) {
            for (FragmentLifecycleListener listener : (List<FragmentLifecycleListener>) listeners) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        synchronized (listeners) {
            for (FragmentLifecycleListener listener : (List<FragmentLifecycleListener>) listeners) {
                listener.onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (listeners) {
            for (FragmentLifecycleListener listener : (List<FragmentLifecycleListener>) listeners) {
                listener.onDestroy();
            }
        }
    }

    /**
     * Request code, result code and intent reach each listener unchanged, after the superclass has
     * handled them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        synchronized (listeners) {
            for (FragmentLifecycleListener listener : (List<FragmentLifecycleListener>) listeners) {
                listener.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

}
