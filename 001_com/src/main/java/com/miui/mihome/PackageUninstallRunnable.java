package com.miui.mihome;

import android.os.Handler;
import android.os.Message;

import com.stericson.RootTools.RootTools;

class PackageUninstallRunnable implements Runnable {

    final RootTaskManager manager;
    final Handler resultHandler;
    final String packageName;

    PackageUninstallRunnable (RootTaskManager manager, String packageName, Handler resultHandler) {
        this.manager = manager;
        this.packageName = packageName;
        this.resultHandler = resultHandler;
    }

    public void run() {
        boolean result = false;
        try {
            if (RootTools.isRootBinaryAvailable("pm")) {
                // Quote the package name so the shell treats it as a single argument.
                StringBuilder builder = new StringBuilder("pm uninstall ");
                builder.append('\'')
                       .append(String.valueOf(this.packageName).replace("'", "'\\''"))
                       .append('\'')
                       .append("\n");
                com.stericson.RootTools.execution.Command uninstallCommand = new com.stericson.RootTools.execution.Command(0, builder.toString());
                com.stericson.RootTools.RootTools.getRootShell().add(uninstallCommand).waitForFinish();
                // result is true once the command was handed over without an exception. When
                // RootTools.isRootBinaryAvailable("pm") is false it stays false.
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.resultHandler != null) {
            Message message = new Message();
            // what = 0 tags uninstall results; install uses 1 and the file check uses 2.
            message.what = 0;
            message.obj = result;
            this.resultHandler.sendMessage(message);
        }
    }
}
