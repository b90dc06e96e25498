/*
 * Passes fragment lifecycle callbacks and activity results on to registered FragmentListener
 * objects. Each override calls the superclass first, then invokes the matching method on each
 * listener in the order they were added, holding the list's monitor during the loop. The platform
 * calls onAttach before onCreate, so a listener must be registered before attachment to see every
 * event. One added later only receives the callbacks that occur after it is added.
 */
package miui.mihome.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ListenerFragment extends com.actionbarsherlock.app.SherlockFragment {
    /**
     * Insertion-ordered and allows duplicates; shared by every dispatch method below.
     */
    private List<FragmentListener> listeners = new ArrayList<FragmentListener>();

    /**
     * Skips null so dispatch never calls a method on null. A listener added from inside a callback
     * would change the list mid-iteration, and the ArrayList iterator would then throw
     * ConcurrentModificationException.
     */
    public void addListener(FragmentListener fragmentListener) {
        if (fragmentListener != null) {
            this.listeners.add(fragmentListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (this.listeners) {
            for (FragmentListener fragmentListener : this.listeners) {
                fragmentListener.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity reference is passed through unchanged, and listeners receive it only after
        // super.onAttach returns.
        super.onAttach(activity);
        synchronized (this.listeners) {
            for (FragmentListener fragmentListener : this.listeners) {
                fragmentListener.onAttach(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners receive the same saved-state Bundle as onCreate, which is null on a fresh
        // creation.
        super.onActivityCreated(savedInstanceState);
        synchronized (this.listeners) {
            for (FragmentListener fragmentListener : this.listeners) {
                fragmentListener.onActivityCreated(savedInstanceState);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        synchronized (this.listeners) {
            for (FragmentListener fragmentListener : this.listeners) {
                fragmentListener.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        synchronized (this.listeners) {
            for (FragmentListener fragmentListener : this.listeners) {
                fragmentListener.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        synchronized (this.listeners) {
            for (FragmentListener fragmentListener : this.listeners) {
                fragmentListener.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        synchronized (this.listeners) {
            for (FragmentListener fragmentListener : this.listeners) {
                fragmentListener.onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this.listeners) {
            for (FragmentListener fragmentListener : this.listeners) {
                fragmentListener.onDestroy();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are forwarded unchanged, so each listener has to check
        // requestCode itself to pick out its own results.
        super.onActivityResult(requestCode, resultCode, data);
        synchronized (this.listeners) {
            for (FragmentListener fragmentListener : this.listeners) {
                fragmentListener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
