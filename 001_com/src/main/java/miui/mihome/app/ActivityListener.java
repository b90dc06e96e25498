/*
 * Callback contract for activity lifecycle events and activity results, each method named after
 * the host activity callback.
 */
package miui.mihome.app;

import android.content.Intent;
import android.os.Bundle;

public interface ActivityListener {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
