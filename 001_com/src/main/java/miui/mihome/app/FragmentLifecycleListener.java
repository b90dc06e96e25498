/*
 * Callbacks mirroring a fragment's lifecycle; FragmentLifecycleDispatcher calls each one on every
 * registered listener after the fragment's own super call.
 */
package miui.mihome.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface FragmentLifecycleListener {

    void onAttach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

}
