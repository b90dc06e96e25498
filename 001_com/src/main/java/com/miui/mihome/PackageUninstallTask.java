/*
 * Background job that removes an installed package by running pm in a root shell, then reports to
 * an optional Handler as message what 0 with a Boolean obj.
 */
package com.miui.mihome;

import android.os.Handler;
import android.os.Message;

class PackageUninstallTask implements Runnable {
    final PackageOperator executor;
    final String packageName;
    final Handler handler;

    PackageUninstallTask(PackageOperator executor, String packageName, Handler handler) {
        this.executor = executor;
        this.packageName = packageName;
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean success = false;
        try {
            // An embedded quote closes the quoting, is escaped and reopens it, so a name like a'b
            // becomes pm uninstall 'a'\''b'.
            if (com.stericson.RootTools.RootTools.isRootBinaryAvailable("pm")) {
                // the package name is single-quoted so the root shell takes it as one literal argument
                com.stericson.RootTools.execution.Command command = new com.stericson.RootTools.execution.Command(
                        0,
                        (new StringBuilder().append("pm uninstall '").append(packageName.replace("'", "'\\''"))
                                .append("'\n")).toString());
                com.stericson.RootTools.RootTools.getRootShell().add(command).waitForFinish();
                // Set only after waitForFinish returns without throwing; the pm output itself is
                // not inspected.
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }        
        if (handler != null) {
            Message message = new Message();
            message.what = 0;
            message.obj = success;
            handler.sendMessage(message);
        }
    }

}
