package miui.mihome.app;

import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the host activity's callbacks, each after the activity itself has handled it.
 * The same callbacks as ActivityListener, so ListenerActivity takes it too.
 */
public interface ActivityLifecycleListener extends ActivityListener {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

}
