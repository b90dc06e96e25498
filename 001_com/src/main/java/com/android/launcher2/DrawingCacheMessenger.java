/*
 * Queues drawing-cache work for each workspace screen, using what 1 and the "index" key that
 * DrawingCacheHandler reads.
 */
package com.android.launcher2;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

// Sends one message per screen index to the workspace handler
class DrawingCacheMessenger implements Runnable {
    final Workspace workspace;

    DrawingCacheMessenger(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void run() {
        for (int i = 0; i <= this.workspace.getScreenCount() - 1; i++) {
            Message message = new Message();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            message.setData(bundle);
            this.workspace.handler.sendMessage(message);
            try {
                // The 10 ms pause between messages spreads the cache builds out instead of queuing
                // them all at once. An interrupt is only logged, and the loop carries on with the
                // next index.
                Thread.sleep(10L);
            } catch (InterruptedException ex) {
                Log.e("MiHomeLog-Launcher.Workspace", "Thread.sleep exception", ex);
            }
        }
    }
}
