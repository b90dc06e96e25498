package com.android.launcher2.gadget;

import android.os.Bundle;

/**
 * The calls that the launcher makes on a gadget view placed on the workspace: its life cycle
 * follows the launcher's, attach/detach mark it added to or removed from the home screen, and
 * onResult hands it the extras of an activity result addressed to it.
 */
public interface Gadget {
    void onCreate();

    void onDestroy();

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onResult(Bundle data);

    void attach();

    void detach();

    void onEditMode();

    void onNormalMode();

    void onBackPressed();
}
