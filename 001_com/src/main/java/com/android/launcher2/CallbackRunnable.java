package com.android.launcher2;

/**
 * Runnable wrapper that calls callback.scheduleCheckWorkspace() on whichever thread runs it; host is never
 * read here.
 */
class CallbackRunnable implements Runnable {

    final LauncherModel host;
    final DataCallback callback;

    CallbackRunnable(LauncherModel h, DataCallback c) {
        host = h;
        callback = c;
    }

    @Override
    public void run() {
        callback.scheduleCheckWorkspace();
    }

}
