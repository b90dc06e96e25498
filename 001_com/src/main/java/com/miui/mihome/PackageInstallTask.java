/*
 * Background job that installs an APK by running pm in a root shell, then reports the outcome to
 * an optional Handler as message what 1 with a Boolean obj.
 */
package com.miui.mihome;

import android.os.Handler;
import android.os.Message;

class PackageInstallTask implements Runnable {
    final PackageOperator executor;
    final String apkPath;
    final Handler handler;

    PackageInstallTask(PackageOperator executor, String apkPath, Handler handler) {
        this.executor = executor;
        this.apkPath = apkPath;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Stays false when the pm binary is absent or any step throws; true means the command
        // finished, not that pm reported success.
        boolean success = false;
        try {
            if (com.stericson.RootTools.RootTools.isRootBinaryAvailable("pm")) {
                // the path is single-quoted so the root shell takes it as one literal argument
                com.stericson.RootTools.execution.Command command = new com.stericson.RootTools.execution.Command(
                        0,
                        (new StringBuilder().append("pm install '").append(apkPath.replace("'", "'\\''"))
                                .append("'\n")).toString());
                com.stericson.RootTools.RootTools.getRootShell().add(command).waitForFinish();
                success = true;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Without a handler the outcome is dropped; sendMessage queues it for the handler's own
        // thread.
        if (handler != null) {
            Message message = new Message();
            message.what = 1;
            message.obj = success;
            handler.sendMessage(message);
        }
    }

}
