package com.miui.mihome;

import android.os.Handler;
import android.os.Message;

import com.stericson.RootTools.RootTools;

class PackageInstallRunnable implements Runnable {

    final RootTaskManager manager;
    final Handler resultHandler;
    final String apkPath;

    PackageInstallRunnable (RootTaskManager manager, String apkPath, Handler resultHandler) {
        this.manager = manager;
        this.apkPath = apkPath;
        this.resultHandler = resultHandler;
    }

    public void run() {
        boolean result = false;
        try {
            if (RootTools.isRootBinaryAvailable("pm")) {
                // Quote the path so the shell treats it as a single argument.
                StringBuilder builder = new StringBuilder("pm install ");
                builder.append('\'')
                       .append(String.valueOf(this.apkPath).replace("'", "'\\''"))
                       .append('\'')
                       .append("\n");
                com.stericson.RootTools.execution.Command installCommand = new com.stericson.RootTools.execution.Command(0, builder.toString());
                com.stericson.RootTools.RootTools.getRootShell().add(installCommand).waitForFinish();
                // result is true once the command was handed over without an exception. When
                // RootTools.isRootBinaryAvailable("pm") is false it stays false.
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.resultHandler != null) {
            Message message = new Message();
            // what = 1 tags install results; uninstall uses 0 and the file check uses 2.
            message.what = 1;
            message.obj = result;
            this.resultHandler.sendMessage(message);
        }
    }
}
