/*
 * Runs on a RootTaskManager executor thread. It asks RootTools whether filePath can be reached
 * with root and, if a handler was given, sends it a message with what 2 and the Boolean result.
 */
package com.miui.mihome;

import android.os.Handler;
import android.os.Message;

import com.stericson.RootTools.RootTools;

class RootCheckRunnable implements Runnable {

    final RootTaskManager manager;
    final Handler resultHandler;
    final String filePath;

    RootCheckRunnable (RootTaskManager manager, String filePath, Handler resultHandler) {
        this.manager = manager;
        this.filePath = filePath;
        this.resultHandler = resultHandler;
    }

    public void run() {
        boolean result = RootTools.isRootPathAccessible(this.filePath);
        if (this.resultHandler != null) {
            Message message = new Message();
            message.what = 2;
            message.obj = result;
            this.resultHandler.sendMessage(message);
        }
    }
}
