/*
 * Wraps a native routine that builds dstPath from srcPath and patchPath; installUpdate treats a
 * return of 0 as success.
 */
package com.miui.mihome.versioncheck;

import android.content.Context;

import com.miui.mihome.InitialUtils;

import java.io.File;

public class Patcher {
    public native int applyPatch(String srcPath, String dstPath, String patchPath);
    
    /**
     * Static, so the library load is attempted at most until one succeeds in this process.
     */
    private static boolean loaded = false;
    
    /**
     * An error thrown by the fallback copy or load is not caught and propagates out of the
     * constructor.
     */
    public Patcher(Context context){
        if (!loaded) {
            try {
                System.loadLibrary("patcher_jni");
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                // Fall back to copying the bundled library into the app's lib dir.
                String root = context.getDir("lib", Context.MODE_WORLD_READABLE )
                        .getAbsolutePath();
                InitialUtils.copyBuiltInJniLibFile2(context, "libpatcher_jni.so");
                System.load(root + File.separator + "libpatcher_jni.so");
                loaded = true;
            }            
        }
    }

}
