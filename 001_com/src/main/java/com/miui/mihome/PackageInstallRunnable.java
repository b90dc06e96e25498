package com.miui.mihome;

import android.os.Handler;
import android.os.Message;

import com.stericson.RootTools.a_2;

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
            if (a_2.fJ("pm")) {
                // Quote the path so the shell treats it as a single argument.
                StringBuilder builder = new StringBuilder("pm install ");
                builder.append('\'')
                       .append(String.valueOf(this.apkPath).replace("'", "'\\''"))
                       .append('\'')
                       .append("\n");
                com.stericson.RootTools.a.b installCommand = new com.stericson.RootTools.a.b(0, builder.toString());
                com.stericson.RootTools.a.d.zR().a(installCommand).mM();
                // result is true once the command was handed over without an exception. When
                // a_2.fJ("pm") is false it stays false.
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
