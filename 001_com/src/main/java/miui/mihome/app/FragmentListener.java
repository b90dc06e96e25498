/*
 * Callback contract for fragment lifecycle events, including attach and activity-created, plus
 * activity results; ListenerFragment calls each method after the matching superclass callback.
 */
package miui.mihome.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface FragmentListener {
    void onCreate(Bundle savedInstanceState);

    void onAttach(Activity activity);

    void onActivityCreated(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
