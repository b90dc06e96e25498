/*
 * Activity with no UI that forces the shared LockscreenCache to unlock, reloads it with the
 * application context, and finishes immediately.
 */
package com.miui.home.lockscreen;

import android.app.Activity;
import android.os.Bundle;

public class LockscreenHelperManager extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockscreenCache lockscreenCache = LockscreenCache.getInstance();
        lockscreenCache.forceUnlock();
        lockscreenCache.load(getApplicationContext());
        finish();
    }
}
