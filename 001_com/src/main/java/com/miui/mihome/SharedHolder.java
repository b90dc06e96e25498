/*
 * Holds one RootTaskManager, created once at class initialization.
 */
package com.miui.mihome;

class SharedHolder {
    public static final RootTaskManager sharedInstance;

    static {
        sharedInstance = new RootTaskManager();
    }
    
    private SharedHolder() {
    };
}
