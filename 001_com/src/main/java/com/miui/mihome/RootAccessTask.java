/*
 * Background job that requests root access for the given package name and reports the Boolean
 * answer to an optional Handler as message what 2.
 */
package com.miui.mihome;

import android.os.Handler;
import android.os.Message;

class RootAccessTask implements Runnable {
    final PackageOperator executor;
    final String packageName;
    final Handler handler;

    RootAccessTask(PackageOperator executor, String packageName, Handler handler) {
        this.executor = executor;
        this.packageName = packageName;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean success = com.stericson.RootTools.RootTools.requestRootAccess(packageName);
        // With no handler the answer is discarded.
        if (handler != null) {
            Message message = new Message();
            message.what = 2;
            message.obj = success;
            handler.sendMessage(message);
        }
    }

}
